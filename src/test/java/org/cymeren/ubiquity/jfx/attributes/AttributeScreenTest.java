/*
 * Checks the attribute screen of a created character. Raising and lowering a primary attribute
 * spends and refunds experience, a derived value follows it, and the increase and decrease buttons
 * enable according to the points left. Hovering over an attribute's name shows that attribute's
 * name and help text.
 */
package org.cymeren.ubiquity.jfx.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.jfx.CharacterScreenTestBase;
import org.junit.jupiter.api.Test;

class AttributeScreenTest extends CharacterScreenTestBase {

	//-------------------------------------------------------------------
	@Test
	void primariesChangeForExperienceDerivedFollowAndHoverDescribes() {
		AttributeScreen screen = open(createCharacter(), 0);
		AttributePanePrimary primary = field(screen, "primary");
		Map<Attribute, Button> inc = field(primary, "incButtons");
		Map<Attribute, Button> dec = field(primary, "decButtons");
		Map<Attribute, Label> values = field(primary, "values");
		// The secondary pane's values map holds derived attributes such as Move.
		Map<Attribute, Label> derived = field(field(screen, "secondary"), "values");
		// Free experience as shown by the points pane.
		Label free = field(field(screen, "points"), "lblExpLeft");
		fx(() -> {
			// At its starting value of 2, Strength cannot be lowered.
			assertTrue(dec.get(Attribute.STRENGTH).isDisabled());
			inc.get(Attribute.STRENGTH).fire();
			// One step from 2 to 3 costs 15 of the 30 free points and lifts Move from 6 to 7.
			assertEquals(List.of("3", "7", "15"), List.of(values.get(Attribute.STRENGTH).getText(), derived.get(Attribute.MOVE).getText(), free.getText()));
			// With 15 left, no primary can take its next step, so every increase button is off.
			for (Attribute attr : Attribute.primaryValues())
				assertTrue(inc.get(attr).isDisabled(), attr+" can be raised for more than is left");
			dec.get(Attribute.STRENGTH).fire();
			// Lowering refunds the full 15 and restores Move, and raising becomes possible again.
			assertEquals(List.of("2", "6", "30"), List.of(values.get(Attribute.STRENGTH).getText(), derived.get(Attribute.MOVE).getText(), free.getText()));
			assertFalse(inc.get(Attribute.INTELLIGENCE).isDisabled());
			assertTrue(dec.get(Attribute.STRENGTH).isDisabled());
		});

		// Expected descriptions come straight from the help bundle, under keys like
		// attribute.dexterity.desc.
		ResourceBundle help = ResourceBundle.getBundle("i18n/space1889/core_help");
		Label name = field(screen, "focusAttributeName");
		Label text = field(screen, "focusAttributeDescription");
		Map<Attribute, Label> primaries = field(primary, "names");
		Map<Attribute, Label> secondaries = field(field(screen, "secondary"), "names");
		for (Label hovered : List.of(primaries.get(Attribute.DEXTERITY), secondaries.get(Attribute.MOVE))) {
			// Each name label carries its Attribute as user data, which gives the expected name
			// and bundle key.
			Attribute attr = (Attribute)hovered.getUserData();
			// A plain mouse move with no button pressed triggers the focus update.
			fx(() -> hovered.fireEvent(new MouseEvent(MouseEvent.MOUSE_MOVED, 0,0,0,0, MouseButton.NONE, 0, false,false,false,false, false,false,false, false,false,false, null)));
			assertEquals(List.of(attr.getName(), help.getString("attribute."+attr.name().toLowerCase()+".desc")), fx(() -> List.of(name.getText(), text.getText())));
		}
	}

}
