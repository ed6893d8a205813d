/*
 * Edits a character's resources in a table, with a line above it holding a choice of available
 * resources and an add button. Adding calls ResourceController.select. ResourceEditingCell edits
 * points in place, and a text field cell edits notes and writes them back through setComment.
 * setData and resource or experience events from the dispatcher rebuild both the table rows and
 * the choice list from the model and the controller. The pane handles its own button's action
 * events.
 */
package org.cymeren.ubiquity.jfx.resources;

import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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

public class ResourcePane extends VBox implements GenerationEventListener, EventHandler<ActionEvent> {
	
	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle uiResources = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private ResourceController control;
	private UbiquityCharacter model;
	
	private ChoiceBox<Resource> addChoice;
	private Button add;
	private TableView<ResourceValue> table;

	private TableColumn<ResourceValue, String> nameCol;
	private TableColumn<ResourceValue, Number> valueCol;
	private TableColumn<ResourceValue, String> notesCol;
	
	//--------------------------------------------------------------------
	public ResourcePane(ResourceController control, boolean headersVisible) {
		this.control = control;

		// Events that arrive before setData still reach handleGenerationEvent; updateContent skips
		// them while model is null, but focus and button state are still updated.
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
		addChoice = new ChoiceBox<>();
		addChoice.setPrefWidth(200);
		// Filled once here from the controller and refilled on each update, so it lists
		// availability even before a character is set.
		addChoice.getItems().addAll(control.getAvailableResources());
		// Only toString is used, showing null as an empty string; fromString returns null because
		// text is not converted back.
		addChoice.setConverter(new StringConverter<Resource>() {
			public String toString(Resource res) {return res==null ? "" : res.getName();}
			public Resource fromString(String string) {return null;}
		});
		
		add = new Button(uiResources.getString("button.add"));
		HBox addLine = new HBox(5);
		addLine.getChildren().addAll(addChoice, add);
		HBox.setHgrow(addChoice, Priority.ALWAYS);
		
		table = new TableView<ResourceValue>();
		// Constrained resizing shares the width among the three columns within their min/max
		// bounds, and only the notes column may grow without limit.
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		table.setPlaceholder(new Text(uiResources.getString("placeholder.resource")));
		table.setEditable(true);
		nameCol = new TableColumn<ResourceValue, String>(uiResources.getString("label.resource"));
		valueCol= new TableColumn<ResourceValue, Number>(uiResources.getString("label.value"));
		notesCol= new TableColumn<ResourceValue, String>(uiResources.getString("label.notes"));
		nameCol.setMinWidth(200);
		nameCol.setMaxWidth(300);
		valueCol.setMinWidth(100);
		valueCol.setMaxWidth(160);
		notesCol.setMinWidth(100);
		notesCol.setMaxWidth(Double.MAX_VALUE);
		table.getColumns().addAll(nameCol, valueCol, notesCol);
		notesCol.setMaxWidth(Double.MAX_VALUE);

		ScrollPane innerScroll = new ScrollPane(table);
		innerScroll.setFitToWidth(true);
		innerScroll.setFitToHeight(true);
		// The scroll pane below the add line takes the spare vertical space.
		super.getChildren().addAll(addLine, innerScroll);
		super.setSpacing(5);
		VBox.setVgrow(innerScroll, Priority.SOMETIMES);
	}
	
	//-------------------------------------------------------------------
	private void doValueFactories() {
		nameCol.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ResourceValue,String>, ObservableValue<String>>() {
			public ObservableValue<String> call( javafx.scene.control.TableColumn.CellDataFeatures<ResourceValue, String> param) {
				// Each call wraps a fresh property holding the name as it is now, so the cell
				// shows new data only after updateContent refills the table.
				ResourceValue val = param.getValue();
				return new SimpleStringProperty(val.getModifyable().getName());
			}
		});
		
		valueCol.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ResourceValue,Number>, ObservableValue<Number>>() {
			public ObservableValue<Number> call( javafx.scene.control.TableColumn.CellDataFeatures<ResourceValue, Number> param) {
				ResourceValue val = param.getValue();
				// A snapshot of the points at the moment the cell is filled; the table shows later
				// changes only after updateContent refills it.
				return new SimpleIntegerProperty(val.getPoints());
			}
		});
		valueCol.setCellFactory(new Callback<TableColumn<ResourceValue, Number>, TableCell<ResourceValue, Number>>() {
			public TableCell<ResourceValue, Number> call(TableColumn<ResourceValue, Number> param) {
				// Replaces the default text cell, so points are edited through the spinner.
				return new ResourceEditingCell(control);
			}
		});
		
		// PropertyValueFactory looks up the "comment" property by reflection; committed edits
		// are stored with setComment.
		notesCol.setCellValueFactory(new PropertyValueFactory<ResourceValue, String>("comment"));
		notesCol.setCellFactory(TextFieldTableCell.forTableColumn());
		notesCol.setEditable(true);
		notesCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ResourceValue, String>>() {
			@Override
			public void handle(TableColumn.CellEditEvent<ResourceValue, String> event) {
				logger.debug("editCommit "+event.getNewValue());
				// The edited row is found by its index in the table's item list, and the comment
				// is set on the ResourceValue directly rather than through the controller.
				ResourceValue ref = event.getTableView().getItems().get(event.getTablePosition().getRow());
				ref.setComment(event.getNewValue());
			}
		});
	}
	
	//-------------------------------------------------------------------
	private void initInteractivity() {
		add.setOnAction(this);
		// Disabled until a resource is chosen; the listener keeps it disabled whenever the
		// selection becomes null.
		add.setDisable(true);
		addChoice.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Resource>() {
			@Override
			public void changed(ObservableValue<? extends Resource> value, Resource oldVal,
					Resource newVal) {
				add.setDisable(newVal==null);
			}
		});
	}
	
	//-------------------------------------------------------------------
	public TableView<ResourceValue> getTable() {
		return table;
	}
	
	//-------------------------------------------------------------------
	private void updateContent() {
		if (model!=null) {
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
			// The choice list was just rebuilt, so the button state is recomputed from the current
			// selection: index -1 means nothing is chosen, which disables it.
			add.setDisable(addChoice.getSelectionModel().getSelectedIndex()==-1);
			break;
		case EXPERIENCE_CHANGED:
			updateContent();
			break;
		default:
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.EventHandler#handle(javafx.event.Event)
	 */
	@Override
	public void handle(ActionEvent event) {
		// Only the add button's actions are handled; any other source is ignored.
		if (event.getSource()==add) {
			Resource res = addChoice.getSelectionModel().getSelectedItem();
			// The button is enabled only while a resource is chosen. The table is rebuilt on
			// RESOURCE_ADDED.
			ResourceValue resVal = control.select(res);
			logger.info("openResource returned "+resVal);
		}
	}

	//-------------------------------------------------------------------
	public List<ResourceValue> getResources() {
		// Returns the table's live item list, which updateContent clears and refills, so callers
		// see later refreshes and any change they make alters the table.
		return table.getItems();
	}
	
}
