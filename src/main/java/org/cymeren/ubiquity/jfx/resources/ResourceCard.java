/*
 * Renders a read-only list of a character's resources under a heading, with one label per resource
 * showing its name and points. setData stores the character and builds the rows. Afterwards, each
 * resource added, changed or removed event from the dispatcher rebuilds them.
 */
package org.cymeren.ubiquity.jfx.resources;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

public class ResourceCard extends VBox implements GenerationEventListener {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private UbiquityCharacter model;

	private Label heading;
	
	//--------------------------------------------------------------------
	public ResourceCard(UbiquityRuleset rules) {
		getStyleClass().addAll("table","content");
		initComponents();
		initLayout();
		// setData must run before the first resource event arrives, because updateContent reads
		// the model without a null check.
		GenerationEventDispatcher.addListener(this);
	}
	
	//--------------------------------------------------------------------
	private void initComponents() {
		heading = new Label(UI.getString("label.resources"));
		heading.getStyleClass().add("table-head");
	}
	
	//--------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("text-body");
		getChildren().add(heading);
		heading.setMaxWidth(Double.MAX_VALUE);	
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		case RESOURCE_ADDED:
		case RESOURCE_CHANGED:
		case RESOURCE_REMOVED:
			logger.debug("ResourceCard received "+event);
			updateContent();
			break;
		default:
			// Don't know and don't care
		}
	}

	//--------------------------------------------------------------------
	private void updateContent() {
		// Removes every row except the heading, which stays first so new rows are appended below
		// it.
		getChildren().retainAll(heading);
		
		logger.info("\n\nRES = "+model.getResources());
		int count=0;
		for (ResourceValue resVal : model.getResources()) {
			count++;
			// Rows are counted from 1, so the first gets "odd", the second "even", and so on,
			// giving striped styling.
			String cssClass = (count%2)==0?"even":"odd";
			Label label = new Label(resVal.getModifyable().getName()+" "+resVal.getPoints());
			label.setMaxWidth(Double.MAX_VALUE);
			label.getStyleClass().add(cssClass);
			getChildren().add(label);
		}
		
		
	}
	
	//--------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		// Null is rejected here because updateContent dereferences the model straight away.
		if (model==null) throw new NullPointerException("May not be null");
		this.model = model;
		updateContent();
	}
	
}
