/*
 * Tests the generation rules on a new SPACE1889 character for each test. The tests cover
 * attribute, skill and talent limits and point pools, talent requirements, talents whose chosen
 * skill option is spent, skillmaster opening a restricted skill, and admission allowing a second
 * flaw. Each test works only through controllers taken from the generator and reads its results
 * from the generator's model.
 */
package org.cymeren.ubiquity.chargen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.cymeren.rpgframework.RoleplayingSystem;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.charctrl.TalentController;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CharacterGeneratorTest {

	private UbiquityRuleset ruleset;
	private CharacterGenerator charGen;
	private AttributeController attributes;
	private SkillController skills;
	private TalentController talents;

	//-------------------------------------------------------------------
	@BeforeEach
	void newGenerator() throws Exception {
		// Pages of earlier tests must not see this generator's events
		Field field = GenerationEventDispatcher.class.getDeclaredField("listeners");
		// The listener list is private and static, hence setAccessible and get(null); clearing it
		// stops panes from earlier tests being called.
		field.setAccessible(true);
		((List<?>)field.get(null)).clear();
		ruleset = UbiquityCore.loadRuleset(RoleplayingSystem.SPACE1889);
		charGen = new CharacterGenerator(new UbiquityCharacter(ruleset));
		attributes = charGen.getAttributeController();
		skills = charGen.getSkillController();
		talents = charGen.getTalentController();
	}

	//-------------------------------------------------------------------
	private Skill skill(String id) {
		return ruleset.getSkill(id);
	}

	//-------------------------------------------------------------------
	private Talent talent(String id) {
		return ruleset.getTalent(id);
	}

	//-------------------------------------------------------------------
	@Test
	void stepsAreRefusedAtTheMaximumAndWithNoPointsLeft() {
		// STRENGTH starts at 1, so four steps reach the maximum of 5 and the fifth step is
		// refused.
		for (int i=1; i<5; i++)
			assertTrue(attributes.increase(Attribute.STRENGTH));
		assertFalse(attributes.increase(Attribute.STRENGTH));
		assertEquals(5, charGen.getModel().getAttribute(Attribute.STRENGTH).getPoints());
		// Each attribute is raised until it is refused. The pool runs out while raising CHARISMA,
		// which ends at 4.
		for (Attribute attr : List.of(Attribute.BODY, Attribute.DEXTERITY, Attribute.CHARISMA))
			while (attributes.increase(attr));
		assertEquals(0, attributes.getPointsLeft());
		assertEquals(4, charGen.getModel().getAttribute(Attribute.CHARISMA).getPoints());
		// WILLPOWER sits at its minimum of 1 and no points are left, so both directions are
		// refused.
		assertFalse(attributes.increase(Attribute.WILLPOWER));
		assertFalse(attributes.decrease(Attribute.WILLPOWER));
		assertEquals(1, charGen.getModel().getAttribute(Attribute.WILLPOWER).getPoints());

		for (String id : List.of("survival", "stealth", "melee"))
			while (skills.increase(skill(id)));
		assertEquals(5, charGen.getModel().getSkill(skill("survival")).getPoints());
		assertEquals(0, skills.getPointsLeft());
		assertFalse(skills.increase(skill("firearms")));
		// Lowering melee frees one point, which firearms then takes. With the pool empty again,
		// the specialization is refused and none is stored.
		assertTrue(skills.decrease(skill("melee")));
		assertTrue(skills.increase(skill("firearms")));
		assertFalse(skills.selectSpecialization(skill("firearms").getSpecializations().get(0)));
		assertTrue(charGen.getModel().getSkill(skill("firearms")).getSpecializations().isEmpty());

		// Two talents use up the talent points, so the third selection returns null.
		assertNotNull(talents.select(talent("lucky")));
		assertNotNull(talents.select(talent("mightyblow")));
		assertEquals(0, talents.getPointsLeft());
		assertNull(talents.select(talent("gifted"), skill("stealth")));
	}

	//-------------------------------------------------------------------
	@Test
	void talentsWithUnmetRequirementsAreRefused() {
		// One step takes STRENGTH to 2, which is not enough for mightyblow; the second step to 3
		// is.
		attributes.increase(Attribute.STRENGTH);
		assertFalse(talents.canBeSelected(talent("mightyblow")));
		assertNull(talents.select(talent("mightyblow")));
		attributes.increase(Attribute.STRENGTH);
		assertTrue(talents.canBeSelected(talent("mightyblow")));

		// Firearms at 1 is below sharpshooter's requirement, and gifted's modifier raises the
		// modified value to 2, which meets it.
		skills.increase(skill("firearms"));
		assertNull(talents.select(talent("sharpshooter")));
		// The modifier of a talent counts towards the skill's value
		talents.select(talent("gifted"), skill("firearms"));
		assertEquals(2, charGen.getModel().getSkill(skill("firearms")).getModifiedValue());
		assertNotNull(talents.select(talent("sharpshooter")));
	}

	//-------------------------------------------------------------------
	@Test
	void talentWithOptionsModifiesTheChosenSkillOnce() {
		Talent gifted = talent("gifted");
		Skill athletics = skill("athletics");
		// Gifted offers exactly these four skills, in this order. A selection without a skill, or
		// with melee, which is not an option, is refused.
		assertEquals(List.of(athletics, skill("stealth"), skill("firearms"), skill("diplomacy")), talents.getOptions(gifted));
		assertNull(talents.select(gifted));
		assertNull(talents.select(gifted, skill("melee")));
		skills.increase(athletics);

		TalentValue value = talents.select(gifted, athletics);
		assertNotNull(value);
		// Athletics at 1 plus gifted's modifier gives 2.
		assertEquals(2, charGen.getModel().getSkill(athletics).getModifiedValue());
		// A chosen option leaves the list, so the same skill cannot be chosen twice, while a
		// different option still can.
		assertFalse(talents.getOptions(gifted).contains(athletics));
		assertNull(talents.select(gifted, athletics));
		assertNotNull(talents.select(gifted, skill("stealth")));

		// Deselecting removes the modifier and returns the option. Two selections of gifted had
		// used both starting talent points, and one is refunded, leaving 1.
		assertTrue(talents.deselect(value));
		assertEquals(1, charGen.getModel().getSkill(athletics).getModifiedValue());
		assertTrue(talents.getOptions(gifted).contains(athletics));
		assertEquals(1, talents.getPointsLeft());
	}

	//-------------------------------------------------------------------
	@Test
	void skillmasterOpensARestrictedSkillUntilGivenUp() {
		Skill medicine = skill("medicine");
		// Medicine is restricted, so it is neither listed nor raisable before skillmaster.
		assertFalse(skills.getAvailableSkills().contains(medicine));
		assertFalse(skills.increase(medicine));

		TalentValue value = talents.select(talent("skillmaster"), medicine);
		assertTrue(talents.hasSkillMaster(medicine));
		assertTrue(skills.getAvailableSkills().contains(medicine));
		// Skillmaster opens only the chosen skill; ether stays closed and is the one option left.
		assertFalse(skills.getAvailableSkills().contains(skill("ether")));
		assertEquals(List.of(skill("ether")), talents.getOptions(talent("skillmaster")));
		// Each step costs one point, taking 15 down to 13.
		assertTrue(skills.increase(medicine) && skills.increase(medicine));
		assertEquals(13, skills.getPointsLeft());

		// Giving up skillmaster removes medicine from the model entirely, refunds both skill
		// points and returns the talent point, leaving 2.
		assertTrue(talents.deselect(value));
		assertFalse(talents.hasSkillMaster(medicine));
		assertFalse(skills.getAvailableSkills().contains(medicine));
		assertNull(charGen.getModel().getSkill(medicine));
		assertEquals(15, skills.getPointsLeft());
		assertEquals(2, talents.getPointsLeft());
	}

	//-------------------------------------------------------------------
	@Test
	void admissionAllowsASecondFlawForATalentPoint() {
		// setAdmission is called on the FlawGenerator, hence the cast. Without admission only one
		// flaw may be taken.
		FlawGenerator flaws = (FlawGenerator)charGen.getFlawController();
		assertNotNull(flaws.select(ruleset.getFlaw("curious")));
		assertNull(flaws.select(ruleset.getFlaw("arrogant")));

		// With admission, the duplicate curious is still refused, arrogant is accepted and adds a
		// talent point (3), and a third flaw is refused.
		flaws.setAdmission(true);
		assertNull(flaws.select(ruleset.getFlaw("curious")));
		assertNotNull(flaws.select(ruleset.getFlaw("arrogant")));
		assertEquals(3, talents.getPointsLeft());
		assertNull(flaws.select(ruleset.getFlaw("haunted")));

		// Turning admission off drops the second flaw, so only curious remains, the talent points
		// fall back to 2 and three flaws are listed as available again.
		flaws.setAdmission(false);
		assertEquals(List.of(ruleset.getFlaw("curious")), charGen.getModel().getFlaws().stream().map(val -> val.getFlaw()).toList());
		assertEquals(2, talents.getPointsLeft());
		assertEquals(3, flaws.getAvailableFlaws().size());
	}

}
