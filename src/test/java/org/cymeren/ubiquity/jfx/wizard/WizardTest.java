package org.cymeren.ubiquity.jfx.wizard;

import static org.junit.jupiter.api.Assertions.assertSame;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.FxTest;

/**
 * Steps through the wizard of the started program as a user would.
 */
abstract class WizardTest extends FxTest {

	//-------------------------------------------------------------------
	static void spendAttributePoints(CharacterGenerator charGen) {
		fx(() -> {
			for (Attribute attr : Attribute.primaryValues())
				while (charGen.getAttributeController().increase(attr));
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Raises skills in the data's order, then takes talents without options.
	 */
	static void spendSkillAndTalentPoints(CharacterGenerator charGen) {
		fx(() -> {
			for (Skill skill : charGen.getRuleset().getSkills())
				while (charGen.getSkillController().increase(skill));
			for (Talent talent : charGen.getRuleset().getTalents())
				charGen.getTalentController().select(talent);
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Moves on with Next until the page of that index shows, and lays it out.
	 */
	static void showPage(Wizard wizard, int index) {
		fx(() -> {
			for (int i=wizard.getPages().indexOf(wizard.getCurrentPage()); i<index; i++)
				wizard.next();
		});
		assertSame(wizard.getPages().get(index), wizard.getCurrentPage(), "Next refused");
		layout(wizard);
	}

	//-------------------------------------------------------------------
	static void layout(Wizard wizard) {
		fx(() -> { wizard.applyCss(); wizard.layout(); });
	}

	//-------------------------------------------------------------------
	static void doubleClick(Node cell) {
		cell.fireEvent(click(2));
	}

	//-------------------------------------------------------------------
	/**
	 * The filled cell of the type below the root that shows the item; call on the JavaFX thread.
	 */
	static <T extends IndexedCell<?>> T cellOf(Node root, Class<T> type, Object item) {
		for (T cell : nodes(root, type)) {
			if (cell.getItem()==item && !cell.isEmpty())
				return cell;
		}
		throw new AssertionError("No "+type.getSimpleName()+" for "+item);
	}

}
