/*
 * Shows one row per primary attribute with its name, its points and two buttons that ask the
 * AttributeController to lower or raise it. The constructor builds the controls, places them in
 * the grid, wires the buttons and then registers the pane with the GenerationEventDispatcher.
 * setData supplies the character. refresh copies each attribute's points and the controller's
 * current answers into its row, both when a character is set and when an attribute or experience
 * event arrives. Until setData has run, refresh leaves every row at its "-" placeholder.
 */
package org.cymeren.ubiquity.jfx.attributes;

import java.util.EnumMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

/**
 * Grid of the primary attributes: name, decrease button, points and increase button per row.
 * The buttons are enabled only while the controller allows the step.
 */
public class AttributePanePrimary extends GridPane implements GenerationEventListener {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	/**
	 * The cast expects the bundle to be loaded from a properties file; it supplies the heading
	 * text.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private AttributeController control;
	private CharGenMode mode;
	/**
	 * Stays null until setData, which is why refresh checks it first.
	 */
	private UbiquityCharacter model;

	private Label heading;
	/**
	 * The four maps are filled only for Attribute.primaryValues(), so a lookup with any other
	 * attribute returns null.
	 */
	private Map<Attribute, Label> names;
	private Map<Attribute, Button> decButtons;
	private Map<Attribute, Label> values;
	private Map<Attribute, Button> incButtons;

	//-------------------------------------------------------------------
	public AttributePanePrimary(AttributeController control, CharGenMode mode) {
		this.control = control;
		this.mode    = mode;

		initComponents();
		initLayout();
		initInteractivity();

		// The pane registers only after all its controls exist, so any event it receives finds
		// every map filled.
		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		heading = new Label(UI.getString("label.primary"));
		heading.getStyleClass().add("section-head");

		names      = new EnumMap<>(Attribute.class);
		decButtons = new EnumMap<>(Attribute.class);
		values     = new EnumMap<>(Attribute.class);
		incButtons = new EnumMap<>(Attribute.class);
		for (Attribute attr : Attribute.primaryValues()) {
			// The name label comes from AttributePaneSecondary, so labels in both panes carry
			// their attribute as user data.
			names.put(attr, AttributePaneSecondary.createNameLabel(attr));
			decButtons.put(attr, new Button("-"));
			values.put(attr, new Label("-"));
			incButtons.put(attr, new Button("+"));
		}
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("content");
		setHgap(10);
		setVgap(10);

		// The heading spans all four columns of the attribute rows and takes row 0, so the
		// attributes start at row 1.
		add(heading, 0, 0, 4, 1);
		GridPane.setMargin(heading, new Insets(0,0,10,0));

		int row = 1;
		for (Attribute attr : Attribute.primaryValues()) {
			Label value = values.get(attr);
			// A minimum width keeps the column from narrowing or widening as the number changes
			// between one and two digits.
			value.setMinWidth(30);
			value.setAlignment(Pos.CENTER);
			value.getStyleClass().add("text-subheader");
			// Lets the name label stretch across column 0 instead of keeping only the width of its
			// text.
			names.get(attr).setMaxWidth(Double.MAX_VALUE);

			add(names.get(attr)     , 0, row);
			add(decButtons.get(attr), 1, row);
			add(value               , 2, row);
			add(incButtons.get(attr), 3, row);
			row++;
		}
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		for (Attribute attr : Attribute.primaryValues()) {
			// Each handler captures its own attr. The result of the call is ignored, because the
			// display is updated by the controller's change events.
			decButtons.get(attr).setOnAction(event -> control.decrease(attr));
			incButtons.get(attr).setOnAction(event -> control.increase(attr));
		}
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// Events may come before a character is set
		if (model==null)
			return;
		for (Attribute attr : Attribute.primaryValues()) {
			// Shows getPoints, the points the player has bought, whereas the derived pane shows
			// getValue.
			values.get(attr).setText(String.valueOf(model.getAttribute(attr).getPoints()));
			// The controller is asked again on every refresh, so a button becomes enabled again
			// after any change that frees points or experience.
			decButtons.get(attr).setDisable(!control.canBeDecreased(attr));
			incButtons.get(attr).setDisable(!control.canBeIncreased(attr));
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Any other event type is ignored.
		switch (event.getType()) {
		case ATTRIBUTE_CHANGED:
		case EXPERIENCE_CHANGED:
			// Experience decides which steps are still affordable
			logger.debug("rcv "+event.getType());
			refresh();
			break;
		default:
			break;
		}
	}

}
