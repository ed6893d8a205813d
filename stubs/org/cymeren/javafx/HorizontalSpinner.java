// Stand-in for the outside screen library org.cymeren.javafx: picks one value of a list with "<" and ">" buttons.
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

/**
 * Steps through its items. As soon as it is shown with items and no value set, the first item
 * becomes the value. Without cycling the buttons stop at the ends; with cycling they wrap around.
 */
public class HorizontalSpinner<T> extends HBox {

	private ObservableList<T> items;
	private ObjectProperty<T> value;
	private Callback<T, String> converter;
	private boolean cyclic;

	private Button btnDec;
	private Label lblValue;
	private Button btnInc;

	//-------------------------------------------------------------------
	public HorizontalSpinner() {
		items = FXCollections.observableArrayList();
		value = new SimpleObjectProperty<>(this, "value");
		initComponents();
		initLayout();
		initInteractivity();
		refresh();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		btnDec = new Button("<");
		btnDec.setId("dec");
		lblValue = new Label();
		btnInc = new Button(">");
		btnInc.setId("inc");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("horizontal-spinner");
		setSpacing(5);
		setAlignment(Pos.CENTER_LEFT);
		lblValue.setAlignment(Pos.CENTER);
		getChildren().addAll(btnDec, lblValue, btnInc);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		btnDec.setOnAction(event -> decrement());
		btnInc.setOnAction(event -> increment());
		value.addListener( (ov,o,n) -> refresh());
		items.addListener( (ListChangeListener<T>) change -> {
			holdFirst();
			refresh();
		});
		sceneProperty().addListener( (ov,o,n) -> holdFirst());
	}

	//-------------------------------------------------------------------
	private void holdFirst() {
		if (getScene()!=null && value.get()==null && !items.isEmpty())
			value.set(items.get(0));
	}

	//-------------------------------------------------------------------
	private void refresh() {
		T current = value.get();
		if (current==null)
			lblValue.setText("");
		else if (converter!=null)
			lblValue.setText(converter.call(current));
		else
			lblValue.setText(String.valueOf(current));

		int index = items.indexOf(current);
		if (index<0) {
			btnDec.setDisable(true);
			btnInc.setDisable(true);
		} else if (cyclic) {
			btnDec.setDisable(items.size()<2);
			btnInc.setDisable(items.size()<2);
		} else {
			btnDec.setDisable(index==0);
			btnInc.setDisable(index==items.size()-1);
		}
	}

	//-------------------------------------------------------------------
	public ObservableList<T> getItems() {
		return items;
	}

	//-------------------------------------------------------------------
	public ObjectProperty<T> valueProperty() {
		return value;
	}

	//-------------------------------------------------------------------
	public T getValue() {
		return value.get();
	}

	//-------------------------------------------------------------------
	public void setValue(T data) {
		value.set(data);
	}

	//-------------------------------------------------------------------
	/**
	 * @param converter gives the text shown for a value; null uses toString()
	 */
	public void setConverter(Callback<T, String> converter) {
		this.converter = converter;
		refresh();
	}

	//-------------------------------------------------------------------
	/**
	 * @param cyclic true to wrap around at the ends of the list
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		refresh();
	}

	//-------------------------------------------------------------------
	/**
	 * Steps to the next item. Does nothing if the value is not one of the items.
	 */
	public void increment() {
		int index = items.indexOf(value.get());
		if (index<0)
			return;
		if (index<items.size()-1)
			value.set(items.get(index+1));
		else if (cyclic)
			value.set(items.get(0));
	}

	//-------------------------------------------------------------------
	/**
	 * Steps to the previous item. Does nothing if the value is not one of the items.
	 */
	public void decrement() {
		int index = items.indexOf(value.get());
		if (index<0)
			return;
		if (index>0)
			value.set(items.get(index-1));
		else if (cyclic)
			value.set(items.get(items.size()-1));
	}

}
