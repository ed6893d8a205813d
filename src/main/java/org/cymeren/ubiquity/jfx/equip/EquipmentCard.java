/*
 * Shows a character's carried items as a two-column table of count and name under a header row,
 * and rebuilds itself when equipment changes. The constructor registers the card with the
 * generation event dispatcher. Each EQUIPMENT_ADDED or EQUIPMENT_REMOVED event, and each setData
 * call, clears all children and reruns initLayout from the current model. Until setData supplies a
 * model, only the header row is shown.
 */
package org.cymeren.ubiquity.jfx.equip;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.items.CarriedItem;

//-------------------------------------------------------------------
//-------------------------------------------------------------------
//-------------------------------------------------------------------
public class EquipmentCard extends GridPane implements GenerationEventListener {

	/**
	 * Loaded once per class from the chargenui bundle for the header texts; the cast expects a
	 * properties-based bundle.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	/**
	 * Null until setData is called; initLayout adds item rows only when it is set.
	 */
	private UbiquityCharacter model;

	private Label headCount;
	private Label headName;

	//-------------------------------------------------------------------
	public EquipmentCard(UbiquityRuleset data) {
		getStyleClass().addAll("table","content");

		initComponents();
		initLayout();
		
		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		headCount = new Label(UI.getString("label.count"));
		headName = new Label(UI.getString("label.value"));
		
		headCount.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		headName .setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		headCount.getStyleClass().add("table-head");
		headName .getStyleClass().add("table-head");

		headCount.setAlignment(Pos.CENTER);
		headCount.setMaxWidth(Double.MAX_VALUE);
		// Column 0 (counts) is centred and column 1 (names) takes all spare width; these
		// constraints are added once and survive updateContent, which clears only children.
		ObservableList<ColumnConstraints> cons = this.getColumnConstraints();
		ColumnConstraints colOne = new ColumnConstraints();
		colOne.setMaxWidth(Double.MAX_VALUE);
		colOne.setHgrow(Priority.ALWAYS);
		ColumnConstraints colNone = new ColumnConstraints();
		colNone.setHalignment(HPos.CENTER);
		colNone.setMaxWidth(Double.MAX_VALUE);
		
		// Order matters: index 0 gets the centred constraint, index 1 the growing one.
		cons.add(colNone);
		cons.add(colOne);

	}

	//-------------------------------------------------------------------
	private void initLayout() {
		add(headCount, 0, 0);
		add(headName ,  1, 0);

		// Set all cells to fill their cell
		GridPane.setFillWidth(headCount, true);
		GridPane.setFillWidth(headName, true);
		headName.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		
		// Row 0 is the header, so the counter is incremented before use and items start at row 1;
		// the first item is styled odd, the second even, giving striped rows.
		int y=0;
		if (model!=null) {
			for (CarriedItem item : model.getItems()) {
				y++;
				Label c = new Label(String.valueOf(item.getCount()));
				Label n = new Label(item.getName());
				
				String clazz = (y%2==0)?"even":"odd";
				c .getStyleClass().addAll(clazz);
				n .getStyleClass().addAll(clazz);
				
				c.setAlignment(Pos.CENTER);
				c.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
				n.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
				add(c, 0, y);
				add(n, 1, y);
			}
		}

		// Set to fill width
		this.setMaxWidth(Double.MAX_VALUE);
		
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Only equipment changes trigger a rebuild; every other event type is ignored.
		switch (event.getType()) {
		case EQUIPMENT_ADDED:
		case EQUIPMENT_REMOVED:
			updateContent();
			break;
		default:
			break;
		}
	}

	//-------------------------------------------------------------------
	private void updateContent() {
		// Clearing also removes the header labels, which initLayout adds back, so the same header
		// objects are reused on every rebuild.
		getChildren().clear();
		initLayout();
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		// Rebuilds immediately so the new character's items appear without waiting for an
		// equipment event.
		updateContent();
	}

}
