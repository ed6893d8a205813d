/*
 * Shows primary attributes as rows of checkboxes between decrease and increase buttons, next to a
 * column of secondary attribute values, and turns clicks into calls on the attribute controller.
 * The constructor needs a non-null controller, builds nine checkboxes per primary attribute and a
 * button pair for every attribute, and lays out labels and buttons. setData must run before
 * refresh or any checkbox click, because it supplies the model and adds only as many boxes per row
 * as the template allows. Mouse-entered events on labels and primary buttons go to the handler
 * given to setOnAttributeSelected, if one is set.
 */
package org.cymeren.ubiquity.jfx.attributes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.AttributeValue;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.AttributeController;

/**
 * Grid of primary attributes: name in column 0, decrease button in column 1, checkboxes from
 * column 2, increase button in column 11. Secondary attribute names and values go in columns 12
 * and 13.
 */
public class AttributeTable extends GridPane {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	/**
	 * Nine boxes per primary attribute; box i stands for value i+1.
	 */
	private Map<Attribute, CheckBox[]> fields;
	private Map<Attribute, Button> decButtons;
	private Map<Attribute, Button> incButtons;
	/**
	 * Value labels of secondary attributes, updated by refresh.
	 */
	private Map<Attribute, Label> secondary;
	
	private AttributeController attrGen;
	private UbiquityCharacter model;
	
	private EventHandler<MouseEvent> onMouse;

	//-------------------------------------------------------------------
	public AttributeTable(AttributeController attrGen) {
		this.attrGen = attrGen;
		if (attrGen==null)
			throw new NullPointerException();
		initComponents();
		initLayout();
		initInteractivity();
	}
	
	//-------------------------------------------------------------------
	private void initComponents() {
		this.setVgap(10);
		secondary = new HashMap<>();
		
		// Initialize the checkboxes
		fields = new HashMap<Attribute, CheckBox[]>();
		// Every primary attribute needs an entry, since the loops below and the layout call
		// fields.get on each of them.
		fields.put(Attribute.BODY     , new CheckBox[9]);
		fields.put(Attribute.DEXTERITY, new CheckBox[9]);
		fields.put(Attribute.STRENGTH , new CheckBox[9]);
		fields.put(Attribute.CHARISMA , new CheckBox[9]);
		fields.put(Attribute.INTELLIGENCE, new CheckBox[9]);
		fields.put(Attribute.WILLPOWER, new CheckBox[9]);
		for (Attribute attr : Attribute.primaryValues()) {
			for (int i=0; i<fields.get(attr).length; i++)
				fields.get(attr)[i] = new CheckBox();
		}
		
		// Prepare Buttons
		incButtons = new HashMap<Attribute, Button>();
		decButtons = new HashMap<Attribute, Button>();
		// Buttons are made and bound for every attribute, but only those of primary attributes are
		// placed in the grid.
		for ( Attribute key : Attribute.values()) {
			Button dec = new Button("<");
			Button inc = new Button(">");
			decButtons.put(key, dec);
			incButtons.put(key, inc);
			dec.setUserData(key);
			inc.setUserData(key);
		}
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		 // Labels are indexed by row in primaryValues order, so the second loop can pair them with
		 // the same rows.
		 Label[] labels = new Label[Attribute.primaryValues().length];
		 int row = 0;
		 for (Attribute key : Attribute.primaryValues() ) {
			 labels[row] = new Label( key.getName() );
			 labels[row].setUserData(key);
			 labels[row].setOnMouseEntered(event -> {
				 if (onMouse!=null)
					 onMouse.handle(event);
			 });
			 row++;
		 }
			
		// First layout all attributes 
		 row = 0;
		 for (Attribute key : Attribute.primaryValues() ) {
			 GridPane.setMargin(decButtons.get(key), new Insets(0,10,0,0));
			 add(labels[row], 0, row);
			 add(decButtons.get(key), 1, row);
			 CheckBox[] boxes = fields.get(key);
			 // The column follows the array length, so the increase button stays after the last
			 // possible box even when setData shows fewer.
			 add(incButtons.get(key), 2+boxes.length, row);
			 row++;
		 }
		 
		 // Layout secondary attributes
		 row = 0;
		 for (Attribute attr : Attribute.secondaryValues()) {
			 Label lab = new Label(attr.getName());
			 Label val = new Label("-"); 
			 lab.setUserData(attr);
			 val.setUserData(attr);
			 lab.setOnMouseEntered(event -> {
				 if (onMouse!=null)
					 onMouse.handle(event);
			 });
			 val.setOnMouseEntered(event -> {
				 if (onMouse!=null)
					 onMouse.handle(event);
			 });
			 secondary.put(attr, val);
			 add(lab, 12, row);
			 add(val, 13, row);
			 // The 40 pixel left margin separates the secondary block from the increase buttons.
			 GridPane.setMargin(lab, new Insets(0,10,0,40));
			 row++;
		 }
		 
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		for (Map.Entry<Attribute, Button> entry : decButtons.entrySet()) {
			entry.getValue().setOnAction(event -> attrGen.decrease(entry.getKey()));
		}
		for (Map.Entry<Attribute, Button> entry : incButtons.entrySet()) {
			entry.getValue().setOnAction(event -> attrGen.increase(entry.getKey()));
		}
		
		for (Attribute attr : Attribute.primaryValues() ) {
			decButtons.get(attr).setOnMouseEntered(event -> {
				if (onMouse!=null)
					onMouse.handle(event);
			});
			incButtons.get(attr).setOnMouseEntered(event -> {
				if (onMouse!=null)
					onMouse.handle(event);
			});
		}
		
		 for (Attribute key : Attribute.primaryValues() ) {
			 for (CheckBox box : fields.get(key)) {
				 // The clicked box's index gives the target value: clicking the third box gives
				 // indexOf 2, so value 3.
				 box.setOnAction(event -> setAttributeTo(key, Arrays.asList(fields.get(key)).indexOf(box)+1));
			 }
		 }
	}
	
	//-------------------------------------------------------------------
	private void setAttributeTo(Attribute key, int value) {
		// Steps one point at a time through the controller; for example, current 2 and value 5
		// calls increase three times, and if the controller refuses at 4 the loop stops and
		// refresh resets the boxes to the model.
		int current = model.getAttribute(key).getPoints();
		logger.debug("Set "+key+" to "+value);
		// A click on the box of the current value changes nothing, so the boxes show it again.
		if (current==value)
			refresh();
		while (current!=value) {
			if (current>value) {
				// Decrease attribute
				if (!attrGen.canBeDecreased(key)) {
					logger.warn("Cannot decrease from "+current+" to "+value);
					refresh();
					break;
				}
				attrGen.decrease(key);
			} else {
				// Increase attribute
				if (!attrGen.canBeIncreased(key)) {
					logger.warn("Cannot increase from "+current+" to "+value);
					refresh();
					break;
				}
				attrGen.increase(key);
			}
			// Re-read after each step, since the controller, not this table, changes the model.
			current = model.getAttribute(key).getPoints();
		}	
		logger.debug("Done");
	}

	//-------------------------------------------------------------------
	public void setData(GenerationTemplate template, UbiquityCharacter model) {
		this.model = model;
		
		// Adjust all checkboxes
		int max = template.getAttributeMax();
		// Rows follow primaryValues order, matching the rows used in initLayout.
		int y = 0;
		for (Attribute attr : Attribute.primaryValues()) {
			CheckBox[] boxes = fields.get(attr);
			for (int i=0; i<boxes.length; i++) {
				if (i<max) {
					// Adding a node already in the children list would fail, so repeated setData
					// calls only add missing boxes.
					if (!getChildren().contains(boxes[i]))
						add(boxes[i], 2+i, y);
				} else {
					getChildren().remove(boxes[i]);					
				}
			}
			y++;
		}
		
		refresh();
	}

	//-------------------------------------------------------------------
	public void refresh() {
		for (Attribute attr : Attribute.primaryValues()) {
			set(attr, model.getAttribute(attr).getPoints());
			// Buttons are disabled whenever the controller reports that a step is not allowed.
			decButtons.get(attr).setDisable(!attrGen.canBeDecreased(attr));
			incButtons.get(attr).setDisable(!attrGen.canBeIncreased(attr));
		}

		for (Attribute attr : Attribute.secondaryValues()) {
			AttributeValue aVal = model.getAttribute(attr);
			// Secondary attributes show getValue, while primary rows use getPoints.
			secondary.get(attr).setText(String.valueOf(aVal.getValue()));
		}
	}

	//-------------------------------------------------------------------
	public void set(Attribute key, int value) {
		CheckBox[] boxes = fields.get(key);
		for (int i=0; i<boxes.length; i++) {
			// Value 3 selects boxes 0 to 2; a value of 9 or more selects all, and 0 or less
			// selects none.
			boxes[i].setSelected(i<value);
		}
	}
	
	//-------------------------------------------------------------------
	public void setOnAttributeSelected(EventHandler<MouseEvent> value) {
		// Passing null turns forwarding off, since every mouse handler checks for null first.
		onMouse = value;
	}

}
