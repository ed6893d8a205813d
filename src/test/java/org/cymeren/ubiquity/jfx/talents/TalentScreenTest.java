/*
 * Checks the talent screen of a created character. Double-clicking an available talent opens a
 * dialog for its option; cancelling leaves everything as it was, while OK takes the talent with
 * its option and spends experience. Double-clicking taken talents gives them up.
 */
package org.cymeren.ubiquity.jfx.talents;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.jfx.CharacterScreenTestBase;
import org.junit.jupiter.api.Test;

class TalentScreenTest extends CharacterScreenTestBase {

	private TalentScreen screen;

	//-------------------------------------------------------------------
	/**
	 * Double-clicks the cell showing the item; call on the JavaFX thread.
	 */
	private void doubleClick(Class<? extends ListCell<?>> type, Object item) {
		// Cells are matched by identity with the item they show, and only built cells are
		// searched, so the item must be visible.
		for (ListCell<?> cell : nodes(shown(), type))
			if (cell.getItem()==item) {
				// Fires a double click, since click(2) sets the click count to 2.
				cell.fireEvent(click(2));
				return;
			}
		throw new AssertionError("No cell for "+item);
	}

	//-------------------------------------------------------------------
	@Test
	void talentsAreTakenWithTheirOptionAndGivenUpForExperience() {
		screen = open(createCharacter(), 2);
		DnDTalentPane pane = field(screen, "talents");
		ListView<TalentValue> selected = field(pane, "listSelected");
		Label free = field(field(screen, "points"), "lblExpLeft");
		Skill athletics = ruleset.getSkill("athletics");

		// Cancelling the gifted dialog leaves two talents and 30 free.
		fxAnswering("cancel", () -> doubleClick(TalentListCell.class, ruleset.getTalent("gifted")));
		assertEquals(List.of(2, "30"), fx(() -> List.of(selected.getItems().size(), free.getText())));
		// OK accepts the dialog as it opened, and gifted becomes the third talent.
		fxAnswering("ok", () -> doubleClick(TalentListCell.class, ruleset.getTalent("gifted")));
		TalentValue gifted = model.getTalents().get(2);
		// Gifted costs 15, takes athletics as its option and raises athletics' modified value to
		// 4.
		assertEquals(List.of(3, "15", athletics, 4), fx(() -> List.of(selected.getItems().size(), free.getText(), gifted.getOption(), model.getSkill(athletics).getModifiedValue())));

		fx(() -> {
			// Double-clicks the first taken talent, then gifted.
			doubleClick(TalentValueListCell.class, model.getTalents().get(0));
			doubleClick(TalentValueListCell.class, gifted);
		});
		// Afterwards two talents remain, 30 points are free and athletics is back at 3.
		assertEquals(List.of(2, "30", 3), fx(() -> List.of(selected.getItems().size(), free.getText(), model.getSkill(athletics).getModifiedValue())));
	}

}
