// Stand-in for the outside screen library org.cymeren.javafx: the row of OK/Cancel buttons used in modal dialogs.
package org.cymeren.javafx.skin;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import org.cymeren.javafx.CloseType;

/**
 * One button per offered close type (OK and Cancel). A press hands the button's close type to the
 * action consumer.
 */
public class NavigButtonControl extends HBox {

	private Map<CloseType, Button> buttons;
	private Consumer<CloseType> onAction;

	//-------------------------------------------------------------------
	public NavigButtonControl() {
		initComponents();
		initLayout();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		buttons = new EnumMap<>(CloseType.class);

		Button btnOK = new Button("OK");
		btnOK.setId("ok");
		btnOK.setDefaultButton(true);
		buttons.put(CloseType.OK, btnOK);

		Button btnCancel = new Button("Cancel");
		btnCancel.setId("cancel");
		btnCancel.setCancelButton(true);
		buttons.put(CloseType.CANCEL, btnCancel);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		setSpacing(10);
		setAlignment(Pos.CENTER_RIGHT);
		getStyleClass().add("navig-buttons");
		getChildren().addAll(buttons.values());
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		for (Map.Entry<CloseType, Button> entry : buttons.entrySet()) {
			CloseType type = entry.getKey();
			entry.getValue().setOnAction(event -> {
				if (onAction!=null)
					onAction.accept(type);
			});
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Enables or disables the button of the given close type. Types without a button are ignored.
	 */
	public void setDisabled(CloseType type, boolean disabled) {
		Button button = buttons.get(type);
		if (button!=null)
			button.setDisable(disabled);
	}

	//-------------------------------------------------------------------
	/**
	 * @param onAction called with the close type of the pressed button; null for none
	 */
	public void setOnAction(Consumer<CloseType> onAction) {
		this.onAction = onAction;
	}

}
