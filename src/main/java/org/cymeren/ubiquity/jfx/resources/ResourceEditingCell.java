/*
 * Table cell that edits a resource value's points with a spinner backed by the ResourceController.
 * updateItem loads the row's current points into the spinner. Each spinner change makes one
 * increase or decrease call, or snaps the spinner back when the controller refuses.
 */
package org.cymeren.ubiquity.jfx.resources;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.TableCell;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.charctrl.ResourceController;

class ResourceEditingCell extends TableCell<ResourceValue, Number> implements ChangeListener<Integer> {

	private HorizontalSpinner<Integer> box;
	private ResourceController charGen;
	private ResourceValue resource;

	//--------------------------------------------------------------------
	public ResourceEditingCell(ResourceController parent) {
		this.charGen = parent;
		box = new HorizontalSpinner<>();
		// Offers -2 to 5; because it is non-cyclic, stepping stops at either end.
		box.getItems().addAll(-2,-1,0,1,2,3,4,5);
		box.valueProperty().addListener(this);
		box.setCyclic(false);

		setAlignment(Pos.CENTER);
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.TableCell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	protected void updateItem(Number item, boolean empty) {
		super.updateItem(item, empty);
		if (item == null  || empty) {
			setGraphic(null);
		} else if (getTableRow()!=null) {
			// The cell's Number item serves only as an empty check; the points are read from the
			// row's ResourceValue.
			resource = getTableRow().getItem();
			if (resource==null) {
				return;
			}

			// Edit points
			box.valueProperty().set( resource.getPoints());
			setGraphic(box);
		} else {
			setGraphic(null);
		}
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.beans.value.ChangeListener#changed(javafx.beans.value.ObservableValue, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void changed(ObservableValue<? extends Integer> value, Integer oldVal, Integer newVal) {
		if (newVal>resource.getPoints() && charGen.canBeIncreased(resource)) {
			charGen.increase(resource);
		} else
			if (newVal<resource.getPoints() && charGen.canBeDecreased(resource)) {
				charGen.decrease(resource);
			} else {
				// A refused change resets the spinner to the stored points. Example: points 2,
				// spinner moved to 3, increase refused, so it returns to 2.
				box.valueProperty().set( resource.getPoints());
			}

	}

}
