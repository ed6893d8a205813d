/*
 * Renders a skill's points in a tree-table cell. For skills the skill controller lists as
 * available, it shows a decrement/increment field. For other skills, while the skillmaster talent
 * can still be chosen, it shows a check box that selects that talent for the row's skill. The
 * button and check box handlers call the skill and talent controllers, while updateItem only reads
 * controller state to choose the graphic and enable the buttons. The row's tree item must be a
 * SkillTreeItem, because the shown skill value is read from it.
 */
package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeTableCell;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.charctrl.TalentController;

class PointsFieldCell extends TreeTableCell<Skill, Number> {

    private static Logger logger = Logger.getLogger("ubiquity.jfx");

    private Talent SKILLMASTER;
    private SkillField spinner;
    private CheckBox cbSkillMaster;
    private SkillController control;
    private TalentController talentCtrl;

    //-------------------------------------------------------------------
    public PointsFieldCell(SkillController control, TalentController talentCtrl, UbiquityRuleset ruleset) {
        this.control = control;
        this.talentCtrl = talentCtrl;
        spinner = new SkillField();
        setGraphic(spinner);

        SKILLMASTER = ruleset.getTalent("skillmaster");
        cbSkillMaster = new CheckBox(SKILLMASTER.getName());

        // The handlers read the row item at click time, so a reused cell acts on the skill it
        // currently shows.
        spinner.inc.setOnAction(event -> control.increase(getTreeTableRow().getItem()));
        spinner.dec.setOnAction(event -> control.decrease(getTreeTableRow().getItem()));
        cbSkillMaster.selectedProperty().addListener(
        		(ov,o,n) -> { 
        			// Only a change to checked selects the talent. Unchecking, including the reset
        			// in updateItem, calls nothing.
        			if (n) talentCtrl.select(SKILLMASTER, getTreeTableRow().getItem());
        		});
    }

    //-------------------------------------------------------------------
    @Override
    public void updateItem(Number value, boolean empty) {
        super.updateItem(value, empty);

        Skill item = getTreeTableRow().getItem();
        if (empty || item==null) {
            setText(null);
            setGraphic(null);
            return;
        }

        // Get corresponsing skill value
        SkillValue skillValue = ((SkillTreeItem)getTreeTableRow().getTreeItem()).getSkillValue();

        if (!control.getAvailableSkills().contains(item)) {
            // Skill not available
            setText(null);
            // A reused cell may still show the box checked for the row it had before.
            cbSkillMaster.setSelected(false);
            if (talentCtrl.canBeSelected(SKILLMASTER))
    			setGraphic(cbSkillMaster);
            else
            	setGraphic(null);
            return;
        }

        // Skill is available. Show points of skill value (may be absent)
        spinner.dec.setDisable(!control.canBeDecreased(item));
        spinner.inc.setDisable(!control.canBeIncreased(item));
        setGraphic(spinner);
        // For example, an available skill with no SkillValue yet shows 0.
        if (skillValue!=null)
            spinner.setText(String.valueOf(skillValue.getPoints()));
        else
            spinner.setText("0");
    }

}
