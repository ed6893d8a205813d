/*
 * Shows the character's carried items in a list beside a trash label, and lets the user add items
 * from a dialog built from the ruleset's templates or remove them by button, context menu or drag
 * onto the trash. The constructor builds the controls, lays them out, wires handlers, installs the
 * skin and registers with the static generation event dispatcher; close unregisters again. setData
 * must supply the character before the list or any add or remove can work. Every add or remove
 * changes the model and fires an EQUIPMENT_ADDED or EQUIPMENT_REMOVED event, and
 * handleGenerationEvent answers those by rebuilding the list from the model, so the list follows
 * the model.
 */
package org.cymeren.ubiquity.jfx.equip;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.AlertType;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.FontIcon;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.skin.ManagedScreenStructuredSkin;
import org.cymeren.javafx.skin.NavigButtonControl;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.ItemTemplate;
import org.cymeren.ubiquity.items.ItemType;

public class EquipmentScreen extends ManagedScreen implements GenerationEventListener {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");
	
	/**
	 * Loaded once for the class; every title, label and placeholder text on this screen comes from
	 * this bundle.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	/**
	 * Source of the ruleset whose item templates fill the add dialog.
	 */
	private CharacterController control;
	/**
	 * Null until setData is called, and updateContent, remove, dragDropped and the add dialog all
	 * read it.
	 */
	private UbiquityCharacter model;

	private ListView<CarriedItem> inventory;
	private Button btnAdd;
	private Button btnDelete;
	private Label lblTrash;

	//-------------------------------------------------------------------
	public EquipmentScreen(CharacterController control) {
		this.control = control;
		
		initComponents();
		initLayout();
		initInteractivity();

		setSkin(new ManagedScreenStructuredSkin(this));

		// The dispatcher keeps this screen as a listener until close removes it.
		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		getNavigButtons().add(CloseType.BACK);
		
		setTitle(UI.getString("screen.equipment.title"));
		
		inventory = new ListView<CarriedItem>();
		btnAdd = new Button(null, new FontIcon("\uE17E\uE109"));
		getStaticButtons().add(btnAdd);
		btnDelete = new Button(null, new FontIcon("\uE17E\uE107"));
		// Starts disabled because nothing is selected yet; the selection listener in
		// initInteractivity switches it.
		btnDelete.setDisable(true);
		getContextButtons().add(btnDelete);
		
		inventory.getStyleClass().add("bordered");
		inventory.setStyle("-fx-min-width: 18em; -fx-pref-width: 24em;");
		// Each cell gets its own context menu whose Remove action acts on whatever item the cell
		// shows when clicked.
		inventory.setCellFactory(new Callback<ListView<CarriedItem>, ListCell<CarriedItem>>() {
			public ListCell<CarriedItem> call(ListView<CarriedItem> lv) {
				CarriedItemCell cell = new CarriedItemCell(model);
				ContextMenu menu = new ContextMenu();
				MenuItem mRemove = new MenuItem(UI.getString("label.remove"));
				mRemove.setOnAction(event -> remove(cell.getItem()));
				menu.getItems().addAll(mRemove);
				
				// Only non-empty cells offer the context menu
				cell.emptyProperty().addListener( (ov,o,n) -> {
					// Cells are reused for other rows, so the menu is swapped each time the cell's
					// emptiness changes rather than set once.
					if (n) { cell.setContextMenu(null); }
					else { cell.setContextMenu(menu); } 
				});
				return cell;
			}
		});
		Label ip = new Label(UI.getString("screen.equipment.placeholder"));
		ip.setStyle("-fx-text-fill: white");
		ip.setWrapText(true);
		inventory.setPlaceholder( ip );
		
		FontIcon trash = new FontIcon("\uE107",96);
		trash.setStyle("-fx-fill: white; -fx-text-fill: red;");
		lblTrash = new Label(UI.getString("screen.equipment.trash"), trash);
		lblTrash.setWrapText(true);
		lblTrash.setContentDisplay(ContentDisplay.BOTTOM);
		lblTrash.setTextAlignment(TextAlignment.CENTER);
		lblTrash.setId("trash");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("text-body");
		
		VBox.setVgrow(inventory, Priority.ALWAYS);
		VBox.setMargin(inventory, new Insets(0,0,20,0));
		inventory.setMaxHeight(Double.MAX_VALUE);
		
		HBox all = new HBox();
		all.setSpacing(20);
		all.getChildren().addAll(inventory,lblTrash);
		
		all.setMaxHeight(Double.MAX_VALUE);
		lblTrash.setMaxHeight(Double.MAX_VALUE);
		lblTrash.setAlignment(Pos.BOTTOM_CENTER);
		
		setContent(all);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		btnAdd.setOnAction(event -> selectAndAddTo());
		btnDelete.setOnAction(event -> remove( inventory.getSelectionModel().getSelectedItem()));
		// Delete is enabled only while a row is selected; clearing or losing the selection gives n
		// == null and disables it again.
		inventory.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> btnDelete.setDisable(n==null));
		
		lblTrash.setOnDragDropped(event -> dragDropped(event));
        lblTrash.setOnDragOver(event -> dragOver(event));
	}

	//-------------------------------------------------------------------
	private void dragOver(DragEvent event) {
        Node node = (Node) event.getSource();
        // Only drags from another node that carry a string are accepted; without an accepted
        // transfer mode, no drop event reaches dragDropped.
        if (event.getGestureSource()!=node && event.getDragboard().hasString()) {
            /* allow for both copying and moving, whatever user chooses */
            event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
        }
	}

	//-------------------------------------------------------------------
	private void dragDropped(DragEvent event) {
        Dragboard db = event.getDragboard();
        boolean success = false;
        if (db.hasString()) {
        	String data = db.getString();
        	logger.debug("dropped "+data);
        	// The dragged string is read as "type|key"; for example "item|abc" gives type "item"
        	// and key "abc", matched against each carried item's template id.
        	StringTokenizer tok = new StringTokenizer(data, "|");
        	String type = tok.nextToken();
        	logger.debug("type= "+type);
        	if (type.equals("item")) {
        		String key = tok.nextToken();
        		logger.debug("key= "+key);
        		
       		CarriedItem ref = null;
        		// Linear search where the first match wins, so when several carried items share
        		// one template id, only one is removed per drop.
        		for (CarriedItem applied : model.getItems()) {
        			logger.debug("  cmp with "+applied.getItem().getId());
        			if (applied.getItem().getId().equals(key)) {
        				ref = applied;
        				break;
        			}
        		}
        		logger.info("Move to trash: "+ref);
        		if (ref!=null)
        			remove(ref);
        		success = true;
        	}
        }
        /* let the source know whether the string was successfully 
         * transferred and used */
        event.setDropCompleted(success);
        
        // Consuming stops the drop from reaching parent nodes after the completion flag is set.
        event.consume();
	}

	//-------------------------------------------------------------------
	private void selectAndAddTo() {
		logger.debug("selectAndAddTo");
		
		NavigButtonControl buttons = new NavigButtonControl();
		
		// A copy of the enum values is sorted by display name with the locale's collator, so the
		// choice box lists types alphabetically for the user's language.
		List<ItemType> types = new ArrayList<>(Arrays.asList(ItemType.values()));
		Collections.sort(types, (o1,o2) -> Collator.getInstance().compare(o1.getName(), o2.getName()));
		
		ChoiceBox<ItemType> cbType = new ChoiceBox<ItemType>();
		// The choice box only needs names for display; fromString is never used to parse input.
		cbType.setConverter(new StringConverter<ItemType>() {
			@Override
			public String toString(ItemType object) {
				return object.getName();
			}
			@Override
			public ItemType fromString(String string) {
				return null;
			}
		});
		cbType.getItems().addAll(types);
		ListView<ItemTemplate> lvList = new ListView<ItemTemplate>();
		lvList.setStyle("-fx-border-color: brown; -fx-border-width: 1px;");
		lvList.setCellFactory(new Callback<ListView<ItemTemplate>, ListCell<ItemTemplate>>() {
		    public ListCell<ItemTemplate> call(ListView<ItemTemplate> p) {
		        return new ItemTemplateCell();
		    }});
		// The full template list only lasts until the type selection below replaces it with the
		// templates of one type.
		lvList.getItems().addAll(control.getRuleset().getItemTemplates());
		lvList.setMaxHeight(Double.MAX_VALUE);
		lvList.setPlaceholder(new Label("?"));
		// OK stays disabled until a template is selected, so an OK result always comes with a
		// non-null selection.
		buttons.setDisabled(CloseType.OK, true);
		lvList.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> buttons.setDisabled(CloseType.OK, n==null) );
		
		VBox content = new VBox(10);
		content.getChildren().addAll(cbType, lvList);
		VBox.setVgrow(lvList, Priority.ALWAYS);
		// Changing the type clears the list and its selection, which disables OK again through the
		// listener above.
		cbType.getSelectionModel().selectedItemProperty().addListener((ov,o,n) -> {
			logger.debug("Foo");
			lvList.getItems().clear();
			lvList.getItems().addAll(control.getRuleset().getItemTemplates(n));
		});
		// Selecting after the listener is attached makes it fire, so the dialog opens already
		// filtered to ranged weapons.
		cbType.getSelectionModel().select(ItemType.WEAPON_RANGE);
		
		// Returns the button the dialog was closed with; only OK adds an item.
		CloseType ret = (CloseType) manager.showAlertAndCall(
				AlertType.QUESTION, 
				UI.getString("screen.equipment.dialog.add.title"), 
				content, 
				buttons);
		if (ret==CloseType.OK) {
			ItemTemplate selected = lvList.getSelectionModel().getSelectedItem();
			logger.info("Equip "+selected);

			// The new item is added to the model first, and the event then makes every registered
			// listener, this screen included, refresh from the model.
			CarriedItem toAdd = new CarriedItem(selected);
			model.addItem(toAdd);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EQUIPMENT_ADDED, toAdd));
		}
		
	}

	//-------------------------------------------------------------------
	private void remove(CarriedItem ref) {
		// The row is removed at once; the event that follows also makes handleGenerationEvent
		// rebuild the list from the model.
		model.removeItem(ref);
		inventory.getItems().remove(ref);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EQUIPMENT_REMOVED, ref));
	}

	//-------------------------------------------------------------------
	@Override
	public boolean close(CloseType type) {
		// Unregistering here keeps a closed screen from reacting to later equipment events;
		// closing is never refused.
		GenerationEventDispatcher.removeListener(this);
		return true;
	}

	//-------------------------------------------------------------------
	private void updateContent() {
		// The list is rebuilt whole from the model rather than patched, which also drops the
		// selection and so disables the delete button.
		inventory.getItems().clear();
		for (CarriedItem ref : model.getItems()) {
			inventory.getItems().add(ref);
		}
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		// Gives the screen its character; the title becomes the character's name, a slash, then
		// the localized screen title.
		this.model = model;
		setTitle(model.getName()+"/"+UI.getString("screen.equipment.title"));
		updateContent();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Only equipment changes affect this screen; other event types are ignored.
		switch (event.getType()) {
		case EQUIPMENT_ADDED:
		case EQUIPMENT_REMOVED:
			updateContent();
			break;
		default:
			break;
		}
		
	}

}
