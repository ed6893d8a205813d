// Stand-in for the outside screen library org.cymeren.javafx: a full-window screen with title, content and buttons, shown by the ScreenManager.
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

import org.cymeren.javafx.skin.ManagedScreenStructuredSkin;

/**
 * A screen managed by a {@link ScreenManager}. It holds the data; the skin shows it.
 */
public class ManagedScreen extends Control implements ScreenManagerProvider {

	/** Set by the screen manager when the screen is shown */
	protected ScreenManager manager;

	private StringProperty title;
	private ObjectProperty<Node> content;
	private ObservableList<CloseType> navigButtons;
	private ObservableList<Button> staticButtons;
	private ObservableList<Button> contextButtons;

	//-------------------------------------------------------------------
	public ManagedScreen() {
		title          = new SimpleStringProperty(this, "title");
		content        = new SimpleObjectProperty<>(this, "content");
		navigButtons   = FXCollections.observableArrayList();
		staticButtons  = FXCollections.observableArrayList();
		contextButtons = FXCollections.observableArrayList();
		getStyleClass().add("managed-screen");
	}

	//-------------------------------------------------------------------
	@Override
	protected Skin<?> createDefaultSkin() {
		return new ManagedScreenStructuredSkin(this);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ScreenManagerProvider#getScreenManager()
	 */
	@Override
	public ScreenManager getScreenManager() {
		return manager;
	}

	//-------------------------------------------------------------------
	public StringProperty titleProperty() {
		return title;
	}

	//-------------------------------------------------------------------
	public String getTitle() {
		return title.get();
	}

	//-------------------------------------------------------------------
	public void setTitle(String value) {
		title.set(value);
	}

	//-------------------------------------------------------------------
	public ObjectProperty<Node> contentProperty() {
		return content;
	}

	//-------------------------------------------------------------------
	public Node getContent() {
		return content.get();
	}

	//-------------------------------------------------------------------
	public void setContent(Node value) {
		content.set(value);
	}

	//-------------------------------------------------------------------
	/**
	 * @return the navigation buttons offered, e.g. BACK
	 */
	public ObservableList<CloseType> getNavigButtons() {
		return navigButtons;
	}

	//-------------------------------------------------------------------
	/**
	 * @return buttons that are always shown in the top bar
	 */
	public ObservableList<Button> getStaticButtons() {
		return staticButtons;
	}

	//-------------------------------------------------------------------
	/**
	 * @return buttons that belong to the current selection, shown after the static ones
	 */
	public ObservableList<Button> getContextButtons() {
		return contextButtons;
	}

	//-------------------------------------------------------------------
	/**
	 * Called by the screen manager before the screen is closed.
	 * @return false to refuse closing
	 */
	public boolean close(CloseType type) {
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * Called by the screen manager when a screen shown on top of this one was closed.
	 */
	public void childClosed(ManagedScreen child, CloseType type) {
	}

}
