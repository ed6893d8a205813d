// Stand-in for the outside screen library org.cymeren.javafx: keeps a stack of screens on one stage and shows modal dialogs.
package org.cymeren.javafx;

import java.util.ArrayDeque;
import java.util.Deque;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.apache.log4j.Logger;
import org.cymeren.javafx.skin.NavigButtonControl;

/**
 * Shows screens one at a time as the root of the stage's scene. Shown screens are stacked, so
 * closing the top one brings back the one below it.
 */
public class ScreenManager {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private Stage stage;
	private Deque<ManagedScreen> screens;

	//-------------------------------------------------------------------
	public ScreenManager(Stage stage) {
		this.stage = stage;
		this.screens = new ArrayDeque<>();
	}

	//-------------------------------------------------------------------
	/**
	 * Puts the screen on top of the stack and makes it the root of the stage's scene.
	 */
	public void show(ManagedScreen screen) {
		logger.debug("show "+screen);
		screen.manager = this;
		screens.push(screen);
		setRoot(screen);
	}

	//-------------------------------------------------------------------
	private void setRoot(Parent root) {
		Scene scene = stage.getScene();
		if (scene==null)
			stage.setScene(new Scene(root));
		else
			scene.setRoot(root);
	}

	//-------------------------------------------------------------------
	/**
	 * Asks the screen to close. If it agrees, it is taken from the stack, the screen below is shown
	 * again and told that its child closed.
	 * @return true if the screen closed
	 */
	public boolean close(ManagedScreen screen, CloseType type) {
		logger.debug("close "+screen+" with "+type);
		if (!screen.close(type)) {
			logger.debug("closing refused by "+screen);
			return false;
		}

		boolean wasOnTop = screens.peek()==screen;
		screens.remove(screen);
		if (!wasOnTop)
			return true;

		ManagedScreen previous = screens.peek();
		if (previous!=null) {
			setRoot(previous);
			previous.childClosed(screen, type);
		} else if (stage.getScene()!=null && stage.getScene().getRoot()==screen) {
			// Nothing left to show
			stage.getScene().setRoot(new Pane());
		}
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * Shows a modal dialog with the text, the content and OK/Cancel buttons and waits for it.
	 * @return the close type of the pressed button; CANCEL if the window was closed
	 */
	public CloseType showAlertAndCall(AlertType type, String text, Node content) {
		return (CloseType) showAlertAndCall(type, text, content, new NavigButtonControl());
	}

	//-------------------------------------------------------------------
	/**
	 * Shows a modal dialog with the text, the content and the given buttons and waits for it. The
	 * enabled states of the buttons stay as the caller set them.
	 * @return the CloseType of the pressed button; CANCEL if the window was closed
	 */
	public Object showAlertAndCall(AlertType type, String text, Node content, NavigButtonControl buttons) {
		Stage dialog = new Stage();
		dialog.initModality(Modality.APPLICATION_MODAL);
		if (stage!=null && stage.isShowing())
			dialog.initOwner(stage);

		Label lblText = new Label(text);
		lblText.setWrapText(true);
		lblText.setMaxWidth(500);

		VBox root = new VBox(10);
		root.getStyleClass().addAll("alert", type.name().toLowerCase());
		root.setStyle("-fx-padding: 1em;");
		root.getChildren().add(lblText);
		if (content!=null) {
			root.getChildren().add(content);
			VBox.setVgrow(content, Priority.ALWAYS);
		}
		root.getChildren().add(buttons);
		dialog.setScene(new Scene(root));
		if (stage!=null && stage.getScene()!=null)
			dialog.getScene().getStylesheets().addAll(stage.getScene().getStylesheets());

		CloseType[] result = { CloseType.CANCEL };
		buttons.setOnAction(pressed -> {
			result[0] = pressed;
			dialog.close();
		});
		try {
			dialog.showAndWait();
		} finally {
			buttons.setOnAction(null);
			// Release the caller's nodes so they can be reused elsewhere
			root.getChildren().clear();
		}
		logger.debug("dialog closed with "+result[0]);
		return result[0];
	}

}
