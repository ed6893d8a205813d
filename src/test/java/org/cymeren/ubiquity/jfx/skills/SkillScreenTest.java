/*
 * Checks the skill screen of a created character. A skill's spinner spends and refunds experience,
 * and a specialization check box costs experience while ticked. A check box in the points column
 * buys the Skill Master talent for that skill and turns the cell into a spinner, after which
 * another skill's specializations are offered disabled and unticked. The helpers search built
 * cells and must run on the JavaFX thread.
 */
package org.cymeren.ubiquity.jfx.skills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.jfx.CharacterScreenTestBase;
import org.junit.jupiter.api.Test;

class SkillScreenTest extends CharacterScreenTestBase {

	/**
	 * Set at the start of the test; select reads the skill tree from it.
	 */
	private SkillScreen screen;

	//-------------------------------------------------------------------
	private PointsFieldCell points(Skill skill) {
		// Matches the row's item by identity, so the Skill must be the same instance the ruleset
		// returned.
		for (PointsFieldCell cell : nodes(shown(), PointsFieldCell.class))
			if (cell.getTreeTableRow().getItem()==skill)
				return cell;
		throw new AssertionError("No row for "+skill);
	}

	//-------------------------------------------------------------------
	private SkillField spinner(Skill skill) {
		// The spinner is a private SkillField whose inc and dec buttons the test fires directly.
		return field(points(skill), "spinner");
	}

	//-------------------------------------------------------------------
	/** Selects the skill; returns the check boxes of its specializations. */
	private List<CheckBox> select(Skill skill) {
		SkillTreePane tree = field(screen, "skills");
		// Only top-level tree items are searched, so a skill nested deeper would not be selected.
		for (TreeItem<Skill> item : tree.getRoot().getChildren())
			if (item.getValue()==skill)
				tree.getSelectionModel().select(item);
		List<CheckBox> ret = new ArrayList<>();
		// Specialization cells follow the selected skill; empty cells are left out.
		for (SkillSpecListCell cell : nodes(shown(), SkillSpecListCell.class))
			if (!cell.isEmpty())
				ret.add(field(cell, "checkBox"));
		return ret;
	}

	//-------------------------------------------------------------------
	@Test
	void skillsAndSpecializationsChangeForExperienceAndSkillmasterOpensRestricted() {
		screen = open(createCharacter(), 1);
		Skill firearms = ruleset.getSkill("firearms");
		Skill medicine = ruleset.getSkill("medicine");
		Label free = field(field(screen, "points"), "lblExpLeft");
		fx(() -> {
			assertTrue(spinner(firearms).dec.isDisabled());
			// Firearms goes from 3 to 4 for 8 points, leaving 22 of 30.
			spinner(firearms).inc.fire();
			assertEquals(List.of(4, "22"), List.of(model.getSkill(firearms).getPoints(), free.getText()));
			spinner(firearms).dec.fire();
			assertEquals(List.of(3, "30"), List.of(model.getSkill(firearms).getPoints(), free.getText()));

			List<CheckBox> specs = select(firearms);
			assertEquals(2, specs.size());
			// Ticking the first specialization costs 5, and unticking it refunds the 5.
			specs.get(0).fire();
			assertEquals(List.of(1, "25"), List.of(model.getSkill(firearms).getSpecializations().size(), free.getText()));
			specs.get(0).fire();
			assertEquals(List.of(0, "30"), List.of(model.getSkill(firearms).getSpecializations().size(), free.getText()));

			((CheckBox)points(medicine).getGraphic()).fire();
			// Medicine's points cell shows a check box until the talent is taken; firing it adds
			// Skill Master (Medicine) as the third talent for 15 points.
			assertEquals(List.of("Skill Master (Medicine)", "15"), List.of(model.getTalents().get(2).toString(), free.getText()));
			// The cell now shows a SkillField in place of the check box, and medicine can be
			// raised.
			assertSame(SkillField.class, points(medicine).getGraphic().getClass());
			assertFalse(spinner(medicine).inc.isDisabled());

			specs = select(ruleset.getSkill("diplomacy"));
			// Each of diplomacy's specializations must be both disabled and unticked.
			assertEquals(List.of(true, true), specs.stream().map(box -> box.isDisabled() && !box.isSelected()).toList());
		});
	}

}
