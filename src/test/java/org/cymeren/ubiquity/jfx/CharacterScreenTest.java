/*
 * Checks the character screen for a character created through the wizard by
 * CharacterScreenTestBase. The first test checks that the base data panel shows the entered data
 * and the experience counters, and that the skill, talent and resource cards follow changes made
 * through the screen's own controller. The second test edits looks on their own screen and checks
 * the side panel after returning. Every read or change of a node goes through fx(...).
 */
package org.cymeren.ubiquity.jfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;

import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.jfx.resources.ResourceCard;
import org.cymeren.ubiquity.jfx.skills.SkillCard;
import org.cymeren.ubiquity.jfx.talents.TalentCard;
import org.junit.jupiter.api.Test;

class CharacterScreenTest extends CharacterScreenTestBase {

	//-------------------------------------------------------------------
	/** The texts of the card's labels below its headings. */
	private static List<String> rows(Node card, int headings) {
		// Collects label texts in the order nodes returns them and drops the first `headings`
		// labels; the result is a subList view of that list.
		List<String> ret = new ArrayList<>();
		for (Label label : nodes(card, Label.class))
			ret.add(label.getText());
		return ret.subList(headings, ret.size());
	}

	//-------------------------------------------------------------------
	private static List<String> texts(Object obj, String... fields) {
		List<String> ret = new ArrayList<>();
		for (String name : fields)
			ret.add(((Label)field(obj, name)).getText());
		return ret;
	}

	//-------------------------------------------------------------------
	@Test
	void showsTheCreatedCharacterAndFollowsItsChanges() {
		CharacterScreen screen = createCharacter();
		BaseDataBlockUbiquity base = field(screen, "baseData");
		// A new character has 30 free and 0 invested experience. The panel adds the units "cm" and
		// "kg" to size and weight.
		assertEquals(List.of("30", "0", model.getArchetype().getName(), model.getMotivation().getName(), "172 cm", "64 kg", "auburn", "green"),
				fx(() -> texts(base, "lblExpFree", "lblExpInv", "lblArchetype", "lblMotivation", "lblSize", "lblWeight", "lblHair", "lblEyes")));
		// The tiles/document toggle shows in the panel
		assertEquals(2, nodes(base, RadioButton.class).size());

		CharacterController control = field(screen, "control");
		// Together these four changes spend all 30 free experience, which the panel then shows as
		// invested.
		fx(() -> {
			control.getSkillController().increase(ruleset.getSkill("firearms"));
			control.getTalentController().select(ruleset.getTalent("gifted"), ruleset.getSkill("athletics"));
			control.getResourceController().select(ruleset.getResource("contacts"));
			control.getSkillController().increase(ruleset.getSkill("melee"));
		});
		assertEquals(List.of("0", "30"), fx(() -> texts(base, "lblExpFree", "lblExpInv")));
		SkillCard skills = field(screen, "skills");
		// Athletics with the talent's modifier, also after the rebuild for a new skill
		assertEquals(List.of("Firearms", "4", "Athletics", "4", "Survival", "3", "Stealth", "3", "Courage", "3", "Melee", "1"),
				fx(() -> rows(skills, 2)));
		// Two column constraints, one for the names and one for the values, remain after the
		// rebuild.
		assertEquals(2, skills.getColumnConstraints().size());
		// Gifted is shown with its chosen skill in parentheses.
		assertEquals(List.of("Lucky", "Sharpshooter", "Gifted (Athletics)"), fx(() -> rows((TalentCard)field(screen, "talents"), 1)));
		// A resource row shows its name followed by its level.
		assertEquals(List.of("Contacts 1"), fx(() -> rows((ResourceCard)field(screen, "resources"), 1)));
	}

	//-------------------------------------------------------------------
	@Test
	void looksChangedOnTheirScreenShowOnTheSidePanelAfterBack() {
		CharacterScreen screen = createCharacter();
		BaseDataBlockUbiquity base = field(screen, "baseData");
		UbiquityAppearanceScreen looks = fx(() -> {
			((Button)field(base, "btnEditBase")).fireEvent(click(1));
			return shown();
		});
		fx(() -> {
			((TextField)field(looks, "tfSize")).setText("180");
			TextField weight = field(looks, "tfWeight");
			// "heavy" is not taken, so the weight field keeps "64", while the size field accepts
			// "180".
			weight.setText("heavy");
			assertEquals("64", weight.getText());
			((TextField)field(looks, "tfEyes")).setText("grey");
		});
		// Back returns the same screen instance, not a new one.
		assertSame(screen, back());
		// Only the values that changed differ from before: size becomes 180 cm and eyes become
		// grey.
		assertEquals(List.of("180 cm", "64 kg", "auburn", "grey"), fx(() -> texts(base, "lblSize", "lblWeight", "lblHair", "lblEyes")));
	}

}
