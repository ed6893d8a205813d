/*
 * Builds the resources step of character generation: a points pane and a drag-and-drop resource
 * pane sit side by side in one row, which becomes the screen's content. The constructor creates
 * the widgets, lays them out, installs the structured skin, and then registers the screen for
 * generation events. setData hands the character to both panes, and later experience or
 * POINTS_LEFT_TALENTS_RESOURCES events refresh only the points pane.
 */
package org.cymeren.ubiquity.jfx.resources;

import java.util.Arrays;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.skin.ManagedScreenStructuredSkin;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.jfx.PointsPane;

public class ResourceScreen extends ManagedScreen implements GenerationEventListener {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");
	
	/**
	 * The bundle is loaded once when the class loads. A missing bundle or a missing title key
	 * fails with a MissingResourceException.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");
	private CharacterController control;
	private PointsPane points;
	private DnDResourcePane resources;
	
	//-------------------------------------------------------------------
	public ResourceScreen(CharacterController control) {
		this.control = control;
		
		// The components must exist before initLayout can place them in the row.
		initComponents();
		initLayout();
		initInteractivity();
		
		setSkin( new ManagedScreenStructuredSkin(this));
		// The screen registers last, so no event reaches it before the points pane exists, since
		// the handler calls points.refresh().
		GenerationEventDispatcher.addListener(this);
	}
	
	//-------------------------------------------------------------------
	private void initComponents() {
		getNavigButtons().add(CloseType.BACK);
		setTitle(UI.getString("screen.resources.title"));

		resources = new DnDResourcePane(control, this, true);
		
		points     = new PointsPane(control);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		this.getStyleClass().add("text-body");
		
		// An unbounded maximum width plus ALWAYS growth lets the resource pane take all the width
		// that the points pane leaves free in the row.
		resources.setMaxWidth(Double.MAX_VALUE);		
		HBox.setHgrow(resources, Priority.ALWAYS);
		VBox.setVgrow(resources, Priority.ALWAYS);
		
		HBox box = new HBox();
		box.setSpacing(20);
		box.getChildren().addAll(points, resources);
		HBox.setHgrow(resources, Priority.ALWAYS);
		
		// Equal bottom margins of 20 leave the same space under both panes.
		HBox.setMargin(points, new Insets(0,0,20,0));
		HBox.setMargin(resources, new Insets(0,0,20,0));
				
		this.setContent(box);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter data) {
		points.setData(data);
		resources.setData(data);
	}
	
	//-------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		case EXPERIENCE_CHANGED:
			// The value of an EXPERIENCE_CHANGED event is cast to int[] only for the debug line.
			// Any other value type throws ClassCastException before the refresh runs.
			logger.debug("rcv "+event.getType()+"   "+Arrays.toString((int[]) event.getValue()));
			points.refresh();
			break;
		case POINTS_LEFT_TALENTS_RESOURCES:
			points.refresh();
			break;
		// This screen ignores every other event type.
		default:
		}
		
	}

}
