/*
 * Lets the user add resources to a character and edit them, despite the talent naming. A choice
 * box filled from the ResourceController feeds an add button, and a three-column table shows the
 * character's ResourceValues as name, points and notes. Pressing add hands the selection to the
 * controller and leaves the table alone. The table and choice box are both rebuilt from the model
 * and controller when a resource or experience event arrives, or when setData is called.
 * Construction order matters: doInit creates the widgets that doValueFactories and
 * initInteractivity then configure.
 */
package org.cymeren.ubiquity.jfx.talents;

import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

//-------------------------------------------------------------------
public class TalentPane extends VBox implements GenerationEventListener, EventHandler<ActionEvent> {
	
	private static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle uiResources = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	/**
	 * Supplies the resources offered for adding, performs the selection, and is handed to the
	 * value column's editing cells.
	 */
	private ResourceController control;
	/**
	 * Stays null until setData; updateContent does nothing while it is null.
	 */
	private UbiquityCharacter model;

	private ChoiceBox<Resource>          addChoice;
	private Button                       add;
	private TableView<ResourceValue>     table;
	private TableColumn<ResourceValue, String>  nameCol;
	private TableColumn<ResourceValue, Number>  valueCol;
	private TableColumn<ResourceValue, String>  notesCol;

	//-------------------------------------------------------------------
	public TalentPane(ResourceController ctrl, boolean showUnusedTalents) {
		this.control  = ctrl;
		
		GenerationEventDispatcher.addListener(this);
		
		doInit();
		doValueFactories();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		updateContent();
	}

	//-------------------------------------------------------------------
	private void doInit() {
		addChoice = new ChoiceBox<Resource>();
		addChoice.setPrefWidth(200);
		// Filled from the controller at once, before any character is set; updateContent later
		// replaces this list.
		addChoice.getItems().addAll(control.getAvailableResources());
		addChoice.setConverter(new StringConverter<Resource>() {
			public String toString(Resource object) {
				// Maps null to an empty string so an empty selection shows a blank label.
				// fromString returns null because the box is never edited as text.
				return object==null ? "" : object.getName();
			}
			public Resource fromString(String string) {
				return null;
			}
		});
		add   = new Button(uiResources.getString("button.add"));
		HBox linearLayout = new HBox(5);
		linearLayout.getChildren().addAll(addChoice, add);
		HBox.setHgrow(addChoice, Priority.ALWAYS);
		
		table = new TableView<ResourceValue>();
		// Under the constrained policy, the min and max widths below only bound how the table's
		// width is shared among the columns.
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		table.setPlaceholder(new Text(uiResources.getString("placeholder.resource")));
		table.setEditable(true);
		nameCol  = new TableColumn(uiResources.getString("label.resource"));
		valueCol = new TableColumn(uiResources.getString("label.value"));
		notesCol = new TableColumn(uiResources.getString("label.notes"));
		
		nameCol.setMinWidth(200);
		nameCol.setMaxWidth(300);
		valueCol.setMinWidth(100);
		valueCol.setMaxWidth(160);
		notesCol.setMinWidth(100);
		notesCol.setMaxWidth(Double.MAX_VALUE);
		table.getColumns().addAll(nameCol, valueCol, notesCol);
		notesCol.setMaxWidth(Double.MAX_VALUE);

		ScrollPane scroll = new ScrollPane(table);
		scroll.setFitToWidth(true);
		scroll.setFitToHeight(true);

		super.getChildren().addAll(linearLayout, scroll);
		super.setSpacing(5);
		// Gives the table any spare height; Priority.SOMETIMES lets another child that uses ALWAYS
		// take it first.
		VBox.setVgrow(table, Priority.SOMETIMES);
	}
	
	//-------------------------------------------------------------------
	private void doValueFactories() {
		nameCol.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ResourceValue, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<ResourceValue, String> p) {
				ResourceValue val = p.getValue();
				// Builds a fresh property from the current name each time, so the cell shows a
				// snapshot rather than a live binding.
				return new SimpleStringProperty(val.getModifyable().getName());
			}
		});
		valueCol.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ResourceValue, Number>, ObservableValue<Number>>() {
			@Override
			public ObservableValue<Number> call(TableColumn.CellDataFeatures<ResourceValue, Number> p) {
				ResourceValue val = p.getValue();
				// This is also a snapshot of the points; new values appear only when updateContent
				// refills the table.
				return new SimpleIntegerProperty(val.getPoints());
			}
		});
		valueCol.setCellFactory(new Callback<TableColumn<ResourceValue, Number>, TableCell<ResourceValue, Number>>() {
			@Override
			public TableCell<ResourceValue, Number> call(TableColumn<ResourceValue, Number> p) {
				// Each value cell gets the controller, so point changes are made through the cell
				// rather than stored here.
				return new ResourceEditingCell(control);
			}
		});
		
		// Reads the "comment" property of ResourceValue.
		notesCol.setCellValueFactory(new PropertyValueFactory<ResourceValue, String>("comment"));

		// A text-field cell plus the table's editable flag let the notes be typed in place.
		notesCol.setCellFactory(TextFieldTableCell.forTableColumn());
		notesCol.setEditable(true);
		notesCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ResourceValue, String>>() {

			@Override
			public void handle(TableColumn.CellEditEvent<ResourceValue, String> event) {
				logger.debug("editCommit "+event.getNewValue());
				// Looks up the edited row by its index in the current item list and writes the
				// committed text back to that ResourceValue. The table is not refreshed here.
				ResourceValue item = event.getTableView().getItems().get(
		                event.getTablePosition().getRow());
				item.setComment(event.getNewValue());
			}
		});
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		add.setOnAction(this);
		// Starts disabled because nothing is selected yet; the listener below enables it once a
		// resource is picked.
		add.setDisable(true);
		
		addChoice.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Resource>() {

			@Override
			public void changed(ObservableValue<? extends Resource> observableValue,
					Resource oldValue, Resource newValue) {
				add.setDisable(newValue==null);
			}
		});
		
	}

	//-------------------------------------------------------------------
	public TableView<ResourceValue> getTable() {
		return table;
	}

	//-------------------------------------------------------------------
	private void updateContent() {
		if (model != null) {
			// Both lists are cleared and refilled rather than merged, so entries gone from the
			// model or the controller disappear. Clearing the choice box also drops its selection.
			table.getItems().clear();
			table.getItems().addAll(model.getResources());
			addChoice.getItems().clear();
			addChoice.getItems().addAll(control.getAvailableResources());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		case RESOURCE_ADDED:
		case RESOURCE_REMOVED:
		case RESOURCE_CHANGED:
			logger.debug("Resources changed - refresh view");
			updateContent();
			addChoice.requestFocus();
			// After the refill the old selection is usually gone, which gives index -1, so add
			// stays disabled until the user picks a resource again.
			add.setDisable(addChoice.getSelectionModel().getSelectedIndex()==-1);
			break;
		// Experience changes only refresh the lists; they keep focus and the add button state as
		// they are.
		case EXPERIENCE_CHANGED:
			updateContent();
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.EventHandler#handle(javafx.event.Event)
	 */
	@Override
	public void handle(ActionEvent event) {
		// Acts only on the add button. The result is just logged, because the table changes only
		// when a resource event triggers updateContent.
		if (event.getSource()==add) {
			// Add newly selected resource
			Resource ref = addChoice.getSelectionModel().getSelectedItem();
			ResourceValue val = control.select(ref);
			logger.info("openResource returned "+val);
		}
	}

	//-------------------------------------------------------------------
	public List<ResourceValue> getResources() {
		// Returns the table's live item list, so changes made through it show up in the table at
		// once and are overwritten by the next refresh.
		return table.getItems();
	}

}
