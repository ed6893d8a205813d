/*
 * A wizard page for spending skill points: a SkillTreePane bound to the generator's skill and
 * talent controllers lists the skills, and a side column shows the selected skill's name,
 * description and specialization radio buttons. The constructor builds the widgets, then registers
 * the page with the shared GenerationEventDispatcher and refreshes. From then on, points,
 * attribute and skill add or remove events update the points label, the Finish button or the
 * specialization buttons. Finish is enabled only when the generator can finish and no skill points
 * remain, and specialization choices go straight to the skill controller, which decides which
 * buttons are enabled.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.jfx.skills.MyTreeTableViewSkin;
import org.cymeren.ubiquity.jfx.skills.SkillTreePane;

public class WizardPageSkills extends WizardPage implements GenerationEventListener {
	
	protected static final Logger logger = Logger.getLogger("ubiquity.jfx");
	
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterGenerator charGen;

	private Label explain;
	private SkillTreePane table;
	private Label focusSkillName;
	private VBox boxSpecial;
	private Label focusSkillDescription;
	private Label pointsLeft;
	private VBox content;

	//-------------------------------------------------------------------
	public WizardPageSkills(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
		
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();

		// Registration comes after every widget exists, since a handled event touches the table
		// and labels; refresh then sets the initial points and buttons.
		GenerationEventDispatcher.addListener(this);
		refresh();
	}

	//-------------------------------------------------------------------
	private void initTable() {
		// The table has to exist before initLayout and initStyle run, because both use it.
		table = new SkillTreePane(charGen.getSkillController(), charGen.getTalentController());
		table.setData(charGen.getModel());
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		setTitle(UI.getString("wizard.selectSkill.title"));

		pointsLeft = new Label();
		explain = new Label(UI.getString("wizard.selectSkill.descr"));
		explain.setWrapText(true);
		initTable();
		boxSpecial = new VBox(5);
		focusSkillName = new Label();
		focusSkillDescription = new Label();
		focusSkillDescription.setWrapText(true);
		focusSkillDescription.setMaxHeight(Double.MAX_VALUE);
		focusSkillDescription.setTextAlignment(TextAlignment.JUSTIFY);
		focusSkillDescription.setAlignment(Pos.TOP_LEFT);
		content = new VBox();
		content.setSpacing(5);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		explain.setMaxWidth(720);
		// Widths are given in em; the table may grow from 25 to 40em and always takes extra width
		// first, while the focus column grows only when space is left.
		table.setStyle("-fx-min-width: 25em; -fx-max-width: 40em");
		VBox focusBox = new VBox(5);
		focusBox.getChildren().addAll(focusSkillName, boxSpecial, focusSkillDescription);
		focusBox.setStyle("-fx-min-width: 15em; -fx-pref-width: 20em; -fx-max-width: 25em");
		
		HBox tableRow = new HBox(20);
		tableRow.getChildren().addAll(table, focusBox);
		HBox.setHgrow(table, Priority.ALWAYS);
		HBox.setHgrow(focusBox, Priority.SOMETIMES);
		content.getChildren().addAll(explain, tableRow);
		// The table row takes all extra vertical space of the page.
		VBox.setVgrow(tableRow, Priority.ALWAYS);
		tableRow.setMaxHeight(Double.MAX_VALUE);

		super.setContent(content);

		VBox sideBox = new VBox();
		Label pointsLeftLabel = new Label(UI.getString("wizard.selectAttributes.pointsLeft"));
		pointsLeftLabel.getStyleClass().add("text-body");
		sideBox.getChildren().addAll(pointsLeftLabel, pointsLeft);
		sideBox.setAlignment(Pos.TOP_CENTER);
		super.setSide(sideBox);
		
		/*
		 * Image
		 */
		String imagePath = "data/space1889/archetype_soldier.png";
		// A missing image only logs a warning, and the page is shown without one.
		InputStream imageStream = getClass().getClassLoader().getResourceAsStream(imagePath);
		if (imageStream!=null)
			super.setImage(new Image(imageStream));
		else
			logger.warn("Missing image at "+imagePath);
	}

	//-------------------------------------------------------------------
	private void initStyle() {
		explain.getStyleClass().add("text-body");
		focusSkillName.getStyleClass().add("section-head");
		focusSkillName.setWrapText(true);
		focusSkillDescription.getStyleClass().add("text-body");
		pointsLeft.getStyleClass().add("text-subheader");

		table.getStyleClass().add("tree-table-view-wizard");
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// A cleared selection empties the focus panel; otherwise the Skill held by the tree item
		// is shown.
		table.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			if (n==null) {
				selectionChanged(null);
			} else {
				selectionChanged(n.getValue());
			} 
		});
	}
	
	//-------------------------------------------------------------------
	private void selectionChanged(Skill skill) {
		logger.debug("Selected "+skill);
		// The previous skill's buttons are always removed first, so calling this again rebuilds
		// the panel from scratch.
		boxSpecial.getChildren().clear();
		if (skill==null) {
			focusSkillName.setText(null);
			focusSkillDescription.setText(null);
		} else {
			if (!skill.getSpecializations().isEmpty())
				addSpecializations(skill);
			focusSkillName.setText(skill.getName());
			focusSkillDescription.setText(skill.getHelpText());					
		}
	}
	
	//-------------------------------------------------------------------
	private void addSpecializations(Skill skill) {
		// The value is null when the character lacks the skill, and then every specialization
		// starts unselected.
		SkillValue skillValue = charGen.getModel().getSkill(skill);
		ToggleGroup group = new ToggleGroup();
		// None
		RadioButton noneButton = new RadioButton(UI.getString("label.noskillspec"));
		noneButton.setToggleGroup(group);
		// "None" starts selected; any specialization selected below replaces it, because a toggle
		// group keeps one selection. If the model holds several for this skill, the last one in
		// the skill's order stays selected.
		noneButton.setSelected(true);
		boxSpecial.getChildren().add(noneButton);
		
		for (SkillSpecialization spec : skill.getSpecializations()) {
			RadioButton specButton = new RadioButton(spec.getName());
			specButton.setUserData(spec);
			specButton.setToggleGroup(group);
			boolean selected = false;
			if (skillValue!=null) {
				selected = skillValue.getSpecializations().contains(spec);
			} 
			// A selected button is disabled when the controller forbids deselecting it, and an
			// unselected one when the controller forbids selecting it.
			specButton.setSelected(selected);
			// Deactivate or activate
			if (selected)
				specButton.setDisable( !charGen.getSkillController().canDeselectSpecialization(spec));
			else
				specButton.setDisable( !charGen.getSkillController().canSelectSpecialization(spec));
			
			boxSpecial.getChildren().add(specButton);
		}
		// Attached after the initial selections, so only the user's choices reach the controller.
		// The old specialization is deselected before the new one is selected, so this group holds
		// at most one per skill. The "None" button has no user data, so switching to or from it
		// makes only one controller call.
		group.selectedToggleProperty().addListener( (ov,o,n) -> {
			logger.debug("Toggle changed from "+o+" to "+n);
			RadioButton oldRef = (RadioButton) o;
			RadioButton newRef = (RadioButton) n;
			// These casts hold because only RadioButtons join this group.
			if (oldRef!=null && oldRef.getUserData()!=null)
				charGen.getSkillController().deselectSpecialization((SkillSpecialization) oldRef.getUserData());
			if (newRef!=null && newRef.getUserData()!=null)
				charGen.getSkillController().selectSpecialization((SkillSpecialization) newRef.getUserData());
		});
	}

	//-------------------------------------------------------------------
	private void refresh() {		
		logger.debug("refresh");
		((MyTreeTableViewSkin)table.getSkin()).refresh();
		// The label and Finish are read back from the controller, not from any field kept by this
		// page.
		pointsLeft.setText(String.valueOf(charGen.getSkillController().getPointsLeft()));
		// For example, with 3 points left Finish stays disabled even if the generator can finish;
		// at 0 it depends on canBeFinished alone.
		getFinishButtonProperty().set(charGen.canBeFinished() && charGen.getSkillController().getPointsLeft()==0);
		// Next is always enabled, so leftover points do not block moving on.
		getNextButtonProperty().set(true);
	}
	
	//-------------------------------------------------------------------
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// A points change only updates the label and Finish, while an attribute change runs a full
		// refresh.
		switch (event.getType()) {
		case POINTS_LEFT_SKILLS:
			logger.debug("RCV "+event);
			pointsLeft.setText( String.valueOf(charGen.getSkillController().getPointsLeft()) );
			getFinishButtonProperty().set(charGen.canBeFinished() && charGen.getSkillController().getPointsLeft()==0);
			break;
		case ATTRIBUTE_CHANGED:
			logger.debug("RCV "+event);
			refresh();
			break;
		case SKILL_ADDED:
		case SKILL_REMOVED:
			logger.debug("RCV "+event);
			// Rebuild the specialization buttons if the changed skill is the selected one
			TreeItem<Skill> selectedItem = table.getSelectionModel().getSelectedItem();
			// The key is compared by identity, so only the very Skill object held by the tree
			// triggers the rebuild.
			if (selectedItem!=null && selectedItem.getValue()==event.getKey()) {
				selectionChanged(selectedItem.getValue());
			}
			break;
		// Other event types are ignored by this page.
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
		// Leaving the page only logs; the page does not unregister from the dispatcher here and
		// still receives events.
		logger.debug("pageLeft("+type+")");
	}

}
