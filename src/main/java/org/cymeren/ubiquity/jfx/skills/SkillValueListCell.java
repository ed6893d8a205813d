/*
 * List cell that shows a skill value by the name of the skill it modifies, with any graphic placed
 * to the right of the text.
 */
package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ListCell;

import org.cymeren.ubiquity.SkillValue;

public class SkillValueListCell extends ListCell<SkillValue> {
	
	public SkillValueListCell() {
		setContentDisplay(ContentDisplay.RIGHT);
	}
	
    @Override
    public void updateItem(SkillValue item, boolean empty) {
        super.updateItem(item, empty);
        // Empty cells are cleared so a reused cell shows no stale name.
        if (empty) {
            setText(null);
            setGraphic(null);
        } else {
        	setText(item.getModifyable().getName());
        }
    }

}
