/*
 * Drives the flaws page of the started wizard. With the attribute points spent, it shows page 6
 * and takes a flaw by double-click and another by drag and drop. It checks that the admission
 * check box lets a second flaw in, and that taking or giving up a flaw changes the talent points
 * left.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;

import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Flaw;
import org.cymeren.ubiquity.FlawValue;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.junit.jupiter.api.Test;

class WizardPageFlawsTest extends WizardTest {

	//-------------------------------------------------------------------
	private static List<String> ids(ListView<FlawValue> list) {
		return list.getItems().stream().map(val -> val.getFlaw().getId()).toList();
	}

	//-------------------------------------------------------------------
	@Test
	void flawsAreTakenByDoubleClickOrDragAndAdmissionAllowsASecond() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		UbiquityRuleset ruleset = charGen.getRuleset();
		WizardPage page = wizard.getPages().get(6);
		ListView<Flaw> possible = field(page, "listPossible");
		ListView<FlawValue> selected = field(page, "listSelected");
		spendAttributePoints(charGen);
		showPage(wizard, 6);

		// cellOf only finds cells that are rendered, which the layout done by showPage provides;
		// the double-click goes to the cell, not to the list.
		fx(() -> doubleClick(cellOf(possible, FlawListCell.class, ruleset.getFlaw("curious"))));
		assertEquals(List.of("curious"), ids(selected));
		assertFalse(possible.getItems().contains(ruleset.getFlaw("curious")));
		// Without admission a second flaw is refused, so this drop leaves the selection as it was.
		fx(() -> drop(selected, possible, "flaw:arrogant"));
		assertEquals(List.of("curious"), ids(selected));

		fx(() -> ((CheckBox)field(page, "cbAdmission")).fire());
		fx(() -> drop(selected, possible, "flaw:arrogant"));
		assertEquals(List.of("curious", "arrogant"), ids(selected));
		// With two flaws the test expects three talent points left; giving one up below brings it
		// back to two.
		assertEquals(3, charGen.getTalentController().getPointsLeft());

		// Dropping into the possible list gives the flaw up; the possible list then equals the
		// controller's available flaws again, in the same order.
		fx(() -> drop(possible, selected, "flaw:curious"));
		assertEquals(List.of("arrogant"), ids(selected));
		assertEquals(charGen.getFlawController().getAvailableFlaws(), possible.getItems());
		assertEquals(2, charGen.getTalentController().getPointsLeft());
	}

}
