/*
 * Checks the character leveller, which spends the free experience of a generated character. Each
 * test raises or buys attributes, skills, specializations, talents and resources. It reads free
 * and invested experience both from the model and from the last EXPERIENCE_CHANGED event.
 * Purchases are refused once they cost more than is free, lowering refunds only what this leveller
 * bought, and trashing a resource removes it without a refund.
 */
package org.cymeren.ubiquity.levelling;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.rpgframework.RoleplayingSystem;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;
import org.cymeren.ubiquity.jfx.FxTest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A generated character with 30 experience: BODY 5, DEXTERITY 4, STRENGTH 3, CHARISMA 2,
 * INTELLIGENCE 3, WILLPOWER 4; firearms 3 with pistols, athletics 2; contacts 2.
 * FxTest drops the listeners of earlier tests; no node is touched.
 */
class CharacterLevellerTest extends FxTest {

	private UbiquityRuleset ruleset;
	private UbiquityCharacter model;
	private CharacterLeveller leveller;
	/**
	 * The value of each EXPERIENCE_CHANGED event as free and invested experience, in arrival
	 * order.
	 */
	private List<int[]> experience = new ArrayList<>();

	//-------------------------------------------------------------------
	@BeforeEach
	void generate() {
		ruleset = UbiquityCore.loadRuleset(RoleplayingSystem.SPACE1889);
		model = new UbiquityCharacter(ruleset);
		CharacterGenerator charGen = new CharacterGenerator(model);
		// Points added to each primary attribute, in the order of Attribute.primaryValues().
		int[] raise = {4, 3, 2, 1, 2, 3};
		for (int i=0; i<raise.length; i++)
			for (int j=0; j<raise[i]; j++)
				charGen.getAttributeController().increase(Attribute.primaryValues()[i]);
		for (String id : new String[]{"firearms", "firearms", "firearms", "athletics", "athletics"})
			charGen.getSkillController().increase(ruleset.getSkill(id));
		// Firearms' specialization 0 is taken during generation, so the leveller meets it as
		// already owned.
		charGen.getSkillController().selectSpecialization(spec("firearms", 0));
		// A resource is selected first; select returns the value that is then increased.
		charGen.getResourceController().increase(charGen.getResourceController().select(ruleset.getResource("contacts")));
		charGen.generate();

		leveller = new CharacterLeveller(model);
		// The listener is added after generation, so the list only holds changes made through the
		// leveller.
		GenerationEventDispatcher.addListener(event -> {
			if (event.getType()==GenerationEventType.EXPERIENCE_CHANGED)
				experience.add((int[])event.getValue());
		});
	}

	//-------------------------------------------------------------------
	private SkillSpecialization spec(String skill, int index) {
		return ruleset.getSkill(skill).getSpecializations().get(index);
	}

	//-------------------------------------------------------------------
	/** Free and invested experience in the model and in the last EXPERIENCE_CHANGED. */
	private void assertExperience(int free, int invested) {
		assertEquals(List.of(free, invested), List.of(model.getExperienceFree(), model.getExperienceInvested()));
		// Reads the last event, so it throws if no event has arrived yet.
		assertArrayEquals(new int[]{free, invested}, experience.get(experience.size()-1));
	}

	//-------------------------------------------------------------------
	@Test
	void whatCostsMoreThanTheFreeExperienceCannotBeBought() {
		AttributeController attrs = leveller.getAttributeController();
		SkillController skills = leveller.getSkillController();
		ResourceController resources = leveller.getResourceController();
		Skill athletics = ruleset.getSkill("athletics");

		// CHARISMA at 2 costs 15 of the 30 free; at 15 free the test expects lucky still
		// affordable but STRENGTH not.
		assertTrue(attrs.increase(Attribute.CHARISMA));
		assertExperience(15, 15);
		assertTrue(leveller.getTalentController().canBeSelected(ruleset.getTalent("lucky")));
		assertFalse(attrs.canBeIncreased(Attribute.STRENGTH));

		// Firearms at 3 costs 8, 15 down to 7; a further firearms point is refused, while a second
		// specialization and wealth are still allowed.
		assertTrue(skills.increase(ruleset.getSkill("firearms")));
		assertExperience(7, 23);
		assertFalse(leveller.getTalentController().canBeSelected(ruleset.getTalent("lucky")));
		assertFalse(skills.canBeIncreased(ruleset.getSkill("firearms")));
		assertTrue(skills.canSelectSpecialization(spec("firearms", 1)));
		assertTrue(resources.canBeSelected(ruleset.getResource("wealth")));

		// Athletics at 2 costs 6, 7 down to 1; each purchase tried below is refused and changes
		// nothing, as the final check confirms.
		assertTrue(skills.increase(athletics));
		assertExperience(1, 29);
		assertFalse(skills.increase(ruleset.getSkill("survival")));
		assertFalse(skills.selectSpecialization(spec("athletics", 0)));
		assertNull(resources.select(ruleset.getResource("wealth")));
		assertNull(leveller.getTalentController().select(ruleset.getTalent("lucky")));
		assertFalse(attrs.increase(Attribute.CHARISMA));
		assertEquals(List.of(1, 29, 3), List.of(model.getExperienceFree(), model.getExperienceInvested(), model.getSkill(athletics).getPoints()));
	}

	//-------------------------------------------------------------------
	@Test
	void loweringRefundsOnlyWhatThisLevellingBought() {
		AttributeController attrs = leveller.getAttributeController();
		SkillController skills = leveller.getSkillController();
		ResourceController resources = leveller.getResourceController();
		Skill firearms = ruleset.getSkill("firearms");
		ResourceValue contacts = model.getResources().get(0);

		// Nothing bought during generation can be lowered or given up through the leveller.
		assertFalse(attrs.canBeDecreased(Attribute.WILLPOWER));
		assertFalse(skills.canBeDecreased(firearms));
		assertFalse(skills.canDeselectSpecialization(spec("firearms", 0)));
		assertFalse(resources.canBeDecreased(contacts));
		assertFalse(resources.canBeDeSelected(contacts));

		// WILLPOWER at 4 costs 25; lowering refunds all of it, and a second lowering is refused
		// since the value is back where generation left it.
		assertTrue(attrs.increase(Attribute.WILLPOWER));
		assertExperience(5, 25);
		assertTrue(attrs.decrease(Attribute.WILLPOWER));
		assertExperience(30, 0);
		assertFalse(attrs.decrease(Attribute.WILLPOWER));

		// Firearms costs 8 and the second specialization 5, 13 in all; undoing the specialization
		// and then the point refunds both.
		assertTrue(skills.increase(firearms));
		assertTrue(skills.selectSpecialization(spec("firearms", 1)));
		assertExperience(17, 13);
		assertTrue(skills.deselectSpecialization(spec("firearms", 1)));
		assertTrue(skills.decrease(firearms));
		assertExperience(30, 0);
		assertFalse(skills.decrease(firearms));

		// Raising contacts costs 15 and lowering it refunds that, leaving the 2 points from
		// generation.
		assertTrue(resources.increase(contacts));
		assertExperience(15, 15);
		assertTrue(resources.decrease(contacts));
		assertExperience(30, 0);
		assertEquals(2, contacts.getPoints());

		// Lucky costs 15 and is fully refunded when deselected.
		TalentValue lucky = leveller.getTalentController().select(ruleset.getTalent("lucky"));
		assertExperience(15, 15);
		assertTrue(leveller.getTalentController().deselect(lucky));
		assertExperience(30, 0);
	}

	//-------------------------------------------------------------------
	@Test
	void trashLosesAResourceWithoutRefundGivingUpRefundsIt() {
		// trash is only offered by ResourceLeveller, so the controller is cast.
		ResourceLeveller resources = (ResourceLeveller)leveller.getResourceController();
		ResourceValue contacts = model.getResources().get(0);

		// A resource from generation cannot be given up for a refund but can be trashed, which
		// removes it and leaves experience at 30 free and 0 invested; a second trash is refused
		// since the model no longer holds it.
		assertFalse(resources.deselect(contacts));
		assertTrue(resources.canBeTrashed(contacts));
		assertTrue(resources.trash(contacts));
		assertFalse(model.getResources().contains(contacts));
		assertEquals(List.of(30, 0), List.of(model.getExperienceFree(), model.getExperienceInvested()));
		assertFalse(resources.trash(contacts));

		// A resource bought through the leveller can be deselected, refunding the 15 its raise
		// cost.
		ResourceValue wealth = resources.select(ruleset.getResource("wealth"));
		assertTrue(resources.increase(wealth));
		assertExperience(15, 15);
		assertTrue(resources.canBeDeSelected(wealth));
		assertTrue(resources.deselect(wealth));
		assertExperience(30, 0);

		// Trashing a resource that was bought and raised gives nothing back: 15 stay invested, and
		// no resource is left.
		ResourceValue status = resources.select(ruleset.getResource("status"));
		assertTrue(resources.increase(status));
		assertTrue(resources.trash(status));
		assertEquals(List.of(15, 15), List.of(model.getExperienceFree(), model.getExperienceInvested()));
		assertTrue(model.getResources().isEmpty());
	}

}
