/*
 * Renders a skill's name in a tree-table cell. When the talent controller's hasSkillMaster check
 * holds for the row's skill, the name is bold and a tooltip names the skillmaster talent.
 */
package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeTableCell;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.TalentController;

class SkillNameCell extends TreeTableCell<Skill, String> {

    private Talent SKILLMASTER;
    private TalentController talentCtrl;

    //-------------------------------------------------------------------
    public SkillNameCell(TalentController talentCtrl, UbiquityRuleset ruleset) {
        this.talentCtrl = talentCtrl;
        SKILLMASTER = ruleset.getTalent("skillmaster");
    }

    //-------------------------------------------------------------------
    @Override
    public void updateItem(String name, boolean empty) {
        super.updateItem(name, empty);

        Skill item = getTreeTableRow().getItem();
        if (empty || item==null) {
            setText(null);
            setGraphic(null);
            return;
        }

        setText(name);
        if (talentCtrl.hasSkillMaster(item)) {
        	setStyle("-fx-font-weight: bold");
        	setTooltip(new Tooltip(SKILLMASTER.getName()));
        } else {
        	// Cells are reused across rows, so the style and tooltip are reset for skills without
        	// the talent. Otherwise a bold name could stay on a row that no longer qualifies.
        	setStyle("-fx-font-weight: normal");
        	setTooltip(null);
        }
    }

}
