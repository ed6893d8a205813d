/*
 * Checks the skills page (page 4) through its tree table. Cells are found after layout by column
 * and row item. Points are spent with the inc and dec buttons of each cell's SkillField, and
 * specializations are offered as radio buttons in a side box. Talents chosen through the talent
 * controller must show up in the value column, in the tree and in the points column. Each test
 * spends the attribute points first so that Next can reach page 4.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;

import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.skills.SkillField;
import org.cymeren.ubiquity.jfx.skills.SkillTreePane;
import org.junit.jupiter.api.Test;

class WizardPageSkillsTest extends WizardTest {

	//-------------------------------------------------------------------
	/**
	 * The cell of the column in the row of the skill after layout; call on the JavaFX thread.
	 */
	private static TreeTableCell<?,?> cell(Wizard wizard, SkillTreePane table, String column, Skill skill) {
		// CSS and layout make the tree table create and fill cells for its visible rows; without
		// them a row just changed may have no cell yet or still show old content.
		wizard.applyCss();
		wizard.layout();
		TreeTableColumn<?,?> col = field(table, column);
		for (TreeTableCell<?,?> cell : nodes(table, TreeTableCell.class)) {
			// Cells not yet placed in a row are skipped; the column and the row's skill are
			// matched by identity, not by equality.
			if (cell.getTableColumn()==col && cell.getTableRow()!=null && cell.getTableRow().getItem()==skill)
				return cell;
		}
		throw new AssertionError("No cell for "+skill+" in "+column);
	}

	//-------------------------------------------------------------------
	private static TreeItem<Skill> item(TreeItem<Skill> parent, Skill skill) {
		// Only direct children are searched, so a skill below a category node needs that node as
		// the parent.
		for (TreeItem<Skill> child : parent.getChildren()) {
			if (child.getValue()==skill)
				return child;
		}
		throw new AssertionError("No item for "+skill);
	}

	//-------------------------------------------------------------------
	@Test
	void treeSpendsSkillPointsAndOffersSpecializations() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		Skill firearms = charGen.getRuleset().getSkill("firearms");
		WizardPage page = wizard.getPages().get(4);
		SkillTreePane table = field(page, "table");
		spendAttributePoints(charGen);
		showPage(wizard, 4);
		int dex = charGen.getModel().getAttribute(Attribute.DEXTERITY).getValue();
		// Selecting the row makes the page show this skill's details, including its specialization
		// buttons.
		fx(() -> table.getSelectionModel().select(item(table.getRoot(), firearms)));

		// Two clicks on inc give two points; the points left label then reads 13.
		fx(() -> ((SkillField)cell(wizard, table, "colPoints", firearms).getGraphic()).inc.fire());
		fx(() -> ((SkillField)cell(wizard, table, "colPoints", firearms).getGraphic()).inc.fire());
		assertEquals(2, charGen.getModel().getSkill(firearms).getPoints());
		assertEquals("13", ((Label)field(page, "pointsLeft")).getText());
		// The value column shows points plus DEXTERITY, e.g. 2 points with DEXTERITY 3 would show
		// 5.
		assertEquals(String.valueOf(2+dex), fx(() -> cell(wizard, table, "colValue", firearms).getText()));

		// Three buttons are expected, and button 2 stands for specialization 1, so one button
		// precedes the specializations; taking it costs a point, 13 to 12.
		List<RadioButton> specs = nodes(field(page, "boxSpecial"), RadioButton.class);
		assertEquals(3, specs.size());
		fx(() -> specs.get(2).fire());
		assertEquals(List.of(firearms.getSpecializations().get(1)), charGen.getModel().getSkill(firearms).getSpecializations());
		assertEquals("12", ((Label)field(page, "pointsLeft")).getText());

		Skill stealth = charGen.getRuleset().getSkill("stealth");
		fx(() -> table.getSelectionModel().select(item(table.getRoot(), stealth)));
		assertEquals(stealth.getName(), ((Label)field(page, "focusSkillName")).getText());
		// Focusing another skill rebuilds the box; stealth is expected to offer no specialization
		// button at all.
		assertTrue(nodes(field(page, "boxSpecial"), RadioButton.class).isEmpty());
	}

	//-------------------------------------------------------------------
	@Test
	void valueColumnKeepsTheTalentModifier() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		UbiquityRuleset ruleset = charGen.getRuleset();
		Skill athletics = ruleset.getSkill("athletics");
		SkillTreePane table = field(wizard.getPages().get(4), "table");
		spendAttributePoints(charGen);
		showPage(wizard, 4);
		// Gifted adds one to the skill, so with no points spent the expected text is STRENGTH plus
		// one.
		String value = String.valueOf(charGen.getModel().getAttribute(Attribute.STRENGTH).getValue()+1);

		fx(() -> charGen.getTalentController().select(ruleset.getTalent("gifted"), athletics));
		assertEquals(value, fx(() -> cell(wizard, table, "colValue", athletics).getText()));
		fx(() -> ((SkillField)cell(wizard, table, "colPoints", athletics).getGraphic()).inc.fire());
		// Raising and lowering again returns to zero points; the modified value still holds the
		// talent's +1, and the value column must keep showing it.
		fx(() -> ((SkillField)cell(wizard, table, "colPoints", athletics).getGraphic()).dec.fire());
		assertEquals(1, charGen.getModel().getSkill(athletics).getModifiedValue());
		// Back at no points the modifier still counts
		assertEquals(value, fx(() -> cell(wizard, table, "colValue", athletics).getText()));
	}

	//-------------------------------------------------------------------
	@Test
	void skillmasterBoxMakesRestrictedSkillAvailable() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		UbiquityRuleset ruleset = charGen.getRuleset();
		Skill medicine = ruleset.getSkill("medicine");
		WizardPage page = wizard.getPages().get(4);
		SkillTreePane table = field(page, "table");
		spendAttributePoints(charGen);
		showPage(wizard, 4);

		Skill ether = ruleset.getSkill("ether");
		TreeItem<Skill> science = item(table.getRoot(), ruleset.getSkill("science"));
		// Before skillmaster is taken, science has a single child; taking the talent for ether
		// adds ether as its second child.
		assertEquals(1, science.getChildren().size());
		fx(() -> charGen.getTalentController().select(ruleset.getTalent("skillmaster"), ether));
		assertEquals(ether, science.getChildren().get(1).getValue());

		// A restricted skill shows a check box named after the skillmaster talent instead of a
		// SkillField; firing it makes the skill available, and its cell then holds a SkillField.
		CheckBox box = fx(() -> (CheckBox)cell(wizard, table, "colPoints", medicine).getGraphic());
		assertEquals(ruleset.getTalent("skillmaster").getName(), box.getText());
		fx(() -> box.fire());
		assertTrue(charGen.getSkillController().getAvailableSkills().contains(medicine));
		assertInstanceOf(SkillField.class, fx(() -> cell(wizard, table, "colPoints", medicine).getGraphic()));
	}

	//-------------------------------------------------------------------
	@Test
	void lastSkillPointEnablesFinish() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		Skill survival = charGen.getRuleset().getSkill("survival");
		SkillTreePane table = field(wizard.getPages().get(4), "table");
		spendAttributePoints(charGen);
		spendSkillAndTalentPoints(charGen);
		// Taking back one survival point leaves exactly one skill point open; the name is set so
		// that only this point keeps Finish off.
		fx(() -> { charGen.getModel().setName("Nora"); charGen.getSkillController().decrease(survival); });
		showPage(wizard, 4);
		// Finish is found by its id in the wizard's scene graph.
		Button finish = (Button)wizard.lookup("#finish");
		assertTrue(finish.isDisabled());

		fx(() -> ((SkillField)cell(wizard, table, "colPoints", survival).getGraphic()).inc.fire());
		assertFalse(finish.isDisabled());
	}

}
