/*
 * Renders one carried item of a character as a list cell and lets the user drag it out. updateItem
 * either blanks the cell or attaches the shared grid and calls fillGrid. fillGrid rewrites the
 * name, the weight and a row of stat labels built from the item's type data, and flags attribute
 * requirements the character does not meet. The item last passed to updateItem is kept in data, so
 * a drag gesture started on the cell can encode it as a string for a drop target to parse.
 */
package org.cymeren.ubiquity.jfx.equip;

import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.Damage;
import org.cymeren.ubiquity.items.ItemAttribute;
import org.cymeren.ubiquity.items.ItemTypeData;
import org.cymeren.ubiquity.items.RangeWeapon;
import org.cymeren.ubiquity.items.Weapon;
import org.cymeren.ubiquity.requirements.AttributeRequirement;
import org.cymeren.ubiquity.requirements.Requirement;

class CarriedItemCell extends ListCell<CarriedItem> {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	/**
	 * Character whose attribute values are compared against weapon requirements in fillGrid.
	 */
	private UbiquityCharacter model;
	
	/**
	 * Built once in the constructor and reused for every item the cell shows; column 0 holds the
	 * image spanning three rows, and column 1 stacks name, stats and weight.
	 */
	private GridPane grid;
	private ImageView image;
	private Label name;
	private FlowPane statsFlow;
	private Label statsCommon;
	
	/**
	 * Item last handed to updateItem, null while the cell is empty; dragStarted reads it.
	 */
	private CarriedItem data;

	//-------------------------------------------------------------------
	public CarriedItemCell(UbiquityCharacter model) {
		this.model = model;
		
		image = new ImageView();
		image.setFitHeight(48);
		image.setFitWidth(48);

		name  = new Label();
		name.getStyleClass().add("text-small-subheader");
		statsFlow  = new FlowPane();
		statsFlow.setStyle("-fx-hgap: 0.7em; -fx-pref-width: 17em;");
		statsCommon  = new Label();
		statsCommon.getStyleClass().add("text-secondary-info");
		
		grid = new GridPane();
		grid.setHgap(2);
		grid.add(image, 0, 0, 1, 3);
		grid.add(name, 1, 0);
		grid.add(statsFlow, 1, 1);
		grid.add(statsCommon, 1, 2);
		grid.getStyleClass().add("content");
		grid.setStyle("-fx-pref-width: 18em");

		// Drag detection is wired once here, so it acts on whatever item the cell holds when the
		// gesture begins.
		this.setOnDragDetected(event -> dragStarted(event));
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Cell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(CarriedItem item, boolean empty) {
		super.updateItem(item, empty);
		// Stored before the empty check so that an empty cell clears data and a drag on it does
		// nothing.
		this.data = item;
		this.setGraphicTextGap(0);
		
		// List cells are recycled, so an empty cell must drop both text and graphic or it would
		// keep showing a previous item.
		if (empty || item==null) {
			this.setText(null);
			this.setGraphic(null);
			return;
		}
		
		this.setGraphic(grid);
		fillGrid(item);
	}

	//-------------------------------------------------------------------
	private String write(Damage data) {
		// A negative value is shown as an asterisk; otherwise the number gets a short lethal or
		// nonlethal suffix from the resource bundle, so a lethal 3 becomes 3 followed by the
		// lethal abbreviation.
		if (data.getValue()<0)
			return "*";
		if (data.getType()==Damage.Type.LETHAL)
			return data.getValue()+UbiquityCore.getI18nResources().getString("damage.lethal.short");
		else
			return data.getValue()+UbiquityCore.getI18nResources().getString("damage.nonlethal.short");
	}

	//-------------------------------------------------------------------
	private void fillGrid(CarriedItem item) {
		name.setText(item.getName());
		// The image is always cleared; no item picture is set here.
		image.setImage(null);
		// Weight is divided by 1000.0 and labelled kg, so a weight of 1500 shows as "1.5 kg".
		statsCommon.setText( (item.getItem().getWeight()/1000.0) +" kg");
		
		// Cleared first because the grid is reused; otherwise labels from earlier items would pile
		// up.
		statsFlow.getChildren().clear();
		// The Weapon and RangeWeapon checks are independent, so an entry matching both gets labels
		// from each block.
		for (ItemTypeData data : item.getItem().getTypeData()) {
			// Weapon
			if (data instanceof Weapon) {
				Weapon wStat = (Weapon)data;
				
				// A failure while building the damage label is logged and skipped, so speed,
				// requirements and rate still render.
				try {
					Label tmp = new Label( ItemAttribute.DAMAGE.getName()+ ": " +write(wStat.getDamage()));
					tmp.getStyleClass().add("text-secondary-info");
					statsFlow.getChildren().add(tmp);
				} catch (Exception e) {
					logger.error("Error building damage label",e);
				}

				Label tmp = new Label( ItemAttribute.SPEED.getName()+ ": " +wStat.getSpeed().getShortName());
				tmp.getStyleClass().add("text-secondary-info");
				statsFlow.getChildren().add(tmp);
				
				for (Requirement req : wStat.getRequirements()) {
					if (req instanceof AttributeRequirement) {
						AttributeRequirement attrReq = (AttributeRequirement)req;
						// Only unmet attribute requirements are shown, in red: a requirement of 3
						// against a character value of 2 adds the attribute short name and 3,
						// while a met requirement adds nothing.
						if (model.getAttribute(attrReq.getAttr()).getValue()<attrReq.getVal()) {
							Label labReqAttr = new Label( attrReq.getAttr().getShortName()+" "+attrReq.getVal());
							labReqAttr.getStyleClass().add("text-secondary-info");
							labReqAttr.setStyle("-fx-text-fill: red;");
							statsFlow.getChildren().add(labReqAttr);
						}
					}
				}
				
			}
			
			// RangeWeapon
			if (data instanceof RangeWeapon) {
				RangeWeapon wStat = (RangeWeapon)data;

				Label tmp = new Label( ItemAttribute.RATE.getName()+": "+wStat.getRate().getShortName() );
				tmp.getStyleClass().add("text-secondary-info");
				statsFlow.getChildren().add(tmp);
			}
		}
	}

	//-------------------------------------------------------------------
	private void dragStarted(MouseEvent event) {
		logger.debug("drag started for "+data);
		// Nothing to drag from an empty cell.
		if (data==null)
			return;
		
        Node sourceNode = (Node) event.getSource();

	    /* drag was detected, start a drag-and-drop gesture*/
        /* allow any transfer mode */
        Dragboard db = sourceNode.startDragAndDrop(TransferMode.ANY);
        
        /* Put a string on a dragboard */
        ClipboardContent content = new ClipboardContent();
        // Payload is pipe-separated as item|id|count, so two of an item with id sword become
        // item|sword|2.
        String toStore = "item|"+data.getItem().getId()+"|"+data.getCount();
        logger.debug("drag "+toStore);
        content.putString(toStore);
        db.setContent(content);
        
        /* Drag image */
        db.setDragView( sourceNode.snapshot(new SnapshotParameters(), null));

        // Consumed so the drag-detected event is not handled further up.
        event.consume();		
	}

}
