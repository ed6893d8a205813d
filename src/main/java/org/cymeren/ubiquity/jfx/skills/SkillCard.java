/*
 * Shows a read-only skill summary for a character. setData stores the character and builds the
 * grid, and each event from the dispatcher chooses between a full rebuild and an in-place text
 * update. A map from each SkillValue to its level label links the two paths: replaceLabels fills
 * it and updateContent reads it, so a label can only be updated after a rebuild has seen its
 * skill. setData must run before any skill event arrives, because both paths read the stored
 * character.
 */
package org.cymeren.ubiquity.jfx.skills;

import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

/**
 * Two-column grid of skill names and levels (talent modifiers included) with a header row. It is
 * rebuilt whole when a skill is added or removed, and updated in place when a skill changes.
 */
public class SkillCard extends GridPane implements GenerationEventListener {

    private static Logger logger = Logger.getLogger("ubiquity.jfx");

    /**
     * The keys label.name and label.level supply the header texts.
     */
    private static PropertyResourceBundle uiResources = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

    private UbiquityCharacter model;
    private UbiquityRuleset ruleset;
    private Label headAttr;
    private Label headValue;
    /**
     * The map holds only the level labels of the latest build. It is cleared together with the
     * grid children, so no label from an earlier build can still be updated.
     */
    private Map<SkillValue, Label> labelsBySkillValue;

    //-------------------------------------------------------------------
    public SkillCard(UbiquityRuleset ruleset) {
        this.ruleset = ruleset;
        labelsBySkillValue = new HashMap<>();

        getStyleClass().addAll("table","content");

        initComponents();
        GenerationEventDispatcher.addListener(this);
    }

    //-------------------------------------------------------------------
    private void initComponents() {
        // Title
        headAttr = new Label(uiResources.getString("label.name"));
        headValue= new Label(uiResources.getString("label.level"));
        // Unbounded sizes let the header labels fill their cells, so the table-head style covers
        // the full row width.
        headAttr.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        headValue.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        headAttr.getStyleClass().add("table-head");
        headValue.getStyleClass().add("table-head");
        headValue.setAlignment(Pos.CENTER);
    }

    //-------------------------------------------------------------------
    private void replaceLabels() {
        logger.debug("replaceLabels");

        // The children and the map are cleared together, and the headers are re-added at row 0, so
        // every build starts from the same empty grid.
        getChildren().clear();
        labelsBySkillValue.clear();
        add(headAttr, 0, 0);
        add(headValue,1, 0);
        int line=0;
        for (SkillValue entry : model.getSkills()) {
            line++;
            Label attLabel = new Label(entry.getModifyable().getName());
            // The label shows getModifiedValue, which is the same value updateContent later writes
            // into it.
            Label valLabel = new Label(String.valueOf(entry.getModifiedValue()));
            labelsBySkillValue.put(entry, valLabel);
            String style = (line%2==0)?"even":"odd";
            attLabel.getStyleClass().addAll(style);
            valLabel.getStyleClass().add(style);
            attLabel.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
            valLabel.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

            add(attLabel, 0, line);
            add(valLabel, 1, line);
        }
        // The left column takes all spare width, and the right column aligns values to the right;
        // the two replace those of an earlier build.
        ObservableList<ColumnConstraints> columnConstraints = getColumnConstraints();
        ColumnConstraints left = new ColumnConstraints();
        left.setMaxWidth(Double.MAX_VALUE);
        left.setHgrow(Priority.ALWAYS);
        ColumnConstraints right= new ColumnConstraints();
        right.setHalignment(HPos.RIGHT);
        columnConstraints.setAll(left, right);
    }

    //-------------------------------------------------------------------
    /**
     * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
     */
    @Override
    public void handleGenerationEvent(GenerationEvent event) {
        switch (event.getType()) {
            case SKILL_ADDED:
            case SKILL_REMOVED:
                // Adding or removing a skill changes the row count, which only a full rebuild
                // handles.
                replaceLabels();
                break;
            case SKILL_CHANGED:
                // A changed skill keeps its row, so only the level texts are rewritten.
                updateContent();
                break;
            default:
        }

    }

    //-------------------------------------------------------------------
    /**
     * Single skill labels have changed - update only them
     */
    private void updateContent() {
        for (SkillValue entry : model.getSkills()) {
            Label target = labelsBySkillValue.get(entry);
            // A skill without a label means no rebuild has run since it appeared. It is logged and
            // skipped, and the other labels still update.
            if (target==null) {
                logger.error("Trying to update non-existing SkillValue "+entry);
            } else
                target.setText(String.valueOf(entry.getModifiedValue()));
        }
    }

    //-------------------------------------------------------------------
    public void setData(UbiquityCharacter model) {
        this.model = model;
        replaceLabels();
    }

}
