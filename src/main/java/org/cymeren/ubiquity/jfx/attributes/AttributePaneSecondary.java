/*
 * Lists the derived attributes, each with its current value and no controls. The constructor
 * builds one name label and one value label per secondary attribute, lays them out in two columns
 * and registers the pane with the GenerationEventDispatcher. setData sets the character, and
 * refresh writes each attribute's getValue, both then and on every ATTRIBUTE_CHANGED event.
 * createNameLabel is package-level, so the primary pane builds its name labels the same way.
 */
package org.cymeren.ubiquity.jfx.attributes;

import java.util.EnumMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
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
 * Grid of the derived attributes, name and value per row. They cannot be changed directly and
 * follow the primary attributes.
 */
public class AttributePaneSecondary extends GridPane implements GenerationEventListener {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	/**
	 * The cast expects the bundle to be loaded from a properties file; it supplies the
	 * "label.derived" heading.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private AttributeController control;
	private CharGenMode mode;
	/**
	 * Stays null until setData, which is why refresh checks it first.
	 */
	private UbiquityCharacter model;

	private Label heading;
	private Map<Attribute, Label> names;
	/**
	 * Both maps are filled only for Attribute.secondaryValues().
	 */
	private Map<Attribute, Label> values;

	//-------------------------------------------------------------------
	public AttributePaneSecondary(AttributeController control, CharGenMode mode) {
		this.control = control;
		this.mode    = mode;

		initComponents();
		initLayout();

		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		heading = new Label(UI.getString("label.derived"));
		heading.getStyleClass().add("section-head");

		names  = new EnumMap<>(Attribute.class);
		values = new EnumMap<>(Attribute.class);
		for (Attribute attr : Attribute.secondaryValues()) {
			names.put(attr, createNameLabel(attr));
			// The value shows "-" until a character has been set.
			values.put(attr, new Label("-"));
		}
	}

	//-------------------------------------------------------------------
	/**
	 * AttributeScreen shows the description of the attribute found in the user data of the label
	 * under the mouse. The label's text node is kept from taking the mouse, so that the label
	 * itself is the target even over its text.
	 */
	static Label createNameLabel(Attribute attr) {
		// The label shows the attribute's name, and its user data holds the Attribute constant
		// itself.
		Label name = new Label(attr.getName());
		name.setUserData(attr);
		// A Label builds its child nodes through its skin, so the walk waits for a skin to be set
		// and runs again if the skin is ever replaced.
		name.skinProperty().addListener( (ov,o,n) -> {
			for (Node child : name.getChildrenUnmodifiable())
				child.setMouseTransparent(true);
		});
		return name;
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("content");
		setHgap(20);
		setVgap(10);

		// The heading spans both columns and takes row 0, so the attributes start at row 1.
		add(heading, 0, 0, 2, 1);
		GridPane.setMargin(heading, new Insets(0,0,10,0));

		int row = 1;
		for (Attribute attr : Attribute.secondaryValues()) {
			Label value = values.get(attr);
			value.getStyleClass().add("text-subheader");
			// Right-aligns the numbers so that values of one and two digits line up.
			GridPane.setHalignment(value, HPos.RIGHT);

			add(names.get(attr), 0, row);
			add(value          , 1, row);
			row++;
		}
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		// Refreshes at once, so values appear without waiting for the next event.
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// Events may come before a character is set
		if (model==null)
			return;
		for (Attribute attr : Attribute.secondaryValues()) {
			// Uses getValue, the derived result, because derived attributes have no bought points.
			values.get(attr).setText(String.valueOf(model.getAttribute(attr).getValue()));
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		// Only attribute changes alter derived values; experience events are ignored here because
		// this pane has no buttons.
		case ATTRIBUTE_CHANGED:
			logger.debug("rcv "+event.getType());
			refresh();
			break;
		default:
			break;
		}
	}

}
