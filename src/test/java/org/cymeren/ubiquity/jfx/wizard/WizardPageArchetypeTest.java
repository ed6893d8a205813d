/*
 * Checks the archetype page of the started program: the first archetype is chosen by default, and
 * stepping the spinner to the next one stores it in the model and shows its source reference and
 * help text.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javafx.scene.control.Label;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.junit.jupiter.api.Test;

class WizardPageArchetypeTest extends WizardTest {

	//-------------------------------------------------------------------
	@Test
	void chosenArchetypeShowsItsTextsAndIsHeld() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		UbiquityRuleset ruleset = charGen.getRuleset();
		WizardPage page = wizard.getPages().get(1);
		showPage(wizard, 1);
		// Before any input the generator holds the ruleset's first archetype.
		assertSame(ruleset.getArchetypes().get(0), charGen.getModel().getArchetype());

		HorizontalSpinner<Archetype> spinner = field(page, "spinArchetype");
		// increment moves the spinner to the archetype at index 1.
		fx(() -> spinner.increment());
		Archetype scholar = ruleset.getArchetypes().get(1);
		assertSame(scholar, charGen.getModel().getArchetype());
		// The reference label shows book and page, and the description shows the archetype's help
		// text unchanged.
		assertEquals("Ubiquity Core Rules, page 42", ((Label)field(page, "reference")).getText());
		assertEquals(scholar.getHelpText(), ((Label)field(page, "description")).getText());
	}

}
