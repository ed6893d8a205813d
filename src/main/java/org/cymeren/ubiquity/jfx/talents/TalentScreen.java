/*
 * Builds the talent selection screen: a PointsPane on the left and a DnDTalentPane on the right,
 * inside a ManagedScreen with a back button and a localized title. The constructor loads help
 * texts for the ruleset's roleplaying system, creates and lays out both panes, installs a
 * structured skin and registers for generation events. Experience and talent or resource point
 * events only refresh the points pane.
 */
package org.cymeren.ubiquity.jfx.talents;

import java.util.Arrays;
import java.util.Iterator;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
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

//-------------------------------------------------------------------
public class TalentScreen extends ManagedScreen implements GenerationEventListener {
	
	/**
	 * Holds an int value and its display text.
	 */
	public class ResourceTableElement {
		int value;
		String text;
		public ResourceTableElement(int value, String text) {
			this.value = value;
			this.text  = text;
		}
		public int getValue() {
			return value;
		}
		public String getText() {
			return text;
		}
	}
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");
	/**
	 * Static but loaded again by each constructor call, so it always holds the bundle of the most
	 * recently built screen's ruleset.
	 */
	private static PropertyResourceBundle DESCRIPTIONS;

	private CharacterController control;

	private PointsPane points;
	private DnDTalentPane talents;

	//-------------------------------------------------------------------
	public TalentScreen(CharacterController ctrl) {
		this.control = ctrl;
		// The bundle path uses the roleplaying system's enum name in lower case, such as
		// "i18n/<name>/core_help".
		DESCRIPTIONS = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/"
				+ctrl.getRuleset().getRoleplayingSystem().name().toLowerCase()+"/core_help");

		initComponents();
		initLayout();
		initInteractivity();

		ManagedScreenStructuredSkin skin = new ManagedScreenStructuredSkin(this);
		setSkin(skin);

		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		getNavigButtons().add(CloseType.BACK);
		setTitle(UI.getString("screen.talents.title"));

		talents = new DnDTalentPane(control, this, true);
		// Each direct child of the talent pane must be a Parent with at least two children. The
		// second child of each gets the "content" style class; otherwise the cast or the get(1)
		// call throws.
		for (Iterator<Node> it = talents.getChildren().iterator(); it.hasNext();) {
			Node node = it.next();
			((Parent)node).getChildrenUnmodifiable().get(1).getStyleClass().add("content");
		}
		
		points  = new PointsPane(control);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("text-body");
		talents.setMaxWidth(Double.MAX_VALUE);
		
		// Lets the talent pane take all the spare width and height, while the points pane keeps
		// its preferred size.
		HBox.setHgrow(talents, Priority.ALWAYS);
		VBox.setVgrow(talents, Priority.ALWAYS);
		
		HBox content = new HBox();
		content.setSpacing(20);
		content.getChildren().addAll(points, talents);
		
		HBox.setHgrow(talents, Priority.ALWAYS);

		HBox.setMargin(points, new Insets(0,0,20,0));
		// The same bottom margin of 20 on both panes keeps their lower edges aligned above the
		// screen's border.
		HBox.setMargin(talents, new Insets(0,0,20,0));
		setContent(content);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter data) {
		// Only the points pane receives the character; the talent pane is not given data here.
		points.setData(data);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		case EXPERIENCE_CHANGED:
			// Assumes an experience event carries an int array as its value; any other value type
			// makes this cast throw.
			logger.debug("rcv "+event.getType()+"   "+Arrays.toString((int[])event.getValue()));
			points.refresh();
			break;
		case POINTS_LEFT_TALENTS_RESOURCES:
			points.refresh();
			break;
		}

	}

}
