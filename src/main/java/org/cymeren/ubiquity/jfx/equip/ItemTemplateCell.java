/*
 * Renders an item template in a list row by its name, and clears the text when the row is empty.
 */
package org.cymeren.ubiquity.jfx.equip;

import javafx.scene.control.ListCell;

import org.cymeren.ubiquity.items.ItemTemplate;

class ItemTemplateCell extends ListCell<ItemTemplate> {

	@Override
	public void updateItem(ItemTemplate item, boolean empty) {
		super.updateItem(item, empty);

		if (empty) {
			setText(null);
		} else {
			setText(item.getName());
		}
	}
}
