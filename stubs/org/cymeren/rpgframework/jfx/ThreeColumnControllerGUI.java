// Stand-in for the outside library org.cymeren.rpgframework: three columns (available list, selected list, trash area) with drag and drop hooks.
package org.cymeren.rpgframework.jfx;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

/**
 * Column 1 lists available items, column 2 selected items, column 3 holds a trash area. Each
 * column has a header. Drags start from list cells and are handed to the drag consumers; drops on
 * a list coming from the other list (or elsewhere) are handed to the drop consumers.
 */
public class ThreeColumnControllerGUI<A,S> extends HBox {

	private Label header1;
	private Label header2;
	private Label header3;
	private ListView<A> listAvailable;
	private ListView<S> listSelected;
	private VBox column1;
	private VBox column2;
	private VBox column3;
	private Node trashArea;

	private BiConsumer<MouseEvent, A> dragAvailable;
	private BiConsumer<MouseEvent, S> dragSelected;
	private Consumer<DragEvent> dropAtAvailable;
	private Consumer<DragEvent> dropAtSelected;

	//-------------------------------------------------------------------
	public ThreeColumnControllerGUI() {
		initComponents();
		initLayout();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		header1 = new Label();
		header2 = new Label();
		header3 = new Label();

		listAvailable = new ListView<>();
		listAvailable.setId("available");
		listSelected  = new ListView<>();
		listSelected.setId("selected");

		column1 = new VBox(10);
		column2 = new VBox(10);
		column3 = new VBox(10);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		setSpacing(20);
		header1.getStyleClass().add("section-head");
		header2.getStyleClass().add("section-head");
		header3.getStyleClass().add("section-head");

		listAvailable.setMaxHeight(Double.MAX_VALUE);
		listSelected.setMaxHeight(Double.MAX_VALUE);
		VBox.setVgrow(listAvailable, Priority.ALWAYS);
		VBox.setVgrow(listSelected, Priority.ALWAYS);

		column1.getChildren().addAll(header1, listAvailable);
		column2.getChildren().addAll(header2, listSelected);
		column3.getChildren().addAll(header3);
		getChildren().addAll(column1, column2, column3);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		listAvailable.setOnDragOver(event -> dragOver(event, listAvailable, dropAtAvailable));
		listSelected .setOnDragOver(event -> dragOver(event, listSelected , dropAtSelected));
		listAvailable.setOnDragDropped(event -> {
			if (dropAtAvailable!=null)
				dropAtAvailable.accept(event);
		});
		listSelected.setOnDragDropped(event -> {
			if (dropAtSelected!=null)
				dropAtSelected.accept(event);
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Accepts strings dragged from anywhere but the target list itself, if anyone takes the drop.
	 */
	private void dragOver(DragEvent event, ListView<?> target, Consumer<DragEvent> dropHandler) {
		if (dropHandler!=null
				&& event.getDragboard().hasString()
				&& !isInside(event.getGestureSource(), target)) {
			event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
		}
		event.consume();
	}

	//-------------------------------------------------------------------
	private static boolean isInside(Object source, Node container) {
		if (!(source instanceof Node))
			return false;
		for (Node node = (Node)source; node!=null; node = node.getParent()) {
			if (node==container)
				return true;
		}
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * Shows or hides the column headers. Hidden headers take no space.
	 */
	public void setHeadersVisible(boolean visible) {
		for (Label header : new Label[]{header1, header2, header3}) {
			header.setVisible(visible);
			header.setManaged(visible);
		}
	}

	//-------------------------------------------------------------------
	public void setColumn1Header(String text) {
		header1.setText(text);
	}

	//-------------------------------------------------------------------
	public void setColumn2Header(String text) {
		header2.setText(text);
	}

	//-------------------------------------------------------------------
	public void setColumn3Header(String text) {
		header3.setText(text);
	}

	//-------------------------------------------------------------------
	/**
	 * Cells made by the factory report drags to the consumer set with setDragAvailable. Null
	 * restores the default cells, which start no drags.
	 */
	public void setCellFactoryAvailable(Callback<ListView<A>, ListCell<A>> factory) {
		if (factory==null) {
			listAvailable.setCellFactory(null);
			return;
		}
		listAvailable.setCellFactory(list -> {
			ListCell<A> cell = factory.call(list);
			cell.setOnDragDetected(event -> {
				if (dragAvailable!=null)
					dragAvailable.accept(event, cell.getItem());
			});
			return cell;
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Cells made by the factory report drags to the consumer set with setDragSelected. Null
	 * restores the default cells, which start no drags.
	 */
	public void setCellFactorySelected(Callback<ListView<S>, ListCell<S>> factory) {
		if (factory==null) {
			listSelected.setCellFactory(null);
			return;
		}
		listSelected.setCellFactory(list -> {
			ListCell<S> cell = factory.call(list);
			cell.setOnDragDetected(event -> {
				if (dragSelected!=null)
					dragSelected.accept(event, cell.getItem());
			});
			return cell;
		});
	}

	//-------------------------------------------------------------------
	/**
	 * @param handler gets the mouse event and the item (null for an empty cell) when a drag
	 *   starts on a cell of the available list
	 */
	public void setDragAvailable(BiConsumer<MouseEvent, A> handler) {
		this.dragAvailable = handler;
	}

	//-------------------------------------------------------------------
	/**
	 * @param handler gets the mouse event and the item (null for an empty cell) when a drag
	 *   starts on a cell of the selected list
	 */
	public void setDragSelected(BiConsumer<MouseEvent, S> handler) {
		this.dragSelected = handler;
	}

	//-------------------------------------------------------------------
	/**
	 * @param handler gets drops on the available list
	 */
	public void setDropAtAvailable(Consumer<DragEvent> handler) {
		this.dropAtAvailable = handler;
	}

	//-------------------------------------------------------------------
	/**
	 * @param handler gets drops on the selected list
	 */
	public void setDropAtSelected(Consumer<DragEvent> handler) {
		this.dropAtSelected = handler;
	}

	//-------------------------------------------------------------------
	/**
	 * Puts the node into the third column, below its header, replacing an earlier one.
	 */
	public void setTrashArea(Node node) {
		if (trashArea!=null)
			column3.getChildren().remove(trashArea);
		trashArea = node;
		if (node!=null)
			column3.getChildren().add(node);
	}

	//-------------------------------------------------------------------
	public ObservableList<A> getItemsAvailable() {
		return listAvailable.getItems();
	}

	//-------------------------------------------------------------------
	public ObservableList<S> getItemsSelected() {
		return listSelected.getItems();
	}

}
