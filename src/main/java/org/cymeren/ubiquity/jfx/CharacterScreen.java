/*
 * Builds one screen around a single controller. The model is read from the controller once, in the
 * constructor, and the base-data block and four cards are created, laid out side by side and
 * filled with that model. Construction runs in a fixed order: components, layout, button handlers,
 * skin, then data. Each top-bar button makes a new editing screen with the same controller, gives
 * it the same model and hands it to the screen manager.
 */
package org.cymeren.ubiquity.jfx;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.log4j.Logger;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.javafx.skin.ManagedScreenStructuredSkin;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.jfx.attributes.AttributeScreen;
import org.cymeren.ubiquity.jfx.equip.EquipmentCard;
import org.cymeren.ubiquity.jfx.equip.EquipmentScreen;
import org.cymeren.ubiquity.jfx.resources.ResourceCard;
import org.cymeren.ubiquity.jfx.resources.ResourceScreen;
import org.cymeren.ubiquity.jfx.skills.SkillCard;
import org.cymeren.ubiquity.jfx.skills.SkillScreen;
import org.cymeren.ubiquity.jfx.talents.TalentCard;
import org.cymeren.ubiquity.jfx.talents.TalentScreen;

/**
 * Base screen for a created character: its base data beside cards of its skills, talents,
 * resources and equipment. The buttons in the top bar open a screen to change each part, with
 * the controller this screen was given.
 */
public class CharacterScreen extends ManagedScreen {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	/**
	 * Static, so the bundle is loaded once and shared by every screen of this class.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterController control;
	/**
	 * Fixed at construction; if the controller's model is replaced later, this screen keeps the
	 * old one.
	 */
	private UbiquityCharacter model;

	private BaseDataBlockUbiquity baseData;
	private SkillCard skills;
	private TalentCard talents;
	private ResourceCard resources;
	private EquipmentCard equipment;

	private Button btnAttributes;
	private Button btnSkills;
	private Button btnTalents;
	private Button btnResources;
	private Button btnEquipment;

	//-------------------------------------------------------------------
	/**
	 * @param control changes the character; its model is the character shown
	 * @param manager shows this screen and the screens opened from it
	 */
	public CharacterScreen(CharacterController control, ScreenManager manager) {
		this.control = control;
		this.model   = control.getModel();
		// Needed before this screen is shown, by the base data block
		this.manager = manager;

		// Layout and the handlers use the fields that initComponents creates, so this order is
		// needed to avoid null fields.
		initComponents();
		initLayout();
		initInteractivity();
		setSkin(new ManagedScreenStructuredSkin(this));

		// Filled last, once every block and card exists.
		setData();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		// The title uses the name as it is at construction; a later rename does not change it
		// here.
		setTitle(model.getName()+" / "+UI.getString("screen.character.title"));

		UbiquityRuleset ruleset = control.getRuleset();
		baseData  = new BaseDataBlockUbiquity(ViewMode.MODIFICATION, control);
		// The manager is read here, inside initComponents, which is why the constructor assigns it
		// first.
		baseData.setManager(manager);
		skills    = new SkillCard(ruleset);
		talents   = new TalentCard(ruleset);
		resources = new ResourceCard(ruleset);
		equipment = new EquipmentCard(ruleset);

		btnAttributes = new Button(UI.getString("button.attributes"));
		btnSkills     = new Button(UI.getString("button.skills"));
		btnTalents    = new Button(UI.getString("button.talents"));
		btnResources  = new Button(UI.getString("button.resources"));
		btnEquipment  = new Button(UI.getString("button.equipment"));
		getStaticButtons().addAll(btnAttributes, btnSkills, btnTalents, btnResources, btnEquipment);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("text-body");

		// Every card gets the same preferred width of 300, so the flow pane lines them up in even
		// columns.
		skills.setPrefWidth(300);
		talents.setPrefWidth(300);
		resources.setPrefWidth(300);
		equipment.setPrefWidth(300);

		// 20-pixel gaps in both directions; a card moves to the next row when the width runs out.
		FlowPane cards = new FlowPane(20, 20);
		cards.getChildren().addAll(skills, talents, resources, equipment);

		ScrollPane scroll = new ScrollPane(cards);
		// Fitting to the width makes the flow pane wrap at the visible width instead of growing
		// sideways.
		scroll.setFitToWidth(true);
		scroll.setMaxWidth(Double.MAX_VALUE);
		// The scroll pane takes all extra width, and the base-data block keeps its preferred
		// width.
		HBox.setHgrow(scroll, Priority.ALWAYS);

		HBox content = new HBox(20);
		content.getChildren().addAll(baseData, scroll);
		// Both parts keep a 20-pixel gap at the bottom.
		HBox.setMargin(baseData, new Insets(0,0,20,0));
		HBox.setMargin(scroll, new Insets(0,0,20,0));

		setContent(content);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// Each click builds a new screen, so nothing carries over from an earlier visit.
		btnAttributes.setOnAction(event -> {
			AttributeScreen screen = new AttributeScreen(control);
			// setData runs before show, so the screen is filled when it appears.
			screen.setData(model);
			manager.show(screen);
		});
		btnSkills.setOnAction(event -> {
			SkillScreen screen = new SkillScreen(control);
			screen.setData(model);
			manager.show(screen);
		});
		btnTalents.setOnAction(event -> {
			TalentScreen screen = new TalentScreen(control);
			screen.setData(model);
			manager.show(screen);
		});
		btnResources.setOnAction(event -> {
			ResourceScreen screen = new ResourceScreen(control);
			screen.setData(model);
			manager.show(screen);
		});
		btnEquipment.setOnAction(event -> {
			EquipmentScreen screen = new EquipmentScreen(control);
			screen.setData(model);
			manager.show(screen);
		});
	}

	//-------------------------------------------------------------------
	private void setData() {
		logger.debug("Show character "+model.getName());
		baseData.setData(model);
		skills.setData(model);
		talents.setData(model);
		resources.setData(model);
		equipment.setData(model);
	}

}
