/*
 * Tests the resource and talent table editors outside the main program, each on its own stage with
 * a freshly generated character in levelling mode. A shared helper adds two resources through the
 * choice box, types a note into the first row and raises that row's value with its spinner, then
 * checks the model. Each pane gets a new character from newCharacter, which replaces model, so the
 * helper's checks refer to the character built last.
 */
package org.cymeren.ubiquity.jfx.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.rpgframework.RoleplayingSystem;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.FxTest;
import org.cymeren.ubiquity.jfx.talents.TalentPane;
import org.cymeren.ubiquity.levelling.CharacterLeveller;
import org.junit.jupiter.api.Test;

/**
 * The table editors ResourcePane and TalentPane, each shown with the levelling controller of a
 * newly generated character.
 */
class ResourcePaneTest extends FxTest {

	/**
	 * Loaded once per test instance and shared by both characters the test builds.
	 */
	private UbiquityRuleset ruleset = UbiquityCore.loadRuleset(RoleplayingSystem.SPACE1889);
	/**
	 * Replaced by each newCharacter call; the helper's assertions read whichever character was
	 * built last.
	 */
	private UbiquityCharacter model;

	//-------------------------------------------------------------------
	private ResourceController newCharacter() {
		model = new UbiquityCharacter(ruleset);
		// The character is fully generated first, so the panes edit it through the leveller's
		// controller rather than the generator's.
		new CharacterGenerator(model).generate();
		return new CharacterLeveller(model).getResourceController();
	}

	//-------------------------------------------------------------------
	/**
	 * Adds contacts and wealth with the choice box, notes contacts, then raises it a level.
	 */
	private void addNoteAndRaise(VBox pane, TableView<ResourceValue> table) {
		fx(() -> {
			stage = new Stage();
			// The pane must be in a shown scene before its table can create cells and edit fields.
			stage.setScene(new Scene(pane, 700, 400));
			stage.show();
			ChoiceBox<Resource> choice = field(pane, "addChoice");
			for (String id : List.of("contacts", "wealth")) {
				// Add acts on the choice box's current selection, so each resource is selected
				// before the add button fires.
				choice.getSelectionModel().select(ruleset.getResource(id));
				((Button)field(pane, "add")).fire();
			}
		});
		// The table lists the model's own resources in the same order, two rows for two additions.
		assertEquals(model.getResources(), table.getItems());
		assertEquals(2, table.getItems().size());

		TableColumn<ResourceValue, String> notes = field(pane, "notesCol");
		fx(() -> {
			// CSS and layout are forced so the table builds its row cells before edit is called;
			// without them no TextField would be found.
			pane.applyCss();
			pane.layout();
			// Starting the edit puts a TextField in the notes cell, and firing ACTION on it
			// commits the text as Enter would.
			table.edit(0, notes);
			TextField text = nodes(table, TextField.class).get(0);
			text.setText("met in Paris");
			text.fireEvent(new ActionEvent());
		});
		fx(() -> {
			// Finds the value cell of row 0 among all built cells; setting its spinner to 2 gives
			// the first resource 2 points.
			for (TableCell<?,?> cell : nodes(table, TableCell.class)) {
				if (cell.getTableColumn()==field(pane, "valueCol") && cell.getIndex()==0)
					((HorizontalSpinner<Integer>)cell.getGraphic()).valueProperty().set(2);
			}
		});
		assertEquals(2, model.getResources().get(0).getPoints());
		// The note is read back through the column's cell value for the first row.
		assertEquals("met in Paris", notes.getCellData(0));
	}

	//-------------------------------------------------------------------
	@Test
	void bothEditorsAddOneRowPerResourceAndKeepANote() {
		// Built on the JavaFX thread; newCharacter runs there too, so model is set before setData
		// is called.
		ResourcePane resources = fx(() -> new ResourcePane(newCharacter(), true));
		fx(() -> resources.setData(model));
		addNoteAndRaise(resources, resources.getTable());

		// A second character is generated, so the talent pane starts from the same state the
		// resource pane did.
		TalentPane talents = fx(() -> new TalentPane(newCharacter(), true));
		fx(() -> talents.setData(model));
		addNoteAndRaise(talents, talents.getTable());
	}

}
