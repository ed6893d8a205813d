package org.cymeren.ubiquity.jfx.talents;

import javafx.event.EventHandler;
import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;

import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.charctrl.TalentController;

/**
 * List cell for a talent the character already has. A double click on it asks the controller to
 * deselect that value.
 */
public class TalentValueListCell extends ListCell<TalentValue> implements EventHandler<MouseEvent> {

	private TalentController ctrl;
	private TalentValue current;

	//--------------------------------------------------------------------
	public TalentValueListCell(TalentController ctrl) {
		this.ctrl = ctrl;
		setOnMouseClicked(this);
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.ListCell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(TalentValue item, boolean empty) {
		super.updateItem(item, empty);

		this.current = item;

		if (empty) {
			setText(null);
			setGraphic(null);
			// Reused cells keep their last item otherwise, and a double click on an empty row
			// would deselect a value no longer shown.
			current = null;
		} else {
			setText(item.toString());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.EventHandler#handle(javafx.event.Event)
	 */
	@Override
	public void handle(MouseEvent event) {
		if (current!=null && event.getClickCount()==2) {
			ctrl.deselect(current);
		}
	}

}
