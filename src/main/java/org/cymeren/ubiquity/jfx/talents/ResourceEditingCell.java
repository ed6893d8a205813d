/*
 * Table cell that edits a resource's points with a non-cyclic horizontal spinner offering -2 to 5.
 * Each spin is forwarded as one increase or decrease to the resource controller when allowed;
 * otherwise the spinner snaps back to the resource's current points.
 */
package org.cymeren.ubiquity.jfx.talents;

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
	
	public ResourceEditingCell(ResourceController charGen) {
		this.charGen = charGen;
		box = new HorizontalSpinner<Integer>();
		box.getItems().addAll(-2,-1,0,1,2,3,4,5);
		box.valueProperty().addListener(this);
		box.setCyclic(false);
		setAlignment(Pos.CENTER);
	}
	
	@Override
	protected void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        
        if (item == null || empty || getTableRow()==null) {
            setGraphic(null);
            return;
        }
		// The edited resource is the row's item, re-read on each update since cells are reused
		// across rows.
		resource = getTableRow().getItem();
        if (resource==null) return;
        
        box.valueProperty().set(resource.getPoints());
        setGraphic(box);
	}

	@Override
	public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		// With 1 point, spinning to 2 calls increase only if canBeIncreased allows it; when the
		// step is not allowed the spinner is reset to 1.
		if ( (newValue.intValue()>resource.getPoints()) && charGen.canBeIncreased(resource)) {
			charGen.increase(resource);
		} else if ( (newValue.intValue()<resource.getPoints()) && charGen.canBeDecreased(resource)) {
			charGen.decrease(resource);
		} else {
			box.valueProperty().set(resource.getPoints());
		}
	}


}
