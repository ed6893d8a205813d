// Stand-in for the outside screen library org.cymeren.javafx: the skin of a ManagedScreen, a top bar with back button, title and buttons above the content.
package org.cymeren.javafx.skin;

import javafx.beans.InvalidationListener;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.ScreenManager;

/**
 * Top bar: back button (if BACK is offered), title, static buttons, context buttons. Center: the
 * screen's content. Follows later changes of the screen.
 */
public class ManagedScreenStructuredSkin extends SkinBase<ManagedScreen> {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private BorderPane layout;
	private HBox topBar;
	private Button btnBack;
	private Label lblTitle;

	private InvalidationListener buttonsListener;
	private InvalidationListener contentListener;

	//-------------------------------------------------------------------
	public ManagedScreenStructuredSkin(ManagedScreen screen) {
		super(screen);
		initComponents();
		initLayout();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		btnBack = new Button("<");
		btnBack.setId("back");

		lblTitle = new Label();
		lblTitle.getStyleClass().add("title");

		topBar = new HBox(10);
		topBar.getStyleClass().add("screen-top-bar");

		layout = new BorderPane();
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		topBar.setAlignment(Pos.CENTER_LEFT);
		topBar.setStyle("-fx-padding: 0.3em;");
		lblTitle.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(lblTitle, Priority.ALWAYS);

		layout.setTop(topBar);
		layout.setCenter(getSkinnable().getContent());
		updateTopBar();

		getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		ManagedScreen screen = getSkinnable();
		lblTitle.textProperty().bind(screen.titleProperty());

		btnBack.setOnAction(event -> goBack());

		buttonsListener = observable -> updateTopBar();
		screen.getNavigButtons().addListener(buttonsListener);
		screen.getStaticButtons().addListener(buttonsListener);
		screen.getContextButtons().addListener(buttonsListener);

		contentListener = observable -> layout.setCenter(getSkinnable().getContent());
		screen.contentProperty().addListener(contentListener);
	}

	//-------------------------------------------------------------------
	private void updateTopBar() {
		ManagedScreen screen = getSkinnable();
		topBar.getChildren().clear();
		if (screen.getNavigButtons().contains(CloseType.BACK))
			topBar.getChildren().add(btnBack);
		topBar.getChildren().add(lblTitle);
		topBar.getChildren().addAll(screen.getStaticButtons());
		topBar.getChildren().addAll(screen.getContextButtons());
	}

	//-------------------------------------------------------------------
	/**
	 * Content wider than the screen runs off at the right, not at both sides.
	 */
	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		layout.resizeRelocate(x, y, w, h);
	}

	//-------------------------------------------------------------------
	private void goBack() {
		ManagedScreen screen = getSkinnable();
		ScreenManager manager = screen.getScreenManager();
		if (manager==null) {
			logger.warn("Back pressed on a screen not shown by a screen manager: "+screen);
			return;
		}
		manager.close(screen, CloseType.BACK);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.SkinBase#dispose()
	 */
	@Override
	public void dispose() {
		ManagedScreen screen = getSkinnable();
		if (screen!=null) {
			lblTitle.textProperty().unbind();
			screen.getNavigButtons().removeListener(buttonsListener);
			screen.getStaticButtons().removeListener(buttonsListener);
			screen.getContextButtons().removeListener(buttonsListener);
			screen.contentProperty().removeListener(contentListener);
		}
		layout.setCenter(null);
		topBar.getChildren().clear();
		super.dispose();
	}

}
