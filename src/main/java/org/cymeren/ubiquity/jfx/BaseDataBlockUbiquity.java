/*
 * Side panel for a Ubiquity character that shows experience, motivation, archetype and physical
 * data, with a tiles/document view switch and a button that opens the appearance screen. The
 * constructor builds the controls, lays them out and wires handlers in that order, then registers
 * with the GenerationEventDispatcher so later generation events can refresh single fields. setData
 * fills the displayed fields from a character, and the event handler keeps reading from that
 * character, so it must be set before base-data or experience events arrive. setManager must be
 * called before the edit button is clicked.
 */
package org.cymeren.ubiquity.jfx;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.FontIcon;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.Motivation;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

/**
 * The view mode fixed at construction decides whether archetype and motivation are editable text
 * fields or plain labels, and every later cast of those two controls relies on that choice.
 */
public class BaseDataBlockUbiquity extends VBox implements GenerationEventListener {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");
	
	/**
	 * Shared by all instances; every caption and unit string is looked up here by key, so a
	 * missing key throws MissingResourceException when the panel is built or filled.
	 */
	private static PropertyResourceBundle uiResources = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");
	
	/**
	 * Set once in the constructor; initComponents, initLayout, setData and handleGenerationEvent
	 * all branch on it and must agree.
	 */
	private ViewMode mode;
   /**
    * Target for the appearance screen; stays null until setManager is called.
    */
   private ScreenManager manager;
   private CharacterController control;
   /**
    * Character last passed to setData; the event handler reads current values from it.
    */
   private UbiquityCharacter model;
   
   private Label lblExpFree;
   private Label lblExpInv;
   private Label lblRace;
   /**
    * Declared as Control because its concrete type depends on the mode: a TextField in generation
    * mode, otherwise a Label.
    */
   private Control lblArchetype;
   private Control lblMotivation;
   private ChoiceBox lblGender;
   private Label lblSize, lblWeight;
   private Label lblHair;
   private Label lblEyes;
   private Label lblSkin;
   
   private Button btnEditBase, btnRace, btnMotivation, btnBack, btnArchetype;
   private ToggleGroup toggleView;
   private RadioButton btnTiles, btnDocument;
	
	/**
	 * Current view choice, kept in step with the two radio buttons in both directions by
	 * initInteractivity; starts as TILES to match the preselected tiles button.
	 */
	private ObjectProperty<View> viewProperty;

	//-------------------------------------------------------------------
	public BaseDataBlockUbiquity(ViewMode mode, CharacterController ctrl) {
		this.mode  = mode;
		this.control = ctrl;
		
		// Controls must exist before layout places them and before listeners are attached to them,
		// hence this call order.
		initComponents();
		initLayout();
		initInteractivity();
		
		// Registration comes last so no event reaches the panel before its controls exist.
		GenerationEventDispatcher.addListener(this);
	}
	
	//-------------------------------------------------------------------
	private void initComponents() {
		lblExpFree = new Label("0");
		lblExpInv  = new Label("0");
		lblRace    = new Label();
		lblGender    = new ChoiceBox();
		// In generation mode both fields are TextFields with a prompt, so the user sees a hint
		// while no value is set; otherwise read-only Labels are used and only the archetype label
		// wraps long names.
		if (mode==ViewMode.GENERATION) {
			lblMotivation    = new TextField();
			lblArchetype    = new TextField();
			((TextField)lblMotivation).setPromptText(uiResources.getString("label.selectorenter"));
			((TextField)lblArchetype).setPromptText(uiResources.getString("label.selectorenter"));
			lblMotivation.getStyleClass().add("transparent-textfield");
			lblArchetype.getStyleClass().add("transparent-textfield");
		} else {
			lblArchetype = new Label();
			lblMotivation  = new Label();
			((Label)lblArchetype).setWrapText(true);
		}
		lblSize    = new Label();
		lblWeight    = new Label();
		lblHair    = new Label();
		lblEyes    = new Label();
		lblSkin    = new Label();
		
		lblExpFree.getStyleClass().add("text-header");
		lblExpInv.getStyleClass().add("text-header");
		lblRace.getStyleClass().add("text-subheader");
		lblArchetype.getStyleClass().add("text-subheader");
		lblMotivation.getStyleClass().add("text-subheader");
		
		FontIcon iconEdit = new FontIcon();
		FontIcon iconDice = new FontIcon("\uE17E\uE104");
		iconEdit.addFontSymbol("\uE17E\uE109");
		btnEditBase  = new Button(null, iconDice);
		btnEditBase.setTooltip(new Tooltip(uiResources.getString("button.editBase.tooltip")));
		btnEditBase.setStyle("-fx-padding: 8px");
		btnRace      = new Button(null, new FontIcon("\uE095"));
		btnMotivation = new Button(null, new FontIcon("\uE095"));
		btnBack      = new Button(null, new FontIcon("\uE095"));
		btnArchetype  = new Button(null, new FontIcon("\uE095"));
		btnRace.setStyle("-fx-font-size: 150%");
		btnMotivation.setStyle("-fx-font-size: large");
		
		toggleView = new ToggleGroup();
		btnTiles = new RadioButton(uiResources.getString("button.view.tiles"));
		btnTiles.setToggleGroup(toggleView);
		btnDocument = new RadioButton(uiResources.getString("button.view.document"));
		btnDocument.setToggleGroup(toggleView);
		// The tiles button is selected before viewProperty exists and before any listener is
		// attached, so this selection fires nothing; the property is created with the matching
		// TILES value instead.
		toggleView.selectToggle(btnTiles);
		
		viewProperty = new SimpleObjectProperty<>(View.TILES);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		this.setAlignment(Pos.TOP_CENTER);
		this.setPrefWidth(300);
		// Preferred and minimum width are both 300, so the panel does not shrink below that width
		// in its parent.
		this.setMinWidth(300);
		this.setMinHeight(300);
		
		Label hdExp = new Label(uiResources.getString("label.experience"));
		Label hdArchetype = new Label(uiResources.getString("label.archetype"));
		Label hdMotivation = new Label(uiResources.getString("label.motivation"));
		Label hdSize = new Label(uiResources.getString("label.size"));
		Label hdWeight = new Label(uiResources.getString("label.weight"));
		Label hdHair = new Label(uiResources.getString("label.hair"));	
		Label hdEyes = new Label(uiResources.getString("label.eyes"));
		Label hdSkin = new Label(uiResources.getString("label.skin"));
		
		Label lblSlash = new Label("/");
		lblSlash.getStyleClass().add("text-header");
		
		HBox bxXP = new HBox(5);
		bxXP.getChildren().addAll(lblExpFree, lblSlash, lblExpInv);
		bxXP.setMaxWidth(Double.MAX_VALUE);
		bxXP.setAlignment(Pos.CENTER);
		VBox xp = new VBox();
		xp.setMaxWidth(Double.MAX_VALUE);
		xp.getChildren().addAll(hdExp, bxXP);
		
		HBox motivBox = new HBox(5);
		motivBox.getChildren().add(lblMotivation);
		// The edit buttons next to motivation and archetype are only added in generation mode;
		// otherwise each box holds the field alone.
		if (mode==ViewMode.GENERATION)
			motivBox.getChildren().add(btnMotivation);
		motivBox.setAlignment(Pos.CENTER_RIGHT);
		motivBox.setMaxWidth(Double.MAX_VALUE);
		lblMotivation.setMaxWidth(Double.MAX_VALUE);
		// Letting the field grow pushes the button, when present, to the right edge.
		HBox.setHgrow(lblMotivation, Priority.ALWAYS);
		
		VBox motivation = new VBox();
		motivation.getChildren().addAll(hdMotivation, motivBox);
		
		HBox archeBox = new HBox(5);
		archeBox.getChildren().add(lblArchetype);
		if (mode==ViewMode.GENERATION)
			archeBox.getChildren().add(btnArchetype);
		archeBox.setMaxWidth(Double.MAX_VALUE);
		archeBox.setAlignment(Pos.CENTER_RIGHT);
		lblArchetype.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(lblArchetype, Priority.ALWAYS);
		
		VBox archetype = new VBox();
		archetype.getChildren().addAll(hdArchetype, archeBox);
		
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(5);
		// The experience, motivation and archetype blocks span both columns; rows 1, 2 and 4 stay
		// empty and add spacing between these blocks.
		grid.add(xp, 0, 0, 2,1);
		grid.add(motivation, 0, 3, 2,1);
		grid.add(archetype, 0, 5, 2,1);
		grid.add(hdSize   , 0,6);
		grid.add(lblSize  , 1,6);
		grid.add(hdWeight , 0,7);
		grid.add(lblWeight, 1,7);
		grid.add(hdHair   , 0,8);
		grid.add(lblHair  , 1,8);
		grid.add(hdEyes   , 0,9);
		grid.add(lblEyes  , 1,9);
		grid.add(hdSkin   , 0,10);
		grid.add(lblSkin  , 1,10);
		// Arguments are min, preferred and max width: the caption column takes 80 to 140 pixels,
		// the value column 160 to 220.
		grid.getColumnConstraints().add(new ColumnConstraints(80,120,140));
		grid.getColumnConstraints().add(new ColumnConstraints(160,180,220));
		
		this.getChildren().add(grid);
		
		// Empty region that absorbs all spare height, keeping the view switch and edit button at
		// the bottom of the panel.
		Region dummy = new Region();
		dummy.setMaxHeight(Double.MAX_VALUE);
		VBox.setVgrow(dummy, Priority.ALWAYS);
		this.getChildren().add(dummy);
		
		VBox choose = new VBox(5);
		choose.getChildren().addAll(btnTiles, btnDocument);
		
		HBox bxButtons = new HBox(20);
		bxButtons.setAlignment(Pos.CENTER_RIGHT);
		bxButtons.setMaxWidth(Double.MAX_VALUE);
		bxButtons.getChildren().addAll(choose, btnEditBase);
		this.getChildren().add(bxButtons);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		btnEditBase.setOnMouseClicked(event -> openAppearance());
		
		// A null new toggle matches neither branch, so the property keeps its last value.
		toggleView.selectedToggleProperty().addListener( (observable, oldToggle, newToggle) -> {
			if (newToggle==btnDocument) viewProperty.set(View.DOCUMENT);
			if (newToggle==btnTiles   ) viewProperty.set(View.TILES);
		});
		// The inequality checks end the round trip: setting DOCUMENT from outside selects
		// btnDocument, whose listener sets DOCUMENT again, which is no change, so the property
		// does not fire a second time.
		viewProperty.addListener( (observable, oldView, newView) -> {
			if (newView==View.DOCUMENT && toggleView.getSelectedToggle()!=btnDocument) toggleView.selectToggle(btnDocument);
			if (newView==View.TILES && toggleView.getSelectedToggle()!=btnTiles      ) toggleView.selectToggle(btnTiles);
		});
	}

	//-------------------------------------------------------------------
	public ObjectProperty<View> viewProperty() {
		return viewProperty;
	}

	//-------------------------------------------------------------------
	public void setManager(ScreenManager manager) {
		// A null manager is rejected here rather than later when the edit button is clicked.
		if (manager==null)
			throw new NullPointerException("Manager may not be null");
		this.manager = manager;
	}

	//-------------------------------------------------------------------
	private void openAppearance() {
		// A new appearance screen is built on every click and handed the current model, which is
		// still null if setData has not run.
		UbiquityAppearanceScreen screen = new UbiquityAppearanceScreen(control, mode);
		screen.setData(model);
		manager.show(screen);
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;

		lblExpFree.setText(String.valueOf(this.model.getExperienceFree()));
		lblExpInv.setText(String.valueOf(this.model.getExperienceInvested()));
		// The cast must match the control type chosen in initComponents for the same mode;
		// archetype and motivation keep their previous text when the character has none.
		if (mode==ViewMode.GENERATION) {
			if (this.model.getArchetype()!=null)
				((TextField)lblArchetype).setText(this.model.getArchetype().getName());
			if (this.model.getMotivation()!=null)
				((TextField)lblMotivation).setText(this.model.getMotivation().getName());
		} else {
			if (this.model.getArchetype()!=null)
				((Label)lblArchetype).setText(this.model.getArchetype().getName());
			if (this.model.getMotivation()!=null)
				((Label)lblMotivation).setText(this.model.getMotivation().getName());
		}
		
		// The unit follows after a space, so a size of 180 shows as 180, a space and the localized
		// unit text.
		lblSize.setText(this.model.getSize()+" "+uiResources.getString("label.size.unit"));
		lblWeight.setText(this.model.getWeight()+" "+uiResources.getString("label.weight.unit"));
		lblHair.setText(this.model.getHairColor());
		lblEyes.setText(this.model.getEyeColor());
	}

	//-------------------------------------------------------------------
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Each case rewrites only the fields the event concerns; any other event type is ignored.
		switch (event.getType()) {
		case BASE_DATA_CHANGED:
			// Values come from the stored model, so setData must have run before this event
			// arrives.
			lblSize.setText(model.getSize()+" "+uiResources.getString("label.size.unit"));
			lblWeight.setText(model.getWeight()+" "+uiResources.getString("label.weight.unit"));
			lblHair.setText(model.getHairColor());
			lblEyes.setText(model.getEyeColor());
			break;
		case MOTIVATION_CHANGED:
			// The new name is taken from the event key cast to Motivation, not from the model.
			if (mode==ViewMode.GENERATION) 
				((TextField)lblMotivation).setText(((Motivation)event.getKey()).getName());
			else 
				((Label)lblMotivation).setText(((Motivation)event.getKey()).getName());
			break;
		case ARCHETYPE_CHANGED:
			// As above, the archetype name comes from the event key cast to Archetype.
			if (mode==ViewMode.GENERATION) 
				((TextField)lblArchetype).setText(((Archetype)event.getKey()).getName());
			else 
				((Label)lblArchetype).setText(((Archetype)event.getKey()).getName());
			break;
		case EXPERIENCE_CHANGED:
			lblExpFree.setText(String.valueOf(model.getExperienceFree()));
			lblExpInv.setText(String.valueOf(model.getExperienceInvested()));
			break;
		default:
			break;
		}
		
	}

	/**
	 * Presentation choice exposed through viewProperty and mirrored by the two radio buttons.
	 */
	enum View {
		TILES,
		DOCUMENT
	}

}
