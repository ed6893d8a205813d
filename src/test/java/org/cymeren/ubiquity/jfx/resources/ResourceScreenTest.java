/*
 * Drives the resource screen of a created character by simulated drag and drop. A resource dropped
 * on the selected list is taken and its spinner raises it. Dropping it back on the available list
 * gives it up, and dropping it on the trash removes it. After each step the test checks the row
 * count and the free and invested experience.
 */
package org.cymeren.ubiquity.jfx.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;

import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.jfx.CharacterScreenTestBase;
import org.cymeren.ubiquity.jfx.PointsPane;
import org.junit.jupiter.api.Test;

class ResourceScreenTest extends CharacterScreenTestBase {

	//-------------------------------------------------------------------
	/** What a drag from the selected column carries. */
	private static String dragged(ResourceValue value) {
		// With id contacts, comment met and a null id reference this gives
		// "resource:contacts|desc=met|idref=null", since string concatenation prints null as
		// "null".
		return "resource:"+value.getModifyable().getId()+"|desc="+value.getComment()+"|idref="+value.getIdReference();
	}

	//-------------------------------------------------------------------
	@Test
	void resourcesAreTakenLevelledGivenUpAndTrashedByDragAndDrop() {
		ResourceScreen screen = open(createCharacter(), 3);
		DnDResourcePane pane = field(screen, "resources");
		Node available = pane.lookup("#available");
		@SuppressWarnings("unchecked")
		ListView<ResourceValue> selected = (ListView<ResourceValue>)pane.lookup("#selected");
		Node trash = field(pane, "nodeTrash");
		PointsPane points = field(screen, "points");
		Label free = field(points, "lblExpLeft");
		Label invested = field(points, "lblExpInvested");

		// A plain id dragged from the available list takes the resource: one row, with 5 of 30
		// spent.
		fx(() -> drop(selected, available, "contacts"));
		assertEquals(List.of(1, "25", "5"), fx(() -> List.of(selected.getItems().size(), free.getText(), invested.getText())));
		fx(() -> {
			// Raises the spinner of the first non-empty cell, the only resource taken so far.
			for (ResourceValueListCell cell : nodes(shown(), ResourceValueListCell.class))
				if (cell.getItem()!=null) {
					((HorizontalSpinner<?>)field(cell, "spinner")).increment();
					break;
				}
		});
		// The second point costs 10 more: 15 free and 15 invested.
		assertEquals(List.of(2, "15", "15"), fx(() -> List.of(model.getResources().get(0).getPoints(), free.getText(), invested.getText())));
		// Dragging the taken resource back onto the available list gives it up and refunds all 15.
		fx(() -> drop(available, selected, dragged(model.getResources().get(0))));
		assertEquals(List.of(0, "30", "0"), fx(() -> List.of(selected.getItems().size(), free.getText(), invested.getText())));

		fx(() -> drop(selected, available, "wealth"));
		fx(() -> drop(trash, selected, dragged(model.getResources().get(0))));
		// Trashing removes wealth's row, while free and invested stay at 25 and 5, as they were
		// after taking it.
		assertEquals(List.of(0, "25", "5"), fx(() -> List.of(selected.getItems().size(), free.getText(), invested.getText())));
	}

}
