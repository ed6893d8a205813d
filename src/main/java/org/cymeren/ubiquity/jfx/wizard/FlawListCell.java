/*
 * Shows each flaw in a list by its name and reports a double click on a filled cell to the owning
 * flaws page. The cell is its own mouse handler. updateItem keeps the flaw that handler reads in
 * step with what the list displays.
 */
package org.cymeren.ubiquity.jfx.wizard;

import javafx.event.EventHandler;
import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;

import org.cymeren.ubiquity.Flaw;

class FlawListCell extends ListCell<Flaw> implements EventHandler<MouseEvent> {
	
	private WizardPageFlaws parent;
	/**
	 * This is the flaw on display, or null while the cell is empty, so a double click on an empty
	 * row reports nothing.
	 */
	private Flaw current;

	//--------------------------------------------------------------------
	public FlawListCell(WizardPageFlaws parent) {
		this.parent = parent;
		setOnMouseClicked(this);
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.ListCell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(Flaw item, boolean empty) {
		super.updateItem(item, empty);
		
		this.current = item;

		if (empty) {
			setText(null);
			current = null;
		} else {			
			setText(item.getName());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.EventHandler#handle(javafx.event.Event)
	 */
	@Override
	public void handle(MouseEvent event) {
		if (current!=null && event.getClickCount()==2) {
			parent.onFlawDoubleClicked(current);
		}
	}

}
