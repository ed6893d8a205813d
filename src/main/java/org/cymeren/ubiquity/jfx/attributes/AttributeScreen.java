/*
 * Builds the attribute editing screen: a points pane beside a vertical tile pane that holds the
 * primary and secondary attribute panes and a box describing one attribute. The constructor loads
 * a help bundle chosen by the ruleset's roleplaying system, builds the parts, lays them out, wires
 * mouse handlers, sets the skin and registers with the generation event dispatcher, and close
 * unregisters it. Hovering labels whose user data is an Attribute changes the described attribute,
 * and setData fills the panes and starts with charisma described. Experience and attribute-points
 * events refresh the points pane.
 */
package org.cymeren.ubiquity.jfx.attributes;

import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.event.EventTarget;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.skin.ManagedScreenStructuredSkin;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.jfx.PointsPane;

public class AttributeScreen extends ManagedScreen implements GenerationEventListener {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");
	/**
	 * Bundle base name, kept for log messages; for a system constant FOO it is
	 * "i18n/foo/core_help".
	 */
	private String descrProperties;
	private PropertyResourceBundle DESCRIPTIONS;
	
	private CharacterController control;
	
	private AttributePanePrimary primary;
	private AttributePaneSecondary secondary;

	private Label focusAttributeName;
	private Label focusAttributeDescription;
	
	/**
	 * Attribute currently described, so that repeated mouse moves over the same label skip the
	 * lookup.
	 */
	private Attribute focussed;
	
	private TilePane flow;
	
	private PointsPane points;
	
	private HBox content;
	
	//--------------------------------------------------------------------
	public AttributeScreen(CharacterController control) {
		this.control = control;
		// The check comes after the assignment, but the bundle lookup below dereferences control,
		// so a null controller must be rejected here.
		if (control==null)
			throw new NullPointerException();
		// Get resource bundle for descriptions
		descrProperties = "i18n/"+control.getRuleset().getRoleplayingSystem().name().toLowerCase()+"/core_help";
		DESCRIPTIONS = (PropertyResourceBundle)ResourceBundle.getBundle(descrProperties);

		initComponents();
		initLayout();
		initInteractivity();
		setSkin(new ManagedScreenStructuredSkin(this));
		
		// Registration lasts until close removes it; until then every dispatched generation event
		// reaches handleGenerationEvent.
		GenerationEventDispatcher.addListener(this);
	}

	//--------------------------------------------------------------------
	private void initComponents() {
		// Only a back button is offered, and close accepts any close type.
		getNavigButtons().add(CloseType.BACK);
		
		super.setTitle(UI.getString("label.attributes"));
		

		flow  = new TilePane(Orientation.VERTICAL);
		
		focusAttributeName = new Label();
		focusAttributeName.getStyleClass().add("section-head");
		focusAttributeName.setWrapText(true);
		focusAttributeDescription = new Label();
		focusAttributeDescription.setWrapText(true);
		focusAttributeDescription.getStyleClass().add("text-body");
		focusAttributeDescription.setMaxHeight(Double.MAX_VALUE);
		focusAttributeDescription.setTextAlignment(TextAlignment.JUSTIFY);
		focusAttributeDescription.setAlignment(Pos.TOP_LEFT);
		
		primary = new AttributePanePrimary(control.getAttributeController(), control.getMode());
		secondary = new AttributePaneSecondary(control.getAttributeController(), control.getMode());

		points = new PointsPane(control);
	}

	//--------------------------------------------------------------------
	private void initLayout() {
		VBox box = new VBox();
		box.setSpacing(20);
		box.getChildren().addAll(focusAttributeName, focusAttributeDescription);
		box.getStyleClass().add("content");
		
		// Vertical tiles of width 450 stack the two panes and the description box in columns.
		flow.setPrefTileWidth(450);
		flow.setHgap(20);
		flow.setVgap(20);
		flow.getChildren().addAll(primary, secondary, box);
		
		content = new HBox();
		content.setSpacing(20);
		content.getChildren().addAll(points, flow);
		// Bottom margin keeps the points pane off the screen's lower edge.
		HBox.setMargin(points, new Insets(0,0,20,0));

		super.setContent(content);
	}

	//--------------------------------------------------------------------
	private void initInteractivity() {
		// Both entered and moved are needed: entered alone would miss moving from one label to
		// another inside the same pane.
		primary.setOnMouseEntered(event -> mouseFocusChanged(event));
		primary.setOnMouseMoved(event -> mouseFocusChanged(event));
		secondary.setOnMouseEntered(event -> mouseFocusChanged(event));
		secondary.setOnMouseMoved(event -> mouseFocusChanged(event));
	}

	//--------------------------------------------------------------------
	private void mouseFocusChanged(MouseEvent event) {
		EventTarget source = event.getTarget();
		// Events whose target is not a label carrying an Attribute, such as gaps between labels,
		// leave the current description unchanged.
		if (source instanceof Label && ((Label)source).getUserData() instanceof Attribute) {
			Attribute data = (Attribute) ((Label)source).getUserData();
			// Identity comparison is enough because Attribute constants are unique instances.
			if (data==focussed)
				return;
			logger.debug("Focus changes to "+data);
			focusAttributeName.setText(data.getName());
			// For charisma this gives "attribute.charisma.desc".
			String key = "attribute."+data.name().toLowerCase()+".desc";
			// Checking first avoids the MissingResourceException that getString throws, and shows
			// the missing key in the label instead.
			if (DESCRIPTIONS.containsKey(key))
				focusAttributeDescription.setText(DESCRIPTIONS.getString(key));
			else {
				logger.error("Missing key '"+key+"' in "+descrProperties);
				focusAttributeDescription.setText("Missing key "+key);
			}
			focussed = data;
		}
	}

	//-------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		case EXPERIENCE_CHANGED:
		case POINTS_LEFT_ATTRIBUTES:
			logger.debug("rcv "+event.getType());
			// Both event types can change the displayed point totals; all other types are ignored
			// here.
			points.refresh();
			break;
		default:
			break;
		}
	}

	//-------------------------------------------------------------------
	@Override
	public boolean close(CloseType type) {
		GenerationEventDispatcher.removeListener(this);
		// Returning true lets the close go ahead once the listener is removed.
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public void childClosed(ManagedScreen child, CloseType type) {
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		// Must be called after construction and before the panes are used, since the panes and
		// points pane only get the character here.
		setTitle(model.getName()+" / "+UI.getString("label.attributes"));
		primary.setData(model);
		secondary.setData(model);
		
		focusAttributeName.setText(Attribute.CHARISMA.getName());
		// Setting focussed here means a later hover over the charisma label does not reload the
		// same text.
		focussed = Attribute.CHARISMA;
		String key = "attribute."+Attribute.CHARISMA.name().toLowerCase()+".desc";
		try {
			focusAttributeDescription.setText(DESCRIPTIONS.getString(key));
		} catch (MissingResourceException e) {
			logger.error("Missing property "+key+" in "+DESCRIPTIONS.getBaseBundleName());
		}
		 
		points.setData(model);
	}

}
