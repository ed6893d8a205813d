/*
 * Checks the attributes page of the wizard. The first test spends points by check boxes and
 * buttons: a box sets its attribute to its index plus one, while a box at the current value or
 * beyond the points left changes nothing. Next and Finish enable only once every point is spent
 * and the other pages are done. The second test shows that choosing another template on the first
 * page and then going back resets every primary to 1 with 15 points left.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.attributes.AttributeTable;
import org.junit.jupiter.api.Test;

class WizardPageAttributesTest extends WizardTest {

	//-------------------------------------------------------------------
	@Test
	void boxesAndButtonsSpendThePointsAndNextWaitsForTheLast() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		UbiquityCharacter model = charGen.getModel();
		WizardPage page = wizard.getPages().get(3);
		showPage(wizard, 3);
		AttributeTable table = field(page, "table");
		Map<Attribute, CheckBox[]> boxes = field(table, "fields");
		Map<Attribute, Button> inc = field(table, "incButtons");
		Map<Attribute, Button> dec = field(table, "decButtons");
		Label pointsLeft = field(page, "pointsLeft");
		// Body's row shows five boxes, index 4 but not index 5, although its array is longer.
		assertTrue(table.getChildren().contains(boxes.get(Attribute.BODY)[4]));
		assertFalse(table.getChildren().contains(boxes.get(Attribute.BODY)[5]));
		// The increase button follows the nine box columns, apart from the secondary attributes
		assertEquals(2+boxes.get(Attribute.BODY).length, GridPane.getColumnIndex(inc.get(Attribute.BODY)));

		// A box at index i sets the value to i+1: Strength goes from 1 to 3 for 2 points, leaving
		// 13 of 15.
		fx(() -> boxes.get(Attribute.STRENGTH)[2].fire());
		assertEquals(3, model.getAttribute(Attribute.STRENGTH).getPoints());
		assertEquals("13", pointsLeft.getText());
		// The box of the current value keeps its tick
		fx(() -> { boxes.get(Attribute.STRENGTH)[2].fire(); boxes.get(Attribute.BODY)[0].fire(); });
		// Firing Strength's third box and Body's first box again, both at the current values,
		// changes neither the values nor the points.
		assertTrue(boxes.get(Attribute.STRENGTH)[2].isSelected() && boxes.get(Attribute.BODY)[0].isSelected());
		assertEquals("13", pointsLeft.getText());
		// Body goes 1, 2, 3 and back to 2, a net cost of 1, so 12 are left.
		fx(() -> { inc.get(Attribute.BODY).fire(); inc.get(Attribute.BODY).fire(); dec.get(Attribute.BODY).fire(); });
		assertEquals(2, model.getAttribute(Attribute.BODY).getPoints());
		assertEquals("12", pointsLeft.getText());

		// Dexterity to 5 and Intelligence to 5 cost 4 each and Charisma to 4 costs 3, leaving 1.
		fx(() -> { boxes.get(Attribute.DEXTERITY)[4].fire(); boxes.get(Attribute.INTELLIGENCE)[4].fire(); boxes.get(Attribute.CHARISMA)[3].fire(); });
		model.setName("Nora");
		// Name, skills and talents are completed so that only the attribute points hold Finish
		// back.
		spendSkillAndTalentPoints(charGen);
		assertFalse(page.getFinishButtonProperty().get());
		// Willpower to 2 spends the last point.
		fx(() -> boxes.get(Attribute.WILLPOWER)[1].fire());
		assertEquals("0", pointsLeft.getText());
		// With no points left, no attribute can be raised.
		assertTrue(inc.get(Attribute.CHARISMA).isDisabled());
		assertFalse(((Button)wizard.lookup("#next")).isDisabled());
		assertFalse(((Button)wizard.lookup("#finish")).isDisabled());
		// Willpower to 5 would need 3 more points, so the value stays 2 and the box stays
		// unticked.
		fx(() -> boxes.get(Attribute.WILLPOWER)[4].fire());
		assertEquals(2, model.getAttribute(Attribute.WILLPOWER).getPoints());
		assertFalse(boxes.get(Attribute.WILLPOWER)[4].isSelected());

		// Refunding one point leaves one unspent and disables Next and Finish again.
		fx(() -> dec.get(Attribute.WILLPOWER).fire());
		assertTrue(((Button)wizard.lookup("#next")).isDisabled());
		assertTrue(((Button)wizard.lookup("#finish")).isDisabled());
	}

	//-------------------------------------------------------------------
	@Test
	void aNewTemplateStartsTheAttributesAnew() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		HorizontalSpinner<GenerationTemplate> spinner = field(wizard.getPages().get(0), "spinTemplate");
		// The #inc button inside the spinner moves to the next generation template.
		fx(() -> ((Button)spinner.lookup("#inc")).fire());
		showPage(wizard, 3);
		spendAttributePoints(charGen);
		// With that template, spendAttributePoints reaches Strength 6 and the page allows Next.
		assertEquals(6, charGen.getModel().getAttribute(Attribute.STRENGTH).getPoints());
		assertFalse(((Button)wizard.lookup("#next")).isDisabled());

		// Three steps back return to the first page, where #dec restores the first template.
		fx(() -> { wizard.back(); wizard.back(); wizard.back(); ((Button)spinner.lookup("#dec")).fire(); });
		showPage(wizard, 3);
		// Every primary is back at 1 and all 15 points are free, so Next is blocked again.
		for (Attribute attr : Attribute.primaryValues())
			assertEquals(1, charGen.getModel().getAttribute(attr).getPoints());
		assertEquals("15", ((Label)field(wizard.getPages().get(3), "pointsLeft")).getText());
		assertTrue(((Button)wizard.lookup("#next")).isDisabled());
	}

}
