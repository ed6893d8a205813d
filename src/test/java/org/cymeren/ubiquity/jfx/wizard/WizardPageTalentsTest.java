/*
 * Checks the talents page (page 5) inside its drag-and-drop pane. The requirement label of each
 * possible talent is green when the requirement is met and red when it is not. Double-clicks take
 * a talent from the possible list and give one up from the selected list. The points label and the
 * Finish button must follow each change.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;

import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.talents.DnDTalentPane;
import org.junit.jupiter.api.Test;

class WizardPageTalentsTest extends WizardTest {

	//-------------------------------------------------------------------
	@Test
	void doubleClicksTakeAndGiveUpTalents() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		UbiquityRuleset ruleset = charGen.getRuleset();
		WizardPage page = wizard.getPages().get(5);
		DnDTalentPane pane = field(page, "pane");
		ListView<?> possible = field(pane, "listPossible");
		ListView<?> selected = field(pane, "listSelected");
		Label pointsLeft = field(page, "pointsLeft");
		// STRENGTH is raised twice before the rest is spent; the test then expects mightyblow's
		// requirement to be met, shown green, and sharpshooter's to be unmet, shown red.
		fx(() -> { for (int i=0; i<2; i++) charGen.getAttributeController().increase(Attribute.STRENGTH); });
		spendAttributePoints(charGen);
		showPage(wizard, 5);

		Label mighty = field(cellOf(possible, ListCell.class, ruleset.getTalent("mightyblow")), "lblRequire");
		Label sharp  = field(cellOf(possible, ListCell.class, ruleset.getTalent("sharpshooter")), "lblRequire");
		assertEquals("-fx-text-fill: green", mighty.getStyle());
		assertEquals("-fx-text-fill: red", sharp.getStyle());

		fx(() -> doubleClick(cellOf(possible, ListCell.class, ruleset.getTalent("lucky"))));
		assertEquals("1", pointsLeft.getText());
		// Taking lucky changes both lists, so they are laid out again before the next cell is
		// looked up.
		layout(wizard);
		// Gifted opens a dialog that is answered with ok; afterwards the test expects athletics to
		// carry the +1 and no talent point to be left.
		fxAnswering("ok", () -> doubleClick(cellOf(possible, ListCell.class, ruleset.getTalent("gifted"))));
		Skill athletics = ruleset.getSkill("athletics");
		assertEquals(1, charGen.getModel().getSkill(athletics).getModifiedValue());
		assertEquals("0", pointsLeft.getText());
		layout(wizard);
		// Only filled cells are counted, since the list view also holds empty cells to fill its
		// height.
		assertEquals(2, nodes(selected, ListCell.class).stream().filter(cell -> !cell.isEmpty()).count());

		TalentValue lucky = charGen.getModel().getTalents().get(0);
		// Giving up lucky refunds its point and leaves gifted as the only talent.
		fx(() -> doubleClick(cellOf(selected, ListCell.class, lucky)));
		assertEquals(ruleset.getTalent("gifted"), charGen.getModel().getTalents().get(0).getTalent());
		assertEquals(1, charGen.getModel().getTalents().size());
		assertEquals("1", pointsLeft.getText());
	}

	//-------------------------------------------------------------------
	@Test
	void lastTalentPointEnablesFinish() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		ListView<?> possible = field(field(wizard.getPages().get(5), "pane"), "listPossible");
		spendAttributePoints(charGen);
		spendSkillAndTalentPoints(charGen);
		TalentValue last = charGen.getModel().getTalents().get(1);
		// Deselecting the second talent opens one talent point; with the name set, this point
		// alone keeps Finish off, and taking the talent back turns it on.
		fx(() -> { charGen.getModel().setName("Nora"); charGen.getTalentController().deselect(last); });
		showPage(wizard, 5);
		Button finish = (Button)wizard.lookup("#finish");
		assertTrue(finish.isDisabled());

		fx(() -> doubleClick(cellOf(possible, ListCell.class, last.getTalent())));
		assertFalse(finish.isDisabled());
	}

}
