/*
 * Renders each talent in a list as its name above a comma-separated line of its requirements. That
 * line is green when the controller reports the requirements met and red otherwise. A double click
 * on a filled cell passes the shown talent to the owning DnDTalentPane through
 * onTalentDoubleClicked.
 */
package org.cymeren.ubiquity.jfx.talents;

import java.util.Iterator;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.requirements.AttributeRequirement;
import org.cymeren.ubiquity.requirements.Requirement;
import org.cymeren.ubiquity.requirements.SkillRequirement;

class TalentListCell extends ListCell<Talent> implements EventHandler<MouseEvent> {

	/**
	 * Asked on each update whether the talent's requirements are met.
	 */
	private CharacterController control;
	private DnDTalentPane parent;
	private Label lblName;
	private Label lblRequire;
	private VBox layout;
	/**
	 * Talent now shown, or null for an empty cell; the click handler reads it.
	 */
	private Talent current;

	//-------------------------------------------------------------------
	public TalentListCell(CharacterController control, DnDTalentPane parent) {
		this.control = control;
		this.parent  = parent;
		lblName  = new Label();
		lblName.getStyleClass().add("text-body");
		lblRequire  = new Label();
		lblRequire.getStyleClass().add("text-tertiary-info");
		layout = new VBox();
		layout.getChildren().addAll(lblName, lblRequire);
		// The cell's single layout node is built once and reused; updateItem only changes its
		// label texts and colour.
		layout.setStyle("-fx-padding: 2px; -fx-border-color: black; -fx-border-width: 1px;");
		
		setOnMouseClicked(this);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.ListCell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(Talent item, boolean empty) {
		super.updateItem(item, empty);
		current = item;
		
		if (empty) {
			setGraphic(null);
			// Clearing current makes a double click on an empty cell do nothing.
			current = null;
		} else {
			StringBuffer buf = new StringBuffer();
			// Attribute and skill requirements print as name and value; any other kind falls back
			// to its string form. For example, an attribute requirement of 3 followed by a skill
			// requirement of 2 gives "<attribute name> 3, <skill name> 2".
			for (Iterator<Requirement> it = item.getRequirements().iterator(); it.hasNext();) {
				Requirement req = it.next();
				if (req instanceof AttributeRequirement) {
					AttributeRequirement attrReq = (AttributeRequirement)req;
					buf.append(attrReq.getAttr().getName()+" "+attrReq.getVal());
				} else if (req instanceof SkillRequirement) {
					SkillRequirement skillReq = (SkillRequirement)req;
					buf.append(skillReq.getSkill().getName()+" "+skillReq.getValue());
				} else {
					buf.append(String.valueOf(req));
				}
				
				// The separator is added only when more requirements follow, so no comma trails
				// the last one.
				if (it.hasNext()) {
					buf.append(", ");
				}
			}
			lblName.setText(item.getName());
			lblRequire.setText(buf.toString());
			// The colour is worked out again on every update, so it follows the character's
			// current state each time the cell is redrawn.
			if (control.isRequirementMet(item))
				lblRequire.setStyle("-fx-text-fill: green");
			else
				lblRequire.setStyle("-fx-text-fill: red");
			setGraphic(layout);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.EventHandler#handle(javafx.event.Event)
	 */
	@Override
	public void handle(MouseEvent event) {
		// Both a shown talent and exactly two clicks are needed; single and triple clicks are
		// ignored.
		if (current!=null && event.getClickCount()==2) {
			parent.onTalentDoubleClicked(current);
		}
	}

}
