package org.cymeren.ubiquity.charctrl;

import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;
import org.cymeren.ubiquity.requirements.Requirement;

/**
 * What generating and levelling share: the character, its part controllers and the rules of
 * each part. Only how a step is paid differs: with generation points or with experience.
 */
public abstract class BaseCharacterController implements CharacterController {

	/**
	 * What is bought; its factor times the new level is its price in experience.
	 */
	public enum Kind {
		ATTRIBUTE(5),
		SKILL(2),
		SPECIALIZATION(5),
		TALENT(15),
		RESOURCE(5),
		;
		private int factor;
		Kind(int factor) { this.factor = factor; }
		public int getFactor() { return factor; }
	}

	protected UbiquityRuleset ruleset;
	protected UbiquityCharacter model;
	private CharGenMode mode;

	protected AttributeController attributes;
	protected SkillController skills;
	protected TalentController talents;
	protected ResourceController resources;

	//-------------------------------------------------------------------
	protected BaseCharacterController(UbiquityCharacter model, CharGenMode mode) {
		this.model   = model;
		this.ruleset = model.getRuleset();
		this.mode    = mode;
	}

	//-------------------------------------------------------------------
	/**
	 * Creates the part controllers; each remembers the character as it is now, below which
	 * nothing is refunded.
	 */
	protected void initControllers(ResourceController resources) {
		this.attributes = new CommonAttributeController(this);
		this.talents    = new CommonTalentController(this);
		this.skills     = new CommonSkillController(this);
		this.resources  = resources;
	}

	//-------------------------------------------------------------------
	public abstract int getPointsLeft(Kind kind);

	//-------------------------------------------------------------------
	/**
	 * Whether raising to the level, or buying at it, can be paid.
	 */
	public abstract boolean canPay(Kind kind, int level);

	//-------------------------------------------------------------------
	public abstract void pay(Kind kind, int level);

	//-------------------------------------------------------------------
	/**
	 * Gives back what the step to the level cost.
	 */
	public abstract void refund(Kind kind, int level);

	//-------------------------------------------------------------------
	/**
	 * Tells the listeners what is left to pay with after a step paid in this kind.
	 */
	protected abstract void firePointsChanged(Kind kind);

	//-------------------------------------------------------------------
	public int getAttributeMax() {
		return model.getTemplate().getAttributeMax();
	}

	//-------------------------------------------------------------------
	/**
	 * Fires the change, then what is left to pay with.
	 */
	public void fireChange(GenerationEventType type, Object key, Object value, Kind paidWith) {
		GenerationEventDispatcher.fireEvent(new GenerationEvent(type, key, value));
		if (paidWith!=null)
			firePointsChanged(paidWith);
	}

	//-------------------------------------------------------------------
	@Override
	public UbiquityRuleset getRuleset() {
		return ruleset;
	}

	//-------------------------------------------------------------------
	@Override
	public CharGenMode getMode() {
		return mode;
	}

	//-------------------------------------------------------------------
	@Override
	public UbiquityCharacter getModel() {
		return model;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean isRequirementMet(Talent talent) {
		for (Requirement req : talent.getRequirements()) {
			if (!model.meetsRequirement(req))
				return false;
		}
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public AttributeController getAttributeController() {
		return attributes;
	}

	//-------------------------------------------------------------------
	@Override
	public SkillController getSkillController() {
		return skills;
	}

	//-------------------------------------------------------------------
	@Override
	public TalentController getTalentController() {
		return talents;
	}

	//-------------------------------------------------------------------
	@Override
	public ResourceController getResourceController() {
		return resources;
	}

}
