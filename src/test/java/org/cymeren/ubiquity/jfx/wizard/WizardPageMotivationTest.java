/*
 * Checks that the motivation page follows the archetype chosen on page 1. After two steps of the
 * archetype spinner, page 2 shows fame in both spinner and model, with its reference and help
 * text. A choice made there is replaced when the archetype changes again.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javafx.scene.control.Label;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.Motivation;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.junit.jupiter.api.Test;

class WizardPageMotivationTest extends WizardTest {

	//-------------------------------------------------------------------
	@Test
	void newArchetypePreselectsItsFirstMotivationAndAnotherCanBeChosen() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		UbiquityRuleset ruleset = charGen.getRuleset();
		WizardPage page = wizard.getPages().get(2);
		HorizontalSpinner<Archetype> spinArchetype = field(wizard.getPages().get(1), "spinArchetype");
		HorizontalSpinner<Motivation> spinMotivation = field(page, "spinMotivation");

		showPage(wizard, 1);
		// Two increments move from the first archetype to the third, whose first motivation the
		// test expects to be fame.
		fx(() -> { spinArchetype.increment(); spinArchetype.increment(); });
		showPage(wizard, 2);
		Motivation fame = ruleset.getMotivation("fame");
		assertSame(fame, spinMotivation.getValue());
		assertSame(fame, charGen.getModel().getMotivation());
		assertEquals("Ubiquity Core Rules, page 55", ((Label)field(page, "reference")).getText());
		assertEquals(fame.getHelpText(), ((Label)field(page, "description")).getText());

		// Stepping back one motivation writes knowledge straight into the model.
		fx(() -> spinMotivation.decrement());
		assertSame(ruleset.getMotivation("knowledge"), charGen.getModel().getMotivation());
		// Back on page 1 the archetype returns to where it started, and on Next the earlier choice
		// of knowledge is dropped: duty is set in model and spinner alike.
		fx(() -> { wizard.back(); spinArchetype.decrement(); spinArchetype.decrement(); wizard.next(); });
		assertSame(ruleset.getMotivation("duty"), charGen.getModel().getMotivation());
		assertSame(ruleset.getMotivation("duty"), spinMotivation.getValue());
	}

}
