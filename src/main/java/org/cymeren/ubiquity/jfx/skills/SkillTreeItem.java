package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.TreeItem;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillValue;

/**
 * Tree item that carries the character's SkillValue next to the Skill, so cells can show points
 * without a lookup.
 */
class SkillTreeItem extends TreeItem<Skill> {

    private SkillValue skillValue;

    //-------------------------------------------------------------------
    public SkillTreeItem() {
    }

    //-------------------------------------------------------------------
    public SkillTreeItem(Skill value) {
        super(value);
    }

    //-------------------------------------------------------------------
    /**
     * Associate a skill value with a tree item
     */
    public void setSkillValue(SkillValue value) {
        // Null is allowed and means the character has no value for this skill. PointsFieldCell
        // then shows "0".
        this.skillValue = value;
    }

    //-------------------------------------------------------------------
    /**
     * Get the associated skill value, or null if absent
     */
    public SkillValue getSkillValue() {
        return skillValue;
    }

}
