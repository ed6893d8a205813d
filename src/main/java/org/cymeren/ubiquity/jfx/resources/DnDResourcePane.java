/*
 * Shows a character's resources as a three-column drag-and-drop editor: resources still available,
 * values the character holds, a description column, and a trash area. initComponents wires cell
 * factories and drag and drop callbacks into the ThreeColumnControllerGUI base. Dragging an
 * available resource carries its bare id. Dragging a held value carries an encoded "resource:"
 * string holding id, comment and id reference. A drop onto the selected column selects through the
 * ResourceController, onto the available column deselects, and onto the trash trashes. The drop
 * handlers never touch the lists; only updateContent refills them, after setData and on resource
 * or experience events from the dispatcher.
 */
package org.cymeren.ubiquity.jfx.resources;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.cymeren.javafx.FontIcon;
import org.cymeren.javafx.ScreenManagerProvider;
import org.cymeren.rpgframework.jfx.ThreeColumnControllerGUI;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.levelling.ResourceLeveller;

/**
 * Resource is the item type of the available column and ResourceValue that of the selected column;
 * the pane listens for generation events so it can refresh both.
 */
public class DnDResourcePane extends ThreeColumnControllerGUI<Resource,ResourceValue> implements GenerationEventListener {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	/**
	 * Taken from the CharacterController in the constructor; every selection, deselection, trash
	 * and held-value lookup in this class goes through it.
	 */
	private ResourceController control;
	private UbiquityRuleset rules;
	/**
	 * Null until setData is called; updateContent does nothing while it is null.
	 */
	private UbiquityCharacter model;
	private ScreenManagerProvider managerProvider;

	private FontIcon nodeTrash;

	//-------------------------------------------------------------------
	public DnDResourcePane(CharacterController control, ScreenManagerProvider provider, boolean headersVisible) {
		this.control = control.getResourceController();
		this.rules   = control.getRuleset();
		this.managerProvider = provider;
		setId("resources");

		setHeadersVisible(headersVisible);

		setColumn1Header(UI.getString("label.available"));
		setColumn2Header(UI.getString("label.selected"));
		setColumn3Header(UI.getString("label.description"));

		// Registered before setData, so events can arrive early; updateContent skips them until a
		// model is set.
		GenerationEventDispatcher.addListener(this);

		// Replaces the id set above, so the pane ends up with the id "dndresource".
		setId("dndresource");

		initComponents();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		setCellFactoryAvailable(new Callback<ListView<Resource>, ListCell<Resource>>() {
			public ListCell<Resource> call(ListView<Resource> param) {
				return new ResourceListCell(control);
			}
		});
		setCellFactorySelected(new Callback<ListView<ResourceValue>, ListCell<ResourceValue>>() {
			public ListCell<ResourceValue> call(ListView<ResourceValue> param) {
				return new ResourceValueListCell(control, managerProvider);
			}
		});

		// Both lambdas call an overloaded dragStarted, and the overload is picked by the static
		// item type, Resource or ResourceValue.
		setDragAvailable(new BiConsumer<MouseEvent, Resource>() {
			public void accept(MouseEvent event, Resource data) {
				dragStarted(event, data);
			}
		});
		setDragSelected(new BiConsumer<MouseEvent, ResourceValue>() {
			public void accept(MouseEvent event, ResourceValue data) {
				dragStarted(event, data);
			}
		});

		// A drop onto the available column deselects a held value, and a drop onto the selected
		// column selects a new resource.
		setDropAtAvailable(new Consumer<DragEvent>() {
			public void accept(DragEvent event) {
				dragDroppedAvailable(event);
			}
		});
		setDropAtSelected(new Consumer<DragEvent>() {
			public void accept(DragEvent event) {
				dragDroppedSelected(event);
			}
		});

		// The icon inside trashBox is the only drop target, so the label beside it takes no drops.
		nodeTrash = new FontIcon("\ue107", 128);
		Label label   = new Label(UI.getString("screen.resources.trash"));
		VBox trashBox = new VBox(10);
		trashBox.getChildren().addAll(label, nodeTrash);
		trashBox.setAlignment(Pos.CENTER);
		setTrashArea(trashBox);

		// The over, entered and exited handlers react only when the dragboard decodes to a held
		// ResourceValue, so a bare id from the available column neither glows nor is accepted.
		nodeTrash.setOnDragDropped(event -> dragDroppedTrash(event));
		nodeTrash.setOnDragOver(event -> dragOverTrash(event));
		nodeTrash.setOnDragEntered(event -> dragEnteredTrash(event));
		nodeTrash.setOnDragExited(event -> dragExitedTrash(event));
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter data) {
		this.model = data;
		updateContent();
	}

	//-------------------------------------------------------------------
	private void updateContent() {
		// Both lists are cleared and refilled rather than patched, so each refresh matches the
		// controller's current availability and the character's current holdings.
		if (model!=null) {
			getItemsAvailable().clear();
			getItemsAvailable().addAll(control.getAvailableResources());

			getItemsSelected().clear();
			getItemsSelected().addAll(model.getResources());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		logger.debug("RCV "+event);
		switch (event.getType()) {
		case RESOURCE_ADDED:
		case RESOURCE_REMOVED:
		case RESOURCE_CHANGED:
			logger.debug("Resources changed - refresh view");
			updateContent();
			break;
		// Experience changes take the same refresh without the log line; all other event types are
		// ignored.
		case EXPERIENCE_CHANGED:
			updateContent();
			break;
		default:
			break;
		}

	}

	//-------------------------------------------------------------------
	private void dragStarted(MouseEvent event, Resource data) {
		logger.debug("Drag started "+event.getSource());
		Node source = (Node)event.getSource();
		Dragboard dragboard = source.startDragAndDrop(TransferMode.ANY);
		ClipboardContent content = new ClipboardContent();
		if (data==null) {
			// NOP
			return;
		}
		// Only the id goes on the dragboard, and dragDroppedSelected passes it unchanged to
		// rules.getResource.
		content.putString(data.getId());
		dragboard.setContent(content);

		dragboard.setDragView(source.snapshot(new SnapshotParameters(), null));

		// Consuming keeps the press from being handled further up the scene graph.
		event.consume();
	}

	//-------------------------------------------------------------------
	private void dragStarted(MouseEvent event, ResourceValue item) {
		logger.debug("drag started for "+item);
		if (item==null) {
			// NOP
			return;
		}
		logger.debug("canBeDeselected = "+control.canBeDeSelected(item));
		logger.debug("canBeTrashed    = "+(control instanceof ResourceLeveller ? ((ResourceLeveller)control).canBeTrashed(item) : true));
		// The drag is refused only when the value can't be deselected and the controller is a
		// ResourceLeveller that also refuses trashing. Example: a controller that is not a
		// ResourceLeveller and refuses deselection still lets the drag start.
		if (!control.canBeDeSelected(item) && control instanceof ResourceLeveller &&  !((ResourceLeveller)control).canBeTrashed(item)) {
			// NOP
			return;
		}
		Node source = (Node)event.getSource();
		logger.debug("drag src = "+source);
		Dragboard dragboard = source.startDragAndDrop(TransferMode.ANY);
		ClipboardContent content = new ClipboardContent();
		// String concatenation writes a null comment or reference as the text "null", which the
		// parsers turn back into null. Example: id "wealth", comment null, reference "x" gives
		// "resource:wealth|desc=null|idref=x".
		content.putString("resource:"+item.getModifyable().getId()+"|desc="+item.getComment()+"|idref="+item.getIdReference());
		dragboard.setContent(content);

		dragboard.setDragView(source.snapshot(new SnapshotParameters(), null));

		event.consume();
	}

	//-------------------------------------------------------------------
	private ResourceValue getResourceValueByDragboard(DragEvent event) {
		Dragboard dragboard = event.getDragboard();
		if (dragboard.hasString()) {
			String content = dragboard.getString();
			if (content.startsWith("resource:")) {
				// The offsets 9, 5 and 6 are the lengths of "resource:", "desc=" and "idref=".
				// The comment may hold "|" too, so it runs from the first "|desc=" to the last "|idref=".
				int desc = content.indexOf("|desc="), idref = content.lastIndexOf("|idref=");
				String  baseId = content.substring(9, desc);
				String comment = content.substring(desc+1, idref);
				String     ref = content.substring(idref+1);
				if (comment!=null) comment = comment.substring(5);
				if (ref!=null)     ref     = ref.substring(6);
				if ("null".equals(comment)) comment = null;
				if ("null".equals(ref))     ref     = null;
				// The ruleset supplies the base resource, and the controller then picks the held
				// value that matches it, the comment and the reference.
				Resource res = rules.getResource(baseId);
				ResourceValue resVal = control.findResourceReference(res, comment, ref);

				return resVal;
			}
		}
		return null;
	}

	//-------------------------------------------------------------------
	private void dragDroppedAvailable(DragEvent event) {
		boolean completed = false;

		ResourceValue resValue = getResourceValueByDragboard(event);
		if (resValue!=null) {
			logger.info("Deselect resource "+resValue);
			control.deselect(resValue);
			completed = true;
		} else {
			logger.warn("Cannot deselect unknown resource reference: "+event.getDragboard().getString()); 
		}


		// completed stays false when no held value matched, which tells the drag source the drop
		// was rejected.
		event.setDropCompleted(completed);
		event.consume();
	}

	//-------------------------------------------------------------------
	private void dragDroppedSelected(DragEvent event) {
		boolean completed = false;

		Dragboard dragboard = event.getDragboard();
		if (dragboard.hasString()) {
			String item = dragboard.getString();
			logger.debug("Dropped "+item);
			// The whole dragboard string is used as the lookup id, and the drop completes only if
			// the ruleset returns a resource for it.
			Resource data = rules.getResource(item);
			if (data!=null) {
				control.select(data);
				completed = true;
			}
		}

		event.setDropCompleted(completed);
		event.consume();
	}

	//-------------------------------------------------------------------
	private Object dragOverTrash(DragEvent event) {
		ResourceValue resVal = getResourceValueByDragboard(event);
		if (resVal!=null) {
			event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
		}

		return null;
	}

	//-------------------------------------------------------------------
	private Object dragEnteredTrash(DragEvent event) {
		ResourceValue resVal = getResourceValueByDragboard(event);
		if (resVal!=null) {
			// The glow class marks the trash as a valid target, and dragExitedTrash removes it
			// under the same condition.
			nodeTrash.getStyleClass().add("glow");
		}
		return null;
	}

	//-------------------------------------------------------------------
	private Object dragExitedTrash(DragEvent event) {
		ResourceValue resVal = getResourceValueByDragboard(event);
		if (resVal!=null) {
			nodeTrash.getStyleClass().remove("glow");
		}
		return null;
	}

	//-------------------------------------------------------------------
	private void dragDroppedTrash(DragEvent event) {
		// Decodes the dragboard inline instead of calling getResourceValueByDragboard, and trashes
		// the matched value instead of deselecting it.
		Dragboard dragboard = event.getDragboard();
		boolean completed = false;

		if (dragboard.hasString()) {
			String content = dragboard.getString();
			logger.debug("Dropped to trash: "+content);
			if (content.startsWith("resource:")) {
				// Parses the same "resource:<id>|desc=…|idref=…" format as
				// getResourceValueByDragboard.
				// The comment may hold "|" too, so it runs from the first "|desc=" to the last "|idref=".
				int desc = content.indexOf("|desc="), idref = content.lastIndexOf("|idref=");
				String  baseId = content.substring(9, desc);
				String comment = content.substring(desc+1, idref);
				String     ref = content.substring(idref+1);
				if (comment!=null) comment = comment.substring(5);
				if (ref!=null)     ref     = ref.substring(6);
				if ("null".equals(comment)) comment = null;
				if ("null".equals(ref))     ref     = null;

				Resource res = rules.getResource(baseId);
				ResourceValue resVal = control.findResourceReference(res, comment, ref);
				if (resVal!=null) {
					logger.info("Trash resource "+resVal);
					control.trash(resVal);
					completed = true;
				}  else {
					logger.warn("Cannot trash unknown resource reference: "+content); 
				}
			}
		}

		event.setDropCompleted(completed);
		event.consume();
	}

	//-------------------------------------------------------------------
	public class ResourceTableElement {
		int value;
		String text;
		public ResourceTableElement(int val, String text) {
			this.value = val;
			this.text = text;
		}
		public int getValue() { return value; }
		public String getText() { return text; }
	}

}
