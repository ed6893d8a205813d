package org.cymeren.ubiquity.jfx.resources;

import javafx.scene.control.ListCell;

import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.charctrl.ResourceController;

/**
 * List cell for a resource the character may select. It shows the resource's name.
 */
public class ResourceListCell extends ListCell<Resource> {

	private ResourceController control;

	//--------------------------------------------------------------------
	public ResourceListCell(ResourceController control) {
		this.control = control;
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.ListCell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(Resource item, boolean empty) {
		super.updateItem(item, empty);

		if (empty || item==null) {
			setText(null);
			setGraphic(null);
		} else {
			setText(item.getName());
		}
	}

}
