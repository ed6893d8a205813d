/*
 * Fills in the description page (page 7) after spending attribute, skill and talent points. It
 * checks that each field writes to the character and that the number fields refuse letters. It
 * also checks that the Finish button follows whether every field is filled, and that finishing
 * leaves the wizard with 30 free experience and none invested.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;

import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityCharacter.Gender;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.junit.jupiter.api.Test;

class WizardPageNameTest extends WizardTest {

	//-------------------------------------------------------------------
	@Test
	void completeDescriptionEnablesFinishWhichGeneratesTheCharacter() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		UbiquityCharacter model = charGen.getModel();
		WizardPage page = wizard.getPages().get(7);
		spendAttributePoints(charGen);
		spendSkillAndTalentPoints(charGen);
		showPage(wizard, 7);
		// Every point is spent, yet Finish stays off while the description is empty.
		assertFalse(page.getFinishButtonProperty().get());
		// A letter in an empty number field is refused
		for (String name : List.of("tfSize", "tfWeight", "tfAge")) {
			TextField number = field(page, name);
			fx(() -> number.setText("x"));
			assertEquals("", number.getText());
		}

		fx(() -> {
			((TextField)field(page, "tfName")).setText("Nora Blake");
			((ChoiceBox<Gender>)field(page, "cbGender")).getSelectionModel().select(Gender.FEMALE);
			((TextField)field(page, "tfSize")).setText("168");
			((TextField)field(page, "tfWeight")).setText("60");
			((TextField)field(page, "tfHair")).setText("red");
			((TextField)field(page, "tfEye")).setText("grey");
			((TextField)field(page, "tfAge")).setText("31");
		});
		assertEquals("Nora Blake", model.getName());
		assertEquals(Gender.FEMALE, model.getGender());
		assertEquals(168, model.getSize());
		assertEquals(60, model.getWeight());
		assertEquals("red", model.getHairColor());
		assertEquals("grey", model.getEyeColor());
		assertEquals(31, model.getAge());
		assertTrue(page.getFinishButtonProperty().get());

		// A letter is refused in a filled number field too: the text keeps 31, and so does the
		// model.
		fx(() -> ((TextField)field(page, "tfAge")).setText("3l"));
		assertEquals("31", ((TextField)field(page, "tfAge")).getText());
		assertEquals(31, model.getAge());
		// Clearing a single text field turns Finish off again; it is refilled so that the later
		// finish can go through.
		fx(() -> ((TextField)field(page, "tfHair")).setText(""));
		assertFalse(page.getFinishButtonProperty().get());
		fx(() -> ((TextField)field(page, "tfHair")).setText("auburn"));

		// Finish from the flaws page
		fx(() -> { wizard.back(); wizard.finish(); });
		assertEquals(30, model.getExperienceFree());
		assertEquals(0, model.getExperienceInvested());
		assertNotSame(wizard, stage.getScene().getRoot());
	}

}
