/*
 * Checks the template page (page 0), extending FxTest directly. Its spinner offers the ruleset's
 * templates. Stepping to the second template sets the generator's template, shows its reference
 * and description, and sets the attribute, skill and talent pools as well as the attribute
 * maximum.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.FxTest;
import org.junit.jupiter.api.Test;

class WizardPageTemplateTest extends FxTest {

	//-------------------------------------------------------------------
	@Test
	void offersEveryTemplateOfTheData() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		HorizontalSpinner<GenerationTemplate> spinner = field(wizard.getPages().get(0), "spinTemplate");
		assertEquals(charGen.getRuleset().getTemplates(), spinner.getItems());
		// The data holds two templates, in the same order as the spinner's items.
		assertEquals(2, spinner.getItems().size());
	}

	//-------------------------------------------------------------------
	@Test
	void chosenTemplateShowsItsTextsAndSetsPoolsAndMaximum() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		WizardPage page = wizard.getPages().get(0);
		HorizontalSpinner<GenerationTemplate> spinner = field(page, "spinTemplate");
		GenerationTemplate veteran = charGen.getRuleset().getTemplates().get(1);

		// The spinner's inc button is fired as a user would, moving from template 0 to template 1.
		fx(() -> ((Button)spinner.lookup("#inc")).fire());
		assertSame(veteran, charGen.getTemplate());
		assertEquals("Ubiquity Core Rules, page 61", ((Label)field(page, "reference")).getText());
		assertTrue(((Label)field(page, "description")).getText().startsWith("A seasoned hero"));
		assertEquals(18, charGen.getAttributeController().getPointsLeft());
		assertEquals(20, charGen.getSkillController().getPointsLeft());
		assertEquals(3, charGen.getTalentController().getPointsLeft());
		// Five increases, i from 1 to 5, bring BODY from 1 to 6 points; a further one is refused,
		// so 6 is the maximum under this template.
		fx(() -> { for (int i=1; i<6; i++) charGen.getAttributeController().increase(Attribute.BODY); });
		assertEquals(6, charGen.getModel().getAttribute(Attribute.BODY).getPoints());
		assertFalse(charGen.getAttributeController().canBeIncreased(Attribute.BODY));
	}

}
