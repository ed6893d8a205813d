package org.cymeren.ubiquity.jfx.resources;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.javafx.ScreenManagerProvider;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.charctrl.ResourceController;

/**
 * List cell for a resource the character holds: its name and a spinner for its level. Every
 * change goes through the controller, one increase or decrease at a time; a refused step sets
 * the spinner back to the held level.
 */
public class ResourceValueListCell extends ListCell<ResourceValue> implements ChangeListener<Integer> {

	private ResourceController control;
	private ScreenManagerProvider provider;
	private ResourceValue current;

	private Label lblName;
	private HorizontalSpinner<Integer> spinner;
	private HBox layout;

	//--------------------------------------------------------------------
	public ResourceValueListCell(ResourceController control, ScreenManagerProvider provider) {
		this.control  = control;
		this.provider = provider;

		lblName = new Label();
		lblName.setMaxWidth(Double.MAX_VALUE);
		spinner = new HorizontalSpinner<>();
		spinner.getItems().addAll(1,2,3,4,5);
		spinner.setCyclic(false);
		// Added after the items, so that the spinner taking the first item is not a change
		spinner.valueProperty().addListener(this);

		layout = new HBox(10);
		layout.setAlignment(Pos.CENTER_LEFT);
		layout.getChildren().addAll(lblName, spinner);
		HBox.setHgrow(lblName, Priority.ALWAYS);
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.ListCell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(ResourceValue item, boolean empty) {
		super.updateItem(item, empty);

		if (empty || item==null) {
			// Reused cells would otherwise change the value they showed before
			current = null;
			setText(null);
			setGraphic(null);
		} else {
			current = item;
			lblName.setText(item.getModifyable().getName());
			// Equals the held level, so the listener changes nothing
			spinner.setValue(item.getPoints());
			setText(null);
			setGraphic(layout);
		}
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.beans.value.ChangeListener#changed(javafx.beans.value.ObservableValue, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void changed(ObservableValue<? extends Integer> value, Integer oldVal, Integer newVal) {
		if (current==null || newVal==null)
			return;
		ResourceValue resVal = current;
		int points = resVal.getPoints();
		if (newVal==points)
			return;

		boolean done = false;
		if (newVal>points && control.canBeIncreased(resVal)) {
			done = control.increase(resVal);
		} else if (newVal<points && control.canBeDecreased(resVal)) {
			done = control.decrease(resVal);
		}
		// The controller's events may have given this cell another value meanwhile
		if (!done && current==resVal)
			spinner.setValue(resVal.getPoints());
	}

}
