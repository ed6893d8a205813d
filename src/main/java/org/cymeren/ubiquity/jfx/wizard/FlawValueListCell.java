/*
 * Lists chosen flaw values by the name of their flaw and passes a double-clicked value to the flaw
 * controller's deselect. The cell registers itself as its own click handler. When the list reuses
 * the cell as empty, updateItem clears the text, the graphic and the value the handler acts on, so
 * a double click on an empty row calls nothing.
 */
package org.cymeren.ubiquity.jfx.wizard;

import javafx.event.EventHandler;
import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;

import org.cymeren.ubiquity.FlawValue;
import org.cymeren.ubiquity.charctrl.FlawController;

class FlawValueListCell extends ListCell<FlawValue> implements EventHandler<MouseEvent> {
	
	private FlawController ctrl;
	private FlawValue current;

	//--------------------------------------------------------------------
	public FlawValueListCell(FlawController ctrl) {
		this.ctrl = ctrl;
		setOnMouseClicked(this);
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.ListCell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(FlawValue item, boolean empty) {
		super.updateItem(item, empty);
		
		this.current = item;

		if (empty) {
			setText(null);
			setGraphic(null);
			current = null;
		} else {			
			setText(item.getFlaw().getName());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.EventHandler#handle(javafx.event.Event)
	 */
	@Override
	public void handle(MouseEvent event) {
		// A single click only selects the row. Only the second click of a double click deselects
		// the flaw value.
		if (current!=null && event.getClickCount()==2) {
			ctrl.deselect(current);
		}
	}

}
