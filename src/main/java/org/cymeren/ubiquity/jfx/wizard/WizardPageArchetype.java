/*
 * Lets the user pick an archetype with a horizontal spinner and shows its image, book page
 * reference and help text. The constructor builds, lays out, styles and wires the controls in that
 * order, then fills the detail area for the ruleset's first archetype. Each spinner change passes
 * the new archetype to the character generator and redraws the details. Leaving the page passes
 * the spinner's value once more.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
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
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

public class WizardPageArchetype extends WizardPage {
	
	protected final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");
	
	private UbiquityRuleset ruleset;
	private CharacterGenerator charGen;
	
	/**
	 * This image cache is keyed by archetype. It is static, yet each constructor replaces it with
	 * an empty map, so cached images last only until the next page is built.
	 */
	private static Map<Archetype, Image> imageByArchetype;
	
	private Label explain;
	private HorizontalSpinner<Archetype> spinArchetype;
	private Label reference;
	private Label description;
	private VBox  content;

	//--------------------------------------------------------------------
	public WizardPageArchetype(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
		ruleset = charGen.getRuleset();
		imageByArchetype = new HashMap<Archetype, Image>();

		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
		
		// The ruleset must list at least one archetype, because get(0) throws on an empty list.
		update(ruleset.getArchetypes().get(0));
	}

	//--------------------------------------------------------------------
	private void initComponents() {
		setTitle(UI.getString("wizard.selectArchetype.title"));
		
		explain = new Label(UI.getString("wizard.selectArchetype.descr"));
		explain.setWrapText(true);
		
		spinArchetype = new HorizontalSpinner<Archetype>();
		spinArchetype.setConverter(new Callback<Archetype, String>() {
			public String call(Archetype data) { return data.getName(); }});
		spinArchetype.getItems().addAll(ruleset.getArchetypes());
		
		description = new Label();
		description.setWrapText(true);
		reference   = new Label();
		
		content = new VBox();
		content.setSpacing(5);
	}

	//--------------------------------------------------------------------
	private void initLayout() {
		explain.setPrefWidth(550);
		description.setPrefWidth(550);
		
		content.getChildren().addAll(explain, spinArchetype); 
		content.getChildren().addAll(reference, description);
		super.setContent(content);
	}

	//--------------------------------------------------------------------
	private void initStyle() {
		explain.getStyleClass().add("text-body");
		description.getStyleClass().add("text-body");
	}

	//--------------------------------------------------------------------
	private void initInteractivity() {
		spinArchetype.valueProperty().addListener( new ChangeListener<Archetype>() {
			public void changed(ObservableValue<? extends Archetype> value, Archetype oldVal, Archetype newVal) {
				charGen.selectArchetype(newVal);
				update(newVal);
			}});

	}

	//-------------------------------------------------------------------
	protected void update(Archetype value) {
		// The cache is checked first. On a miss the resource path is built from the archetype id,
		// so id 3 loads data/space1889/archetype_3.png.
		Image img = imageByArchetype.get(value);
		if (img==null) {
			String filename = "data/space1889/archetype_"+value.getId()+".png";
			logger.trace("Load "+filename);
			InputStream ins = getClass().getClassLoader().getResourceAsStream(filename);
			// A missing resource only logs a warning and is not cached, so it is looked up again
			// on each later update, and setImage receives null.
			if (ins!=null) {
				img = new Image(ins);
				imageByArchetype.put(value, img);
			} else
				logger.warn("Missing image at "+filename);
		}
		setImage(img);
		
		int page = value.getPage();
		String prod = value.getProductName();
		String format = UI.getString("format.pagereference");
		// A page of zero or below is replaced by "?". format.pagereference thus gets the product
		// name, then either the page number or a question mark.
		if (page>0)
			reference.setText(String.format(format, prod, page));
		else
			reference.setText(String.format(format, prod, "?"));
		description.setText(value.getHelpText());
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.WizardPage#pageLeft(org.cymeren.javafx.CloseType)
	 */
	@Override
	public void pageLeft(CloseType type) {
		logger.debug("pageLeft("+type+")");
		// The shown archetype is sent again whatever the close type, so the generator holds it
		// even when the spinner never fired a change.
		Archetype selected = spinArchetype.getValue();
		charGen.selectArchetype(selected);
	}

}
