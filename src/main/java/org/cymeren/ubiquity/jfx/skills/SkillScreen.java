/*
 * Builds the skills step of character generation from three areas side by side: a points pane, a
 * scrollable skill tree, and a list of specializations for the skill picked in the tree. Picking a
 * skill stores it and rebuilds the sorted specialization list, whose cells call back into
 * isSelected and into the skill controller. Generation events refresh the points pane and, when
 * the changed skill is the selected one, its specializations. The constructor registers the screen
 * as a listener and close removes it. setData must supply a character before the list is used,
 * since isSelected reads it.
 */
package org.cymeren.ubiquity.jfx.skills;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.skin.ManagedScreenStructuredSkin;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.jfx.PointsPane;

public class SkillScreen extends ManagedScreen implements GenerationEventListener {

    private final static Logger logger = Logger.getLogger("ubiquity.jfx");

    private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/splimo-chargen");

    private CharGenMode mode;
    private CharacterController control;
    private UbiquityCharacter model;
    private SkillTreePane skills;
    private ListView<ListElemSpecialization> specializations;
    private PointsPane points;
	private HBox content;
    /**
     * Holds the last skill picked in the tree, or null after the selection is cleared. The event
     * handler compares changed skills against it by identity.
     */
    private Skill selectedSkill;

    //-------------------------------------------------------------------
    /**
     * @param control
     */
    public SkillScreen(CharacterController control) {
        this.control = control;
        this.mode   = control.getMode();

        // The widgets are created before layout places them and before the selection listener is
        // attached to the skill tree.
        initComponents();
        initLayout();
        initInteractivity();
        setSkin( new ManagedScreenStructuredSkin(this));

        GenerationEventDispatcher.addListener(this);
    }

    //-------------------------------------------------------------------
    private void initComponents() {
    	getNavigButtons().add(CloseType.BACK);
    	setTitle(UI.getString("label.skills"));

        // Skills
        skills = new SkillTreePane(control.getSkillController(), control.getTalentController());
        // Specializations
        specializations = new ListView<SkillScreen.ListElemSpecialization>();
        specializations.setCellFactory(new Callback<ListView<ListElemSpecialization>, ListCell<ListElemSpecialization>>() {
            @Override
            public ListCell<ListElemSpecialization> call(ListView<ListElemSpecialization> view) {
                // Each cell gets this screen so it can call isSelected when showing an item.
                return new SkillSpecListCell(SkillScreen.this, control);
            }
        });
        points = new PointsPane(control);
    }

    //-------------------------------------------------------------------
    private void initLayout() {
    	VBox box = new VBox();
    	box.setSpacing(20);

		// The tree asks for 36em, while its column guarantees only 19em. Because the scroll pane
		// fits both width and height, the tree fills whatever space the column receives.
		skills.setStyle("-fx-pref-width: 36em;");
		
		VBox skillColumn = new VBox();
		skillColumn.setSpacing(20);
		skillColumn.setStyle("-fx-min-width: 19em;");
		skillColumn.setMaxHeight(Double.MAX_VALUE);
		Label skill = new Label(UI.getString("label.skills"));
		ScrollPane sSkills = new ScrollPane(skills);
		sSkills.setFitToWidth(true);
		sSkills.setFitToHeight(true);
		skillColumn.getChildren().addAll(skill, sSkills);
		skill.getStyleClass().add("text-subheader");
		skillColumn.getStyleClass().add("content");
		// The scroll pane, not the heading, takes any extra height in the column.
		VBox.setVgrow(sSkills, Priority.ALWAYS);
		
		VBox specializationColumn = new VBox();
		specializationColumn.setSpacing(20);
		specializationColumn.setStyle("-fx-min-width: 19em;");
		Label skillSpecial = new Label(UI.getString("label.specializations"));
		specializationColumn.getChildren().addAll(skillSpecial, specializations);
		VBox.setVgrow(specializations, Priority.ALWAYS);
		skillSpecial.getStyleClass().add("text-subheader");
		specializationColumn.getStyleClass().add("content");
		
		HBox centerLine = new HBox(); 
		centerLine.setSpacing(40);
		centerLine.getChildren().addAll(skillColumn, specializationColumn);
		HBox.setMargin(skillColumn, new Insets(0,0,20,0));
		HBox.setMargin(specializationColumn, new Insets(0,0,20,0));

		content = new HBox();
		content.setSpacing(20);
		// The points pane sits left of the two columns, and bottom margins of 20 leave space under
		// each area.
		content.getChildren().addAll(points, centerLine);
		HBox.setMargin(points, new Insets(0,0,20,0));

		content.getStyleClass().add("text-body");

        this.setContent(content);
    }

    //-------------------------------------------------------------------
    private void initInteractivity() {
    	skills.getSelectionModel().selectedItemProperty().addListener((ov,oldVal,newVal) -> {
            // A cleared selection, or an item without a skill, resets selectedSkill, but the list
            // keeps the last skill's specializations.
            if (newVal==null || newVal.getValue()==null) {
            	selectedSkill = null;
            	return;
            } else {
        		Skill skill = newVal.getValue();

        		// Reselecting the same skill object skips the rebuild, so the list is not cleared
        		// and sorted again when nothing has changed.
        		if (selectedSkill == skill) return;

        		logger.debug("Selected "+skill);
        		selectedSkill = skill;
            	refreshSpecializations(skill);
            }
        });
    }

    //-------------------------------------------------------------------
    private void refreshSpecializations(Skill skill) {
        logger.debug("refreshSpecializations("+skill+")");
        // The list is rebuilt from scratch each time, with one element per specialization; for
        // example, a skill with three specializations yields three rows.
        specializations.getItems().clear();
        for (SkillSpecialization spec : skill.getSpecializations()) {
            ListElemSpecialization element = new ListElemSpecialization();
            element.skill = skill;
            element.data  = spec;
            specializations.getItems().add(element);
        }
        // The default locale's collator sorts names by locale rules rather than by raw character
        // codes.
        Collator collat = Collator.getInstance();
        Collections.sort(specializations.getItems(), new Comparator<ListElemSpecialization>() {
        	public int compare(ListElemSpecialization o1, ListElemSpecialization o2) {
        		return collat.compare(o1.data.getName(), o2.data.getName());
        	}
        });
    }

    //-------------------------------------------------------------------
    /**
     * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
     */
    @Override
    public void handleGenerationEvent(GenerationEvent event) {
        switch (event.getType()) {
            case SKILL_CHANGED:
                // For this event the value is cast to int[].
                logger.debug("RCV "+event.getType()+"   "+Arrays.toString((int[]) event.getValue()));
                points.refresh();

                // The key is then compared with selectedSkill by identity. Only the very skill
                // object selected in the tree rebuilds the list, which gives its cells new items
                // to check against isSelected.
                logger.debug(" changed: "+event.getKey()+"  "+"selected="+selectedSkill);

                // Update specialization box, if changed element is selected skill
                if (event.getKey()==selectedSkill)
                    refreshSpecializations(selectedSkill);
                break;
            // Experience changes affect only the points pane.
            case EXPERIENCE_CHANGED:
                points.refresh();
                break;
            default:
        }
    }

    //-------------------------------------------------------------------
    /**
     * @see org.cymeren.javafx.ManagedScreen#close(org.cymeren.javafx.CloseType)
     */
    public boolean close(CloseType closeType) {
        // The listener registered in the constructor is removed before the close result is
        // returned.
        GenerationEventDispatcher.removeListener(this);
    	return true;
    }

    //-------------------------------------------------------------------
    @Override
    public void childClosed(ManagedScreen child, CloseType result) {
    }

    //-------------------------------------------------------------------
    public void setData(UbiquityCharacter data) {
        this.model = data;
        // The title reads as the character's name, a slash, then the localized skills label.
        setTitle(data.getName()+" / "+UI.getString("label.skills"));
        logger.debug("Call SkillTreePane.setData");
        skills.setData(data);
        // The specialization list is emptied because it was built for the previous character's
        // selection.
        specializations.getItems().clear();
        points.setData(data);
    }

    //-------------------------------------------------------------------
    public boolean isSelected(SkillSpecialization spec) {
    	// A specialization counts as selected only if the character has a value for its skill and
    	// that value lists it. A missing value, as for an untaken skill, gives false.
    	SkillValue value = model.getSkill(spec.getSkill());
    	if (value!=null && value.getSpecializations().contains(spec))
    		return true;
    	return false;
    }

    //-------------------------------------------------------------------
    class ListElemSpecialization {
        /**
         * Pairs a specialization with the skill it was listed for, forming one row of the list.
         */
        Skill skill;
        SkillSpecialization data;
        BooleanProperty editable = new SimpleBooleanProperty();
    }

}
