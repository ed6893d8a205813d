/*
 * Renders one specialization as a list cell: a check box and the specialization's name in a row.
 * The box shows whether the character holds the specialization, and user clicks select or deselect
 * it through the skill controller. The parent screen answers the selected state, and the
 * controller decides whether the box may change in its current direction.
 */
package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.charctrl.SkillController;

class SkillSpecListCell extends ListCell<SkillScreen.ListElemSpecialization> {

    private static final Logger logger = Logger.getLogger("ubiquity.jfx");

    private SkillController control;
    private SkillScreen parent;

    private CheckBox      checkBox;
    private Label         label;
    private HBox          box;

    //-------------------------------------------------------------------
    public SkillSpecListCell(SkillScreen parent, CharacterController controller) {
        this.parent = parent;
        this.control = controller.getSkillController();
        checkBox = new CheckBox();
        label    = new Label();
        box = new HBox(5);
        box.getChildren().addAll(checkBox, label);
        // A preferred width of 0, with the row bound to the cell width, keeps long names from
        // widening the list; the row takes whatever width the list gives.
        setPrefWidth(0);
        box.prefWidthProperty().bind(this.widthProperty());

        // onAction fires only on user clicks, not on setSelected, so updateItem can set the box
        // without calling the controller.
        checkBox.setOnAction(event -> changed(checkBox.selectedProperty().get()));
    }

    //-------------------------------------------------------------------
    private void changed(boolean selected) {
        logger.debug("Cell changes to "+selected+"  "+getItem());
        
        // getItem() returns the row's element at click time, so the change applies to the
        // specialization the cell currently shows.
        if (selected)
            control.selectSpecialization(getItem().data);
        else
            control.deselectSpecialization(getItem().data);
    }

    //-------------------------------------------------------------------
    /**
     * @see javafx.scene.control.Cell#updateItem(java.lang.Object, boolean)
     */
    @Override
    public void updateItem(SkillScreen.ListElemSpecialization item, boolean empty) {
        super.updateItem(item, empty);

        if (empty) {
            setGraphic(null);
            setText(null);
        } else {
            // Update the checkbox and label from the item.
            label.setText(item.data.getName());
            setGraphic(box);
            
            boolean selected = parent.isSelected(item.data);
            checkBox.setSelected(selected);
            if (selected) {
            	// Allow to deselect, if allowed by controller
                checkBox.setDisable(!control.canDeselectSpecialization(item.data));            	
            } else {
            	// Allow to select, if allowed by controller
                checkBox.setDisable(!control.canSelectSpecialization(item.data));
            }
        }
    }

}
