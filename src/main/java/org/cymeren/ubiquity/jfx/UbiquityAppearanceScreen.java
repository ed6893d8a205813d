/*
 * A single listener, the screen itself, watches the text of all four fields and tells them apart
 * by the identity of their text property. setData stores the model and fills the fields while the
 * filling flag is raised, so filling writes nothing back and sends no event. Before setData the
 * model is null and every change is ignored. After that, every edit that gives a valid value is
 * written to the model, and BASE_DATA_CHANGED is sent through the static dispatcher with the
 * character as key.
 */
package org.cymeren.ubiquity.jfx;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.skin.ManagedScreenStructuredSkin;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * Screen for editing the looks of one character: size, weight, hair and eye colour. Every change
 * goes straight into the model and is announced as BASE_DATA_CHANGED. Size and weight take whole
 * numbers only; any other text is refused and the field goes back to its previous text.
 */
public class UbiquityAppearanceScreen extends ManagedScreen implements ChangeListener<String> {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterController control;
	private ViewMode mode;
	private UbiquityCharacter model;

	private TextField tfSize;
	private TextField tfWeight;
	private TextField tfHair;
	private TextField tfEyes;

	/** True while setData fills the fields, so that filling is not taken for user input */
	private boolean filling;

	//-------------------------------------------------------------------
	public UbiquityAppearanceScreen(CharacterController control, ViewMode mode) {
		this.control = control;
		this.mode    = mode;

		initComponents();
		initLayout();
		initInteractivity();
		setSkin(new ManagedScreenStructuredSkin(this));
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		// BACK is the only navigation button added here.
		getNavigButtons().add(CloseType.BACK);
		setTitle(UI.getString("screen.appearance.title"));

		tfSize   = new TextField();
		tfWeight = new TextField();
		tfHair   = new TextField();
		tfEyes   = new TextField();
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		Label hdSize   = new Label(UI.getString("label.size"));
		Label hdWeight = new Label(UI.getString("label.weight"));
		Label hdHair   = new Label(UI.getString("label.hair"));
		Label hdEyes   = new Label(UI.getString("label.eyes"));
		// Only size and weight have a unit in the third column; hair and eyes leave it empty.
		Label unitSize   = new Label(UI.getString("label.size.unit"));
		Label unitWeight = new Label(UI.getString("label.weight.unit"));

		hdSize.getStyleClass().add("text-small-subheader");
		hdWeight.getStyleClass().add("text-small-subheader");
		hdHair.getStyleClass().add("text-small-subheader");
		hdEyes.getStyleClass().add("text-small-subheader");

		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(15);
		// Column 0 holds the headers, column 1 the fields and column 2 the units, one row per
		// property.
		grid.add(hdSize    , 0, 0);
		grid.add(tfSize    , 1, 0);
		grid.add(unitSize  , 2, 0);
		grid.add(hdWeight  , 0, 1);
		grid.add(tfWeight  , 1, 1);
		grid.add(unitWeight, 2, 1);
		grid.add(hdHair    , 0, 2);
		grid.add(tfHair    , 1, 2);
		grid.add(hdEyes    , 0, 3);
		grid.add(tfEyes    , 1, 3);
		grid.getStyleClass().addAll("content", "text-body");

		setContent(grid);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// The same listener object serves all four fields.
		tfSize.textProperty().addListener(this);
		tfWeight.textProperty().addListener(this);
		tfHair.textProperty().addListener(this);
		tfEyes.textProperty().addListener(this);
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		// Puts the character's name in front of the plain title set in initComponents.
		setTitle(model.getName()+" / "+UI.getString("screen.appearance.title"));

		// The flag is cleared in finally, so a failing getter cannot leave the screen ignoring all
		// later input.
		filling = true;
		try {
			tfSize.setText(String.valueOf(model.getSize()));
			tfWeight.setText(String.valueOf(model.getWeight()));
			tfHair.setText(model.getHairColor());
			tfEyes.setText(model.getEyeColor());
		} finally {
			filling = false;
		}
	}

	//-------------------------------------------------------------------
	/*
	 * Text of one of the fields changed
	 */
	@Override
	public void changed(ObservableValue<? extends String> value, String oldText, String newText) {
		// Ignores changes made before setData or during filling, so they are not written back.
		if (filling || model==null)
			return;

		// Identity comparison picks the field, since all four share this listener.
		if (value==tfSize.textProperty()) {
			try {
				// Example: "180" sets 180 and "18a" throws. An empty field also throws, so the
				// field cannot be left empty. "-5" parses and is accepted.
				model.setSize(Integer.parseInt(newText));
			} catch (NumberFormatException e) {
				// Going back to the old text calls this method again with that text
				tfSize.setText(oldText);
				// The call caused by going back sets the model and sends the event itself, so this
				// call returns without doing either.
				return;
			}
		} else if (value==tfWeight.textProperty()) {
			try {
				model.setWeight(Integer.parseInt(newText));
			} catch (NumberFormatException e) {
				tfWeight.setText(oldText);
				return;
			}
		} else if (value==tfHair.textProperty()) {
			// Hair and eye colour are taken as typed, empty text included.
			model.setHairColor(newText);
		} else if (value==tfEyes.textProperty()) {
			model.setEyeColor(newText);
		}

		logger.debug("Appearance changed to "+model.getSize()+"/"+model.getWeight()+"/"+model.getHairColor()+"/"+model.getEyeColor());
		// Sent once for each accepted change, which means once per keystroke while typing. The
		// two-argument constructor leaves the value null.
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, model));
	}

}
