/*
 * Shows a wizard page where the user picks the character's motivation from a horizontal spinner
 * holding the ruleset's motivations, with its page reference and help text below. Each change of
 * the spinner value is passed to the generator and updates the text. An ARCHETYPE_CHANGED event
 * moves the spinner to that archetype's first motivation, which goes through the same listener,
 * and loads a picture for the archetype. Leaving the page commits the spinner's current value to
 * the generator once more.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.HorizontalSpinner;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.Motivation;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

public class WizardPageMotivation extends WizardPage implements GenerationEventListener {

	protected final static Logger logger = Logger.getLogger("space1889.jfx");
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private UbiquityRuleset ruleset;
	private CharacterGenerator charGen;
	
	private Label explain;
	private HorizontalSpinner<Motivation> spinMotivation;
	private Label description;
	private Label reference;
	
	private VBox content;

	//-------------------------------------------------------------------
	public WizardPageMotivation(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
		this.ruleset = charGen.getRuleset();
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
		GenerationEventDispatcher.addListener(this);
		// Needs at least one motivation in the ruleset, or get(0) throws; this call only fills the
		// labels and does not tell the generator about a motivation.
		update(ruleset.getMotivations().get(0));
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		this.setTitle(UI.getString("wizard.selectMotivation.title"));
		explain = new Label(UI.getString("wizard.selectMotivation.descr"));
		explain.setWrapText(true);
		
		spinMotivation = new HorizontalSpinner<Motivation>();
		spinMotivation.setConverter(new Callback<Motivation, String>() {
			@Override
			public String call(Motivation param) {
				// Calls getName on the value without a null check, so the spinner must never hold
				// null.
				return param.getName();
			}
		});
		spinMotivation.getItems().addAll(ruleset.getMotivations());
		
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
		
		content.getChildren().addAll(explain, spinMotivation);
		// Places the page reference and description below the spinner, in that order.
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
		spinMotivation.valueProperty().addListener(new ChangeListener<Motivation>() {
			@Override
			public void changed(ObservableValue<? extends Motivation> observable,
					Motivation oldValue, Motivation newValue) {
				// The generator is updated before the labels, so it already holds the new
				// motivation when the text changes.
				charGen.selectMotivation(newValue);
				update(newValue);
			}
		});
	}

	//-------------------------------------------------------------------
	private void update(Motivation data) {
		int page = data.getPage();
		String product = data.getProductName();
		String fmt = UI.getString("format.pagereference");
		// A page of 0 or less shows "?" in place of the page number.
		if (page>0) {
			reference.setText(String.format(fmt, product, page));
		} else {
			reference.setText(String.format(fmt, product, "?"));
		}

		// Show specific content
		description.setText(data.getHelpText());
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		case ARCHETYPE_CHANGED:
			logger.debug("handle "+event);
			Archetype parent = (Archetype) event.getKey();
			// An archetype with no motivations leaves the spinner, and so the generator's
			// motivation, unchanged.
			if (!parent.getMotivations().isEmpty()) {
				Motivation sMotivation = parent.getMotivations().get(0);
				// Setting a different value fires the listener in initInteractivity, which calls
				// selectMotivation and update.
				spinMotivation.setValue(sMotivation);
			}
			
			// The image path is built from the archetype id; a missing file is only logged and the
			// old image stays.
			String path = "data/space1889/motivation_"+parent.getId()+".png";
			logger.trace("Load "+path);
			InputStream in = this.getClass().getClassLoader().getResourceAsStream(path);
			if (in!=null) {
				Image img = new Image(in);
				setImage(img);
			} else
				logger.error("Missing image "+path);
			
			break;
		default:
			break;
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.WizardPage#pageLeft(org.cymeren.javafx.CloseType)
	 */
	@Override
	public void pageLeft(CloseType type) {
		logger.debug("pageLeft("+type+")");
		
		// Runs for every close type, so the spinner's value is committed even if the user never
		// moved the spinner.
		charGen.selectMotivation(spinMotivation.getValue());
	}


}
