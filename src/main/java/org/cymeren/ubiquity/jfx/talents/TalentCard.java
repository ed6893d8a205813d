/*
 * Shows the character's talents as a vertical list under a localized heading, one label per talent
 * with alternating odd and even row styles. The card registers itself with
 * GenerationEventDispatcher when it is built, and rebuilds its rows whenever a talent is added,
 * changed or removed. setData must run before the first talent event arrives, because
 * updateContent reads the talents from the stored character.
 */
package org.cymeren.ubiquity.jfx.talents;

import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

//-------------------------------------------------------------------
public class TalentCard extends VBox implements GenerationEventListener {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");
	
	/**
	 * Character whose talents are listed, set by setData and read on every rebuild.
	 */
	private UbiquityCharacter model;
	
	private Label heading;

	//-------------------------------------------------------------------
	public TalentCard(UbiquityRuleset data) {
		super();
		this.getStyleClass().addAll("table","content");
		
		initComponents();
		initLayout();

		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		heading = new Label(UI.getString("label.talents"));
		heading.getStyleClass().add("table-head");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		this.getStyleClass().add("text-body");
		this.getChildren().add(heading);
		
		// Lets the heading stretch to the card's full width so its table-head styling spans the
		// whole row.
		this.heading.setMaxWidth(Double.MAX_VALUE);
	}

	//-------------------------------------------------------------------
	public void handleGenerationEvent(GenerationEvent event) {
		// Only the three talent event types trigger a rebuild; all other generation events are
		// ignored.
		switch (event.getType()) {
		case TALENT_ADDED:
		case TALENT_CHANGED:
		case TALENT_REMOVED:
			logger.debug("TalentCard received "+event);
			updateContent();
			break;
		}
	}
	
	//-------------------------------------------------------------------
	private void updateContent() {
		// Removes every earlier talent label and keeps only the heading, so each rebuild starts
		// from an empty list.
		getChildren().retainAll(heading);
		
		int i=0;
		// Create a label for each talent
		for (TalentValue value : model.getTalents()) {
			// The counter goes up before the style is chosen, so the first talent gets "odd", the
			// second "even", the third "odd" again.
			i++;
			String styleClass = (i%2==0)?"even":"odd";
			Label l = new Label(value.toString());
			l.setMaxWidth(Double.MAX_VALUE);
			l.getStyleClass().add(styleClass);
			getChildren().add(l);
		}
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter data) {
		// Rejects null at once, so updateContent never runs without a character.
		if (data==null)
			throw new NullPointerException("May not be null");
		this.model = data;
		updateContent();
	}

}
