/*
 * Shows the talent-selection step of the character wizard, with a drag-and-drop talent pane, an
 * explanation and a side panel showing how many talent points are left. The constructor builds the
 * widgets in a fixed order, registers the page with the generation event dispatcher and fills the
 * points label once. Later updates to the label and the Finish button come only from
 * POINTS_LEFT_TALENTS_RESOURCES events. A double-clicked talent is selected directly, or after the
 * user picks one of its skill options in a question dialog.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.io.InputStream;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.AlertType;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.jfx.talents.DnDTalentPane;

public class WizardPageTalents extends WizardPage implements GenerationEventListener {
	
	protected final static Logger logger = Logger.getLogger("ubiquity.jfx");

	
	/**
	 * Loaded once when the class is initialised and shared by every instance; the cast requires
	 * the bundle to be properties-based.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterGenerator charGen;
	
	private Label explain;
	private DnDTalentPane pane;
	private VBox content;

	private Label pointsLeft;

	//-------------------------------------------------------------------
	public WizardPageTalents(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
		
		// The page is registered before the first refresh so that later point changes reach it,
		// while refresh fills the label from the current state right away.
		GenerationEventDispatcher.addListener(this);
		refresh();
		
		// Next is enabled unconditionally, unlike Finish, which refresh ties to the points left.
		nextButton.set(true);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		setTitle(UI.getString("wizard.selectTalent.title"));
		
		pointsLeft = new Label();
		explain = new Label(UI.getString("wizard.selectTalent.descr"));
		explain.setWrapText(true);
		pane = new DnDTalentPane(charGen, wizard, false);
		content = new VBox();
		content.setSpacing(5);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		explain.setMaxWidth(720);
		content.getChildren().addAll(explain,pane);
		// Lets the talent pane take all vertical space left under the explanation; the unbounded
		// max height is what allows it to actually grow.
		VBox.setVgrow(pane, Priority.ALWAYS);
		pane.setMaxHeight(Double.MAX_VALUE);
		super.setContent(content);
		
		VBox box = new VBox();
		Label label = new Label(UI.getString("wizard.selectAttributes.pointsLeft"));
		label.getStyleClass().add("text-body");
		box.getChildren().addAll(label, pointsLeft);
		box.setAlignment(Pos.TOP_CENTER);
		setSide(box);
		
		// Decorative image
		String icon = "data/space1889/archetype_soldier.png";
		InputStream stream = getClass().getClassLoader().getResourceAsStream(icon);
		// A missing resource only leaves the page without a picture; it is logged and construction
		// continues.
		if (stream!=null) 
			setImage(new Image(stream));
		else
			logger.warn("Missing image at "+icon);
	}
	
	//-------------------------------------------------------------------
	private void initStyle() {
		explain.getStyleClass().add("text-body");
		pointsLeft.getStyleClass().add("text-subheader");
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
	}

	//-------------------------------------------------------------------
	private void refresh() { 
		pointsLeft.setText(String.valueOf(charGen.getTalentController().getPointsLeft()));
		// Finish needs both a finishable character and all points spent: with 2 points left it
		// stays disabled even if canBeFinished returns true.
		getFinishButtonProperty().set(charGen.canBeFinished() && charGen.getTalentController().getPointsLeft()==0);
	}

	//-------------------------------------------------------------------
	public void handleGenerationEvent(GenerationEvent event) {
		// Events of any other type fall through the switch and leave the page unchanged.
		switch (event.getType()) {
		// The points label and Finish are updated here; all other event types are ignored.
		case POINTS_LEFT_TALENTS_RESOURCES:
			logger.debug("RCV "+event);
			refresh();
			break;
		}
		
	}

	//-------------------------------------------------------------------
	public void pageLeft(CloseType type) {
		logger.debug("pageLeft("+type+")");
	}
	
	//-------------------------------------------------------------------
	void onTalentDoubleClicked(Talent talent) {
		logger.debug("double click on "+talent);
		List<Skill> options = charGen.getTalentController().getOptions(talent);
		// A non-empty list means the talent must be bound to one skill before it can be selected.
		if (!options.isEmpty()) {
			// Ask user
			ChoiceBox<Skill> box = new ChoiceBox<Skill>();
			box.setStyle("-fx-max-width: 20em");
			box.setConverter(new StringConverter<Skill>() {
				public String toString(Skill item) { return item.getName(); }
				// The ChoiceBox is not editable, so only toString is used, to show skill names.
				public Skill fromString(String id) {  return null; }
			});
			box.getItems().addAll(options);
			// Index 0 exists because the list was checked non-empty, so the dialog opens with a
			// skill already chosen.
			box.getSelectionModel().select(0);
			
			String text = String.format(UI.getString("wizard.selectTalent.selectOption"),talent.getName());
			// The call returns how the dialog was closed; only OK commits the talent with the
			// chosen skill, and any other close type selects nothing.
			CloseType close = wizard.getScreenManager().showAlertAndCall(AlertType.QUESTION, text, box);
			logger.debug("CLose "+close);
			if (close==CloseType.OK) {
				Skill choice = box.getSelectionModel().getSelectedItem();
				logger.debug("Option chosen = "+choice);
				charGen.getTalentController().select(talent, choice);
			} else {
				logger.debug("No option selected by user");
			}
		} else
			// No options - just select it
			charGen.getTalentController().select(talent);
	}

}
