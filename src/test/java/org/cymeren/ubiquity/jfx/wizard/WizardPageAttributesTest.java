package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;

import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Attribute;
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
		assertTrue(table.getChildren().contains(boxes.get(Attribute.BODY)[4]));
		assertFalse(table.getChildren().contains(boxes.get(Attribute.BODY)[5]));

		fx(() -> boxes.get(Attribute.STRENGTH)[2].fire());
		assertEquals(3, model.getAttribute(Attribute.STRENGTH).getPoints());
		assertEquals("13", pointsLeft.getText());
		fx(() -> { inc.get(Attribute.BODY).fire(); inc.get(Attribute.BODY).fire(); dec.get(Attribute.BODY).fire(); });
		assertEquals(2, model.getAttribute(Attribute.BODY).getPoints());
		assertEquals("12", pointsLeft.getText());

		fx(() -> { boxes.get(Attribute.DEXTERITY)[4].fire(); boxes.get(Attribute.INTELLIGENCE)[4].fire(); boxes.get(Attribute.CHARISMA)[3].fire(); });
		model.setName("Nora");
		spendSkillAndTalentPoints(charGen);
		assertFalse(page.getFinishButtonProperty().get());
		fx(() -> boxes.get(Attribute.WILLPOWER)[1].fire());
		assertEquals("0", pointsLeft.getText());
		assertTrue(inc.get(Attribute.CHARISMA).isDisabled());
		assertFalse(((Button)wizard.lookup("#next")).isDisabled());
		assertFalse(((Button)wizard.lookup("#finish")).isDisabled());
		fx(() -> boxes.get(Attribute.WILLPOWER)[4].fire());
		assertEquals(2, model.getAttribute(Attribute.WILLPOWER).getPoints());
		assertFalse(boxes.get(Attribute.WILLPOWER)[4].isSelected());

		fx(() -> dec.get(Attribute.WILLPOWER).fire());
		assertTrue(((Button)wizard.lookup("#next")).isDisabled());
		assertTrue(((Button)wizard.lookup("#finish")).isDisabled());
	}

}
