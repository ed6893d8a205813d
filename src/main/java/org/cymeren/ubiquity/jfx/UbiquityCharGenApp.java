/*
 * Starts the program: it loads one ruleset, makes an empty character and a generator for it, and
 * runs eight wizard pages that all share that generator, in a fixed order from template to name.
 * The close handler decides what comes next. Cancel exits the platform. Finish turns the
 * template's experience into free experience and shows a character screen driven by a
 * CharacterLeveller on the same character.
 */
package org.cymeren.ubiquity.jfx;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.apache.log4j.Logger;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.javafx.Wizard;
import org.cymeren.rpgframework.RoleplayingSystem;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.wizard.WizardPageArchetype;
import org.cymeren.ubiquity.jfx.wizard.WizardPageAttributes;
import org.cymeren.ubiquity.jfx.wizard.WizardPageFlaws;
import org.cymeren.ubiquity.jfx.wizard.WizardPageMotivation;
import org.cymeren.ubiquity.jfx.wizard.WizardPageName;
import org.cymeren.ubiquity.jfx.wizard.WizardPageSkills;
import org.cymeren.ubiquity.jfx.wizard.WizardPageTalents;
import org.cymeren.ubiquity.jfx.wizard.WizardPageTemplate;
import org.cymeren.ubiquity.levelling.CharacterLeveller;

/**
 * The program: a wizard creates a new character; once finished, the character is shown for
 * changes with experience. Cancelling the wizard ends the program.
 */
public class UbiquityCharGenApp extends Application {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	//-------------------------------------------------------------------
	public static void main(String[] args) {
		launch(args);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.application.Application#start(javafx.stage.Stage)
	 */
	@Override
	public void start(Stage stage) {
		// Only this one game system's ruleset is loaded.
		UbiquityRuleset ruleset = UbiquityCore.loadRuleset(RoleplayingSystem.SPACE1889);
		UbiquityCharacter model = new UbiquityCharacter(ruleset);
		// Creating the generator already sets the primary attributes to 1 and gives the model the
		// first template.
		CharacterGenerator charGen = new CharacterGenerator(model);

		ScreenManager manager = new ScreenManager(stage);
		Wizard wizard = new Wizard(manager);
		// The pages are shown in the order they are listed here.
		wizard.getPages().addAll(
				new WizardPageTemplate(wizard, charGen),
				new WizardPageArchetype(wizard, charGen),
				new WizardPageMotivation(wizard, charGen),
				new WizardPageAttributes(wizard, charGen),
				new WizardPageSkills(wizard, charGen),
				new WizardPageTalents(wizard, charGen),
				new WizardPageFlaws(wizard, charGen),
				new WizardPageName(wizard, charGen)
				);
		wizard.setOnClose(type -> {
			switch (type) {
			case CANCEL:
				logger.info("Character creation cancelled");
				Platform.exit();
				break;
			case FINISH:
				logger.info("Character created: "+model.getName());
				// Finish may come from any page
				charGen.generate();
				// The leveller takes over the same model after generate has set its free
				// experience.
				CharacterLeveller leveller = new CharacterLeveller(model);
				manager.show(new CharacterScreen(leveller, manager));
				break;
			// Any other close type leaves the wizard as it is.
			default:
				break;
			}
		});

		// The window opens at 1100 by 750.
		stage.setScene(new Scene(wizard, 1100, 750));
		stage.show();
	}

}
