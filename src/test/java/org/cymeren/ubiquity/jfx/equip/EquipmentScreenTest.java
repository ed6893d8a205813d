/*
 * Drives the equipment screen of a created character. Items are added through the add dialog, and
 * their weapon data appear in the inventory cells and on the character's equipment card. Items are
 * then removed by context menu, by context button and by a drop on the trash. The add helper
 * scripts the modal dialog from inside its nested event loop; cell and stats read live cells and
 * must run on the JavaFX thread.
 */
package org.cymeren.ubiquity.jfx.equip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.FlowPane;
import javafx.stage.Window;

import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.ItemTemplate;
import org.cymeren.ubiquity.items.ItemType;
import org.cymeren.ubiquity.jfx.CharacterScreen;
import org.cymeren.ubiquity.jfx.CharacterScreenTestBase;
import org.junit.jupiter.api.Test;

class EquipmentScreenTest extends CharacterScreenTestBase {

	/**
	 * Set by the test before add is called, because add fires this screen's first static button.
	 */
	private EquipmentScreen screen;

	//-------------------------------------------------------------------
	/**
	 * Adds the item by the dialog; returns whether OK was enabled before a template was chosen and
	 * the templates offered for the type.
	 */
	@SuppressWarnings("unchecked")
	private List<Object> add(ItemType type, String id) {
		// Filled on the JavaFX thread inside the dialog, and read only after fxAnswering has
		// returned.
		List<Object> seen = new ArrayList<>();
		fxAnswering("ok", () -> {
			// Runs in the dialog, after fxAnswering pressed OK
			Platform.runLater(() -> {
				// The press that fxAnswering queued runs first but does nothing, since OK is still
				// disabled and Button.fire ignores a disabled button. This runnable then makes the
				// choice and presses OK itself.
				for (Window win : new ArrayList<>(Window.getWindows())) {
					Parent root = win.getScene().getRoot();
					if (!win.isShowing() || !root.getStyleClass().contains("alert"))
						continue;
					Button ok = (Button)root.lookup("#ok");
					ListView<ItemTemplate> list = nodes(root, ListView.class).get(0);
					// Recorded before any choice, so true here would mean OK is usable with
					// nothing selected.
					seen.add(!ok.isDisabled());
					// Choosing the type refills the template list, so the copy taken next shows
					// what that type offers.
					nodes(root, ChoiceBox.class).get(0).getSelectionModel().select(type);
					seen.add(new ArrayList<>(list.getItems()));
					// Selects the template whose id matches; if none matches, nothing is selected.
					for (ItemTemplate item : list.getItems())
						if (item.getId().equals(id))
							list.getSelectionModel().select(item);
					ok.fire();
				}
			});
			// Opens the add dialog, whose answers are already queued.
			screen.getStaticButtons().get(0).fire();
		});
		return seen;
	}

	//-------------------------------------------------------------------
	private CarriedItemCell cell(String id) {
		// Empty cells have a null item and are skipped; the match is on the template id, not the
		// displayed name.
		for (CarriedItemCell cell : nodes(shown(), CarriedItemCell.class))
			if (cell.getItem()!=null && cell.getItem().getItem().getId().equals(id))
				return cell;
		throw new AssertionError("No cell for "+id);
	}

	//-------------------------------------------------------------------
	private List<String> stats(String id) {
		List<String> ret = new ArrayList<>();
		// Each label in the cell's statsFlow becomes one entry, with " (red)" appended when its
		// style contains red, as for the sabre's Strength requirement of 3.
		for (Label label : nodes(((FlowPane)field(cell(id), "statsFlow")), Label.class))
			ret.add(label.getText()+(label.getStyle().contains("red") ? " (red)" : ""));
		return ret;
	}

	//-------------------------------------------------------------------
	@Test
	void itemsAreAddedByDialogShownWithWeaponDataAndRemovedThreeWays() {
		CharacterScreen main = createCharacter();
		screen = open(main, 4);
		// The melee dialog opens with OK disabled and offers exactly the ruleset's melee
		// templates, in the same order.
		assertEquals(List.of(false, ruleset.getItemTemplates(ItemType.WEAPON_MELEE)), add(ItemType.WEAPON_MELEE, "sabre"));
		add(ItemType.WEAPON_RANGE, "revolver");
		add(ItemType.GEAR, "lantern");
		ListView<CarriedItem> inventory = field(screen, "inventory");
		assertEquals(List.of("Sabre", "Revolver", "Lantern"), fx(() -> inventory.getItems().stream().map(CarriedItem::getName).toList()));
		fx(() -> {
			// Only the sabre shows a requirement, and it is drawn in red; the lantern, as gear,
			// shows no stats.
			assertEquals(List.of("Damage: 2L", "Speed: A", Attribute.STRENGTH.getShortName()+" 3 (red)"), stats("sabre"));
			assertEquals(List.of("Damage: 3L", "Speed: A", "Rate: M"), stats("revolver"));
			assertEquals(List.of(), stats("lantern"));
		});
		EquipmentCard card = field(main, "equipment");
		// Skips the card's first two labels; the rest come in pairs of count and item name.
		assertEquals(List.of("1", "Sabre", "1", "Revolver", "1", "Lantern"), fx(() -> nodes(card, Label.class).stream().skip(2).map(Label::getText).toList()));

		fx(() -> {
			// Three removals: the sabre by the first entry of its cell's context menu, the first
			// inventory row (the revolver, once the sabre is gone) by the first context button,
			// and the lantern by dropping "item|lantern|1" on the trash node.
			cell("sabre").getContextMenu().getItems().get(0).fire();
			inventory.getSelectionModel().select(0);
			screen.getContextButtons().get(0).fire();
			drop(screen.lookup("#trash"), cell("lantern"), "item|lantern|1");
		});
		assertTrue(model.getItems().isEmpty());
		// With all three items gone, the inventory is empty and the card keeps only its two
		// leading labels.
		assertEquals(List.of(0, 2), fx(() -> List.of(inventory.getItems().size(), nodes(card, Label.class).size())));
	}

}
