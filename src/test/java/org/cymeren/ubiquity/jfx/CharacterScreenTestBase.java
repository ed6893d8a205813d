package org.cymeren.ubiquity.jfx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;

import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityCharacter.Gender;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * Creates a character through the program's wizard: standard template (30 experience), the first
 * archetype and motivation, BODY 4, DEXTERITY 4, STRENGTH 2, CHARISMA 3, INTELLIGENCE 4, WILLPOWER 4,
 * firearms, athletics, survival, stealth and courage at 3, the talents lucky and sharpshooter.
 */
public abstract class CharacterScreenTestBase extends FxTest {

	protected UbiquityCharacter model;
	protected UbiquityRuleset ruleset;

	//-------------------------------------------------------------------
	protected CharacterScreen createCharacter() {
		Wizard wizard = startProgram();
		CharacterGenerator charGen = generatorOf(wizard);
		model   = charGen.getModel();
		ruleset = charGen.getRuleset();
		return fx(() -> {
			wizard.next();
			wizard.next();
			wizard.next();
			AttributeController attrs = charGen.getAttributeController();
			int[] raise = {3, 3, 1, 2, 3, 3};
			for (int i=0; i<raise.length; i++)
				for (int j=0; j<raise[i]; j++)
					attrs.increase(Attribute.primaryValues()[i]);
			wizard.next();
			SkillController skills = charGen.getSkillController();
			for (String id : new String[]{"firearms", "athletics", "survival", "stealth", "courage"})
				for (int j=0; j<3; j++)
					skills.increase(ruleset.getSkill(id));
			wizard.next();
			charGen.getTalentController().select(ruleset.getTalent("lucky"));
			charGen.getTalentController().select(ruleset.getTalent("sharpshooter"));
			wizard.next();
			wizard.next();
			Object page = wizard.getCurrentPage();
			String[][] texts = {{"tfName","Edwina"}, {"tfAge","31"}, {"tfSize","172"}, {"tfWeight","64"}, {"tfHair","auburn"}, {"tfEye","green"}};
			for (String[] text : texts)
				((TextField)field(page, text[0])).setText(text[1]);
			((ChoiceBox<Gender>)field(page, "cbGender")).getSelectionModel().select(Gender.FEMALE);
			wizard.finish();
			Parent root = stage.getScene().getRoot();
			assertTrue(root instanceof CharacterScreen, "Finish did not show the character screen: "+root);
			return (CharacterScreen)root;
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Presses the character screen's top bar button (0 attributes, 1 skills, 2 talents,
	 * 3 resources, 4 equipment) and returns the screen shown, laid out.
	 */
	protected <T extends ManagedScreen> T open(CharacterScreen screen, int button) {
		return fx(() -> {
			screen.getStaticButtons().get(button).fire();
			return shown();
		});
	}

	//-------------------------------------------------------------------
	/** Presses the back button of the screen shown; returns the screen shown then. */
	protected <T extends ManagedScreen> T back() {
		return fx(() -> {
			((Button)stage.getScene().getRoot().lookup("#back")).fire();
			return shown();
		});
	}

	//-------------------------------------------------------------------
	/** The screen shown, laid out so its cells exist; call on the JavaFX thread. */
	@SuppressWarnings("unchecked")
	protected <T extends ManagedScreen> T shown() {
		Parent root = stage.getScene().getRoot();
		root.applyCss();
		root.layout();
		return (T)root;
	}

}
