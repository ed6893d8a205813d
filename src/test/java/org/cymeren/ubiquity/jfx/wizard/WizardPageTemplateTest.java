package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.javafx.Wizard;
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
		assertEquals(2, spinner.getItems().size());
	}

}
