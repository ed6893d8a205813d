/*
 * Lets the user spend attribute points in a table edited through the generator's attribute
 * controller. A detail area describes the attribute last clicked, and a side panel shows the
 * points still to spend. The constructor loads the help and core bundles for the ruleset's
 * roleplaying system before building controls, because update reads them. It then registers for
 * generation events and shows the body attribute. Generation events keep the point count, the
 * table and the Next and Finish buttons current.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.event.EventTarget;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.rpgframework.api.LicenseManager;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.jfx.attributes.AttributeTable;

public class WizardPageAttributes extends WizardPage implements GenerationEventListener {
	
	protected final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI    = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");
	/**
	 * These are static but reassigned by every constructor, so all instances share the bundles of
	 * the most recently built page's roleplaying system.
	 */
	private static PropertyResourceBundle CORE;
	private static PropertyResourceBundle HELP;
	
	private CharacterGenerator charGen;
	
	private Label explain;
	private AttributeTable table;
	private Label focusAttributeName;
	private Label reference;
	private Label focusAttributeDescription;
	private VBox  content;
	private Label pointsLeft;
	
	/**
	 * This is null until the first click, because the initial BODY display does not set it. A
	 * first click on BODY therefore redraws those same details.
	 */
	private Attribute focussed;

	//--------------------------------------------------------------------
	public WizardPageAttributes(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
		// Bundle names use the lower-cased system constant, so a constant ABC reads
		// i18n/abc/core_help and i18n/abc/core.
		HELP = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/"+charGen.getRuleset().getRoleplayingSystem().name().toLowerCase()+"/core_help");
		CORE = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/"+charGen.getRuleset().getRoleplayingSystem().name().toLowerCase()+"/core");

		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
		GenerationEventDispatcher.addListener(this);
		
		update(Attribute.BODY);
		refresh();
	}

	//--------------------------------------------------------------------
	private void initComponents() {
		setTitle(UI.getString("wizard.selectAttributes.title"));
		pointsLeft = new Label();
		explain = new Label(UI.getString("wizard.selectAttributes.descr"));
		explain.setWrapText(true);
		table = new AttributeTable(charGen.getAttributeController());
		table.setData(charGen.getTemplate(), charGen.getModel());
		focusAttributeName = new Label();
		reference = new Label();
		focusAttributeDescription = new Label();
		focusAttributeDescription.setWrapText(true);
		focusAttributeDescription.setMaxHeight(Double.MAX_VALUE);
		focusAttributeDescription.setTextAlignment(TextAlignment.JUSTIFY);
		focusAttributeDescription.setAlignment(Pos.TOP_LEFT);
		focusAttributeDescription.setPrefHeight(90);
		
		content = new VBox();
		content.setSpacing(5);
	}

	//--------------------------------------------------------------------
	private void initLayout() {
		explain.setPrefWidth(650);
		focusAttributeDescription.setPrefWidth(650);
		
		content.getChildren().addAll(explain, table); 
		content.getChildren().addAll(focusAttributeName, reference, focusAttributeDescription);
		super.setContent(content);
		
		VBox side = new VBox();
		Label sidePL  = new Label(UI.getString("wizard.selectAttributes.pointsLeft"));
		sidePL.getStyleClass().add("text-body");
		side.getChildren().addAll(sidePL, pointsLeft);
		side.setAlignment(Pos.TOP_CENTER);
		setSide(side);
	}

	//--------------------------------------------------------------------
	private void initStyle() {
		explain.getStyleClass().add("text-body");
		focusAttributeName.getStyleClass().add("section-head");
		focusAttributeName.setWrapText(true);
		focusAttributeDescription.getStyleClass().add("text-body");
		pointsLeft.getStyleClass().add("text-subheader");
	}

	//--------------------------------------------------------------------
	private void initInteractivity() {
		table.setOnAttributeSelected(event -> mouseFocusChanged(event));
	}

	//-------------------------------------------------------------------
	private void mouseFocusChanged(MouseEvent event) {
		// Only a Button or Label whose user data is an Attribute yields one. Clicks anywhere else
		// leave the detail area unchanged.
		EventTarget target = event.getTarget();
		Attribute attribute = null;
		if (target instanceof Button) {
			if (((Button)target).getUserData() instanceof Attribute)
				attribute = (Attribute)((Button)target).getUserData();
		}
		if (target instanceof Label) {
			if (((Label)target).getUserData() instanceof Attribute)
				attribute = (Attribute)((Label)target).getUserData();
		}
		
		if (attribute!=null) {
			// Clicking the attribute already shown does nothing.
			if (attribute != focussed) {
				logger.debug("Focus changes to "+attribute);
				update(attribute);
				focussed = attribute;
			}
		}
	}

	//-------------------------------------------------------------------
	private void update(Attribute value) {
		// The key comes from the lower-cased attribute name, so BODY reads attribute.body.page. A
		// missing key or a non-integer value is logged and leaves the page at 0, which the
		// reference shows as "?".
		String id = "attribute."+value.name().toLowerCase()+".page";
		int page = 0;
		if (CORE.containsKey(id)) {
			try {
				page = Integer.parseInt(CORE.getString(id));
			} catch (NumberFormatException e) {
				logger.error("Property value of '"+id+"' in "+CORE.getBaseBundleName()+" is not an integer");
			}
		} else 
			logger.error("Missing key '"+id+"' in "+CORE.getBaseBundleName());

		// Unlike the page key, this key is not checked first, and getString throws
		// MissingResourceException when it is absent.
		String prod = CORE.getString("plugin.CORE.productname.full");
		String format = UI.getString("format.pagereference");
		if (page>0)
			reference.setText(String.format(format, prod, page));
		else
			reference.setText(String.format(format, prod, "?"));
		
		try {
			String product = "CORE";
			// The name and description appear only while a CORE license is held for this system.
			// Without one both are cleared and only the page reference remains.
			if (LicenseManager.hasLicense(charGen.getRuleset().getRoleplayingSystem(), product)) {
				focusAttributeName.setText(value.getName());
				focusAttributeDescription.setText(HELP.getString("attribute."+value.name().toLowerCase()+".desc"));
			} else {
				focusAttributeName.setText(null);
				focusAttributeDescription.setText(null);				
			}
				
		} catch (MissingResourceException e) {
			logger.error("Missing "+e.getKey()+" in "+HELP.getBaseBundleName());
			focusAttributeName.setText(null);
			focusAttributeDescription.setText(e.getMessage());
		}
	}

	//-------------------------------------------------------------------
	private void refresh() {
		table.refresh();
		// Next needs zero points left. Finish also needs the generator's canBeFinished, so with 2
		// points left both buttons stay disabled.
		pointsLeft.setText(String.valueOf(charGen.getAttributeController().getPointsLeft()));
		// Finish allowed?
		getFinishButtonProperty().set(charGen.canBeFinished() && (charGen.getAttributeController().getPointsLeft()==0) );
		// Next allowed?
		getNextButtonProperty().set( charGen.getAttributeController().getPointsLeft()==0 );
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		// This only updates the count label. Button states change only when ATTRIBUTE_CHANGED
		// triggers a full refresh.
		case POINTS_LEFT_ATTRIBUTES:
			pointsLeft.setText(String.valueOf(charGen.getAttributeController().getPointsLeft()));
			break;
		case ATTRIBUTE_CHANGED:
			logger.debug("handle "+event);
			refresh();
			break;
		case TEMPLATE_CHANGED:
			// For this event type the key carries the new GenerationTemplate, which the table
			// pairs with the current model. Other event types are ignored.
			table.setData((GenerationTemplate)event.getKey(), charGen.getModel());
			break;
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.WizardPage#pageLeft(org.cymeren.javafx.CloseType)
	 */
	@Override
	public void pageLeft(CloseType type) {
		// This only logs. Attribute changes already go through the controller the table was built
		// with.
		logger.debug("pageLeft("+type+")");
	}

}
