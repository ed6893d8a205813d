/*
 * Shows the wizard step where the user picks a generation template from those the ruleset offers,
 * using a horizontal spinner. Each change of the spinner value is written straight to the
 * character generator and updates a page-reference label and a help-text label. The constructor
 * attaches this listener before setting the spinner to the generator's current template, and
 * leaving the page writes the spinner value back once more.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

//-------------------------------------------------------------------
public class WizardPageTemplate extends WizardPage {
	
	protected final static Logger logger = Logger.getLogger("ubiquity.jfx");
	
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private UbiquityRuleset ruleset;
	private CharacterGenerator charGen;
	
	private Label explain;
	private HorizontalSpinner<GenerationTemplate> spinTemplate;
	private Label reference;
	private Label description;
	
	private VBox content;

	//-------------------------------------------------------------------
	public WizardPageTemplate(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
		// The ruleset is taken from the generator so the spinner offers that generator's
		// templates.
		this.ruleset = charGen.getRuleset();
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
		
		// Set after the listener is attached, so a change of value runs it and fills the reference
		// and description labels for the current template.
		spinTemplate.setValue(charGen.getTemplate());
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		setTitle(UI.getString("wizard.selectGenerationTemplate.title"));
		
		explain = new Label(UI.getString("wizard.selectGenerationTemplate.descr"));
		explain.setWrapText(true);
		spinTemplate = new HorizontalSpinner<GenerationTemplate>();
		spinTemplate.setConverter(new Callback<GenerationTemplate, String>() {
			// Controls how each template is labelled in the spinner, by its name.
			public String call(GenerationTemplate val) { return val.getName();}
		});
		// Templates are offered in the order the ruleset returns them.
		spinTemplate.getItems().addAll(ruleset.getTemplates());
		description = new Label();
		description.setWrapText(true);
		reference = new Label();
		
		content = new VBox();
		content.setSpacing(5);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		explain.setPrefWidth(550);
		description.setPrefWidth(550);
		content.getChildren().addAll(explain,spinTemplate);
		content.getChildren().addAll(reference, description);
		super.setContent(content);
	}
	
	//-------------------------------------------------------------------
	private void initStyle() {
		explain.getStyleClass().add("text-body");
		description.getStyleClass().add("text-body");
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		spinTemplate.valueProperty().addListener(new ChangeListener<GenerationTemplate>() {
			public void changed(ObservableValue<? extends GenerationTemplate> observable, GenerationTemplate oldValue, GenerationTemplate newValue) {
					// The generator is updated on every change, not just when the page is left.
					charGen.setTemplate(newValue);
					update(newValue);
			}
		});
	}

	//-------------------------------------------------------------------
	private void update(GenerationTemplate data) {
		int page = data.getPage();
		String product = data.getProductName();
		
		String key = "format.pagereference";
		// A page of 0 or less is treated as unknown: a template with page 0 gets the format filled
		// with its product name and "?" instead of a number.
		if (page>0)
			reference.setText(String.format(UI.getString(key), product, page));
		else
			reference.setText(String.format(UI.getString(key), product, "?"));
		
		description.setText(data.getHelpText());
	}

	//-------------------------------------------------------------------
	public void pageLeft(CloseType type) {
		logger.error("pageLeft("+type+")");
		// Writes the displayed template back whatever the close type, so the generator ends up
		// matching the spinner.
		charGen.setTemplate(spinTemplate.getValue());
	}

}
