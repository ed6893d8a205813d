/*
 * Counts the points a new character spends from the template's three pools and works out what is
 * left of each. Through the overrides canPay, pay and refund, every step costs exactly one point
 * whatever its level. count sends skills and specializations to one counter, attributes to
 * another, and every other kind to the talent/resource counter. The flaw generator works on the
 * same character and adds its bonus points to the talent pool. Once the pools are at zero and the
 * base data is set, generate turns the template's experience into free experience.
 */
package org.cymeren.ubiquity.chargen;

import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.Motivation;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.BaseCharacterController;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CommonResourceController;
import org.cymeren.ubiquity.charctrl.FlawController;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * Creates a new character, paying each step with one point of the template's pools: attribute
 * points, skill points (also for specializations) and talent/resource points.
 */
public class CharacterGenerator extends BaseCharacterController {

	/**
	 * Also the FlawController returned by getFlawController; its bonus points raise the
	 * talent/resource pool in getPointsLeft.
	 */
	private FlawGenerator flaws;
	/**
	 * Points spent per pool. pay raises them and refund lowers them, and no bound is kept here.
	 * The points left are therefore worked out fresh from the template on every call.
	 */
	private int spentAttributes;
	private int spentSkills;
	private int spentTalents;

	//-------------------------------------------------------------------
	/**
	 * Primary attributes start at 1; the first template of the ruleset applies.
	 */
	public CharacterGenerator(UbiquityCharacter model) {
		super(model, CharGenMode.CREATING);
		// The starting 1 is written straight to the model rather than through pay, so none of
		// these points comes out of the attribute pool.
		for (Attribute attr : Attribute.primaryValues())
			model.getAttribute(attr).setPoints(1);
		// The first template is the default, so getPointsLeft always has a template to read.
		// get(0) throws on a ruleset that has no templates.
		model.setTemplate(ruleset.getTemplates().get(0));
		initControllers(new CommonResourceController(this));
		flaws = new FlawGenerator(this);
	}

	//-------------------------------------------------------------------
	public GenerationTemplate getTemplate() {
		return model.getTemplate();
	}

	//-------------------------------------------------------------------
	/**
	 * A new template starts the attributes anew: each primary goes back to 1, its points refunded.
	 */
	public void setTemplate(GenerationTemplate template) {
		// Identity comparison: picking the same template again keeps the attributes but still
		// sends the events below.
		if (template!=model.getTemplate()) {
			model.setTemplate(template);
			// The while loop has an empty body: decrease is called again until it reports false,
			// one step per call.
			for (Attribute attr : Attribute.primaryValues())
				while (attributes.decrease(attr));
		}
		// The points-left events are sent even when nothing was spent, because a new template
		// changes the pool sizes that getPointsLeft reads.
		fireChange(GenerationEventType.TEMPLATE_CHANGED, template, null, null);
		firePointsChanged(Kind.ATTRIBUTE);
		firePointsChanged(Kind.SKILL);
		firePointsChanged(Kind.TALENT);
	}

	//-------------------------------------------------------------------
	public void selectArchetype(Archetype archetype) {
		// Choosing the same archetype again changes nothing and sends no event.
		if (model.getArchetype()==archetype)
			return;
		model.setArchetype(archetype);
		fireChange(GenerationEventType.ARCHETYPE_CHANGED, archetype, null, null);
	}

	//-------------------------------------------------------------------
	public void selectMotivation(Motivation motivation) {
		if (model.getMotivation()==motivation)
			return;
		model.setMotivation(motivation);
		fireChange(GenerationEventType.MOTIVATION_CHANGED, motivation, null, null);
	}

	//-------------------------------------------------------------------
	public FlawController getFlawController() {
		return flaws;
	}

	//-------------------------------------------------------------------
	@Override
	public int getPointsLeft(Kind kind) {
		GenerationTemplate template = model.getTemplate();
		// Example: with 6 template talent points, two flaws held (bonus 1) and 4 points spent,
		// 6+1-4 = 3 points are left.
		switch (kind) {
		case ATTRIBUTE:
			return template.getAttributePoints()-spentAttributes;
		case SKILL:
		case SPECIALIZATION:
			return template.getSkillPoints()-spentSkills;
		default:
			return template.getTalentPoints()+flaws.getBonusPoints()-spentTalents;
		}
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canPay(Kind kind, int level) {
		// One point is all that is ever needed, matching the single point that pay counts.
		return getPointsLeft(kind)>=1;
	}

	//-------------------------------------------------------------------
	@Override
	public void pay(Kind kind, int level) {
		count(kind, 1);
	}

	//-------------------------------------------------------------------
	@Override
	public void refund(Kind kind, int level) {
		count(kind, -1);
	}

	//-------------------------------------------------------------------
	private void count(Kind kind, int points) {
		// Skills and specializations share one counter, so a specialization costs a skill point.
		// Every kind not named here counts against the talent/resource pool.
		switch (kind) {
		case ATTRIBUTE:
			spentAttributes += points;
			break;
		case SKILL:
		case SPECIALIZATION:
			spentSkills += points;
			break;
		default:
			spentTalents += points;
		}
	}

	//-------------------------------------------------------------------
	@Override
	protected void firePointsChanged(Kind kind) {
		// Uses the same pool grouping as count; the event key carries the new points left.
		switch (kind) {
		case ATTRIBUTE:
			fireChange(GenerationEventType.POINTS_LEFT_ATTRIBUTES, getPointsLeft(kind), null, null);
			break;
		case SKILL:
		case SPECIALIZATION:
			fireChange(GenerationEventType.POINTS_LEFT_SKILLS, getPointsLeft(kind), null, null);
			break;
		default:
			fireChange(GenerationEventType.POINTS_LEFT_TALENTS_RESOURCES, getPointsLeft(kind), null, null);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Template, archetype, motivation and name are set, and no point of any pool is left.
	 */
	public boolean canBeFinished() {
		// Kind.TALENT stands for every kind in the default branch, so points spent on resources
		// count too. A pool above or below zero blocks finishing.
		return model.getTemplate()!=null && model.getArchetype()!=null && model.getMotivation()!=null
				&& model.getName()!=null && !model.getName().isEmpty()
				&& getPointsLeft(Kind.ATTRIBUTE)==0 && getPointsLeft(Kind.SKILL)==0 && getPointsLeft(Kind.TALENT)==0;
	}

	//-------------------------------------------------------------------
	/**
	 * The template's starting experience becomes the character's free experience.
	 */
	public void generate() {
		// Overwrites any earlier values, so a second call sets invested experience back to 0.
		model.setExperienceFree(model.getTemplate().getExperience());
		model.setExperienceInvested(0);
		fireChange(GenerationEventType.EXPERIENCE_CHANGED, model, new int[]{model.getExperienceFree(), model.getExperienceInvested()}, null);
	}

}
