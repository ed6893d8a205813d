/*
 * Shows a wizard page where the user chooses flaws for a character. The page has a list of
 * available flaws, a list of the flaws already taken, and a detail column. Selecting a row in
 * either list shows that flaw's name, page reference and, when licensed, its help text. A drag
 * between the lists, or the package-private onFlawDoubleClicked hook, asks the generator's flaw
 * controller to select or deselect a flaw. A drop does not edit the lists itself: they are rebuilt
 * from FLAW_AVAILABLE_CHANGED, FLAW_ADDED and FLAW_REMOVED events sent through
 * GenerationEventDispatcher. The constructor builds the controls before layout, style and
 * listeners use them, and registers for events before the first refresh.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.io.InputStream;
import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.rpgframework.api.LicenseManager;
import org.cymeren.ubiquity.Flaw;
import org.cymeren.ubiquity.FlawValue;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.FlawGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

public class WizardPageFlaws extends WizardPage implements GenerationEventListener {

	protected final static Logger logger = Logger.getLogger("ubiquity.jfx");
	/**
	 * Loaded once for the class and shared by every instance; a getString on a missing key throws
	 * MissingResourceException.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private UbiquityRuleset ruleset;
	private CharacterGenerator charGen;
	
	private Label explain;
	private ListView<Flaw> listPossible;
	private ListView<FlawValue> listSelected;
	private VBox boxSpecial;
	private Label descName, reference, descText;
	private VBox content;
	
	/**
	 * Its checked state goes straight to the flaw generator's admission setting; the page keeps no
	 * copy of it.
	 */
	private CheckBox cbAdmission;

	//-------------------------------------------------------------------
	public WizardPageFlaws(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
		this.ruleset = charGen.getRuleset();
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
		// Registered before refresh so that events fired while the lists are first filled are not
		// missed.
		GenerationEventDispatcher.addListener(this);
		refresh();
		// Runs after refresh, so the Next button starts enabled even when refresh disabled it
		// because skill points were left.
		nextButton.set(true);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		this.setTitle(UI.getString("wizard.selectFlaw.title"));
		cbAdmission = new CheckBox(UI.getString("wizard.selectFlaw.admission"));
		cbAdmission.setWrapText(true);
		explain = new Label(UI.getString("wizard.selectFlaw.descr"));
		explain.setWrapText(true);
		
		listPossible  = new ListView<Flaw>();
		listPossible.setCellFactory(new Callback<ListView<Flaw>, ListCell<Flaw>>() {
			@Override
			public ListCell<Flaw> call(ListView<Flaw> param) {
				// Each cell gets this page rather than the list, so it can reach the page's
				// package-private members.
				return new FlawListCell(WizardPageFlaws.this);
			}
		});
		listPossible.setStyle("-fx-border-width: 1px; -fx-border-color: black;");
		Label ph = new Label(UI.getString("wizard.selectFlaw.available.placeholder"));
		ph.setWrapText(true);
		listPossible.setPlaceholder(ph);

		listSelected = new ListView<FlawValue>();
		listSelected.setCellFactory(new Callback<ListView<FlawValue>, ListCell<FlawValue>>() {
			@Override
			public ListCell<FlawValue> call(ListView<FlawValue> param) {
				FlawValueListCell cell = new FlawValueListCell(WizardPageFlaws.this.charGen.getFlawController());
				// Binds the cell width to the list width minus 4, so cells follow the list as it
				// resizes and stay a few pixels narrower.
				cell.prefWidthProperty().bind(listSelected.widthProperty().subtract(4));
				return cell;
			}
		});
		listSelected.setStyle("-fx-border-width: 1px; -fx-border-color: black; -fx-background-color: derive(white,-10%)");
		// The constructor's refresh clears these items before filling them again, so this early
		// fill leaves no duplicates.
		listSelected.getItems().addAll(charGen.getModel().getFlaws());
		ph = new Label(UI.getString("wizard.selectFlaw.possible.placeholder"));
		ph.setWrapText(true);
		listSelected.setPlaceholder(ph);

		boxSpecial = new VBox(5);
		descName   = new Label();
		reference  = new Label();
		descText   = new Label();
		descText.setWrapText(true);
		descText.setMaxHeight(Double.MAX_VALUE);
		descText.setTextAlignment(TextAlignment.JUSTIFY);
		descText.setAlignment(Pos.TOP_LEFT);
		
		content = new VBox();
		content.setSpacing(5);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		explain.setStyle("-fx-pref-width: 54em");
		VBox rightColumn = new VBox(5);
		rightColumn.getChildren().addAll(descName, boxSpecial, reference, descText);
		
		HBox columns     = new HBox(20);
		columns.getChildren().addAll(listPossible, listSelected, rightColumn);
		// Appends to the style set in initComponents, so the border rules are kept.
		listPossible.setStyle(listPossible.getStyle()+" -fx-pref-width: 18em;");
		listSelected.setStyle(listSelected.getStyle()+"; -fx-pref-width: 18em");
		rightColumn.setStyle("-fx-pref-width: 18em");
		HBox.setHgrow(listPossible, Priority.NEVER);
		HBox.setHgrow(rightColumn, Priority.NEVER);
		content.getChildren().addAll(explain, columns);
		// Gives the three columns all spare vertical space, so the lists grow taller while the
		// explanation keeps its height.
		VBox.setVgrow(columns, Priority.ALWAYS);
		columns.setMaxHeight(Double.MAX_VALUE);
		
		super.setContent(content);
		this.setSide(cbAdmission);
		
		String path = "data/space1889/archetype_soldier.png";
		InputStream in = this.getClass().getClassLoader().getResourceAsStream(path);
		// A missing image is only logged, and the page then has no picture.
		if (in!=null) {
			Image img = new Image(in);
			setImage(img);
		} else
			logger.warn("Missing image at "+path);
	}

	//-------------------------------------------------------------------
	private void initStyle() {
		explain.getStyleClass().add("text-body");
		descName.getStyleClass().add("section-head");
		descName.setWrapText(true);
		descText.getStyleClass().add("text-body");
		descText.setWrapText(true);
		cbAdmission.getStyleClass().add("text-body");
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		listPossible.getSelectionModel().selectedItemProperty().addListener((v,o,n) -> selectionChanged(n));
		// A selected FlawValue is reduced to its Flaw, so both lists share one detail view; a
		// cleared selection clears the details.
		listSelected.getSelectionModel().selectedItemProperty().addListener((v,o,n) -> {
			if (n!=null)
				selectionChanged(n.getFlaw());
			else
				selectionChanged(null);
		});
		// Assumes the controller is a FlawGenerator; any other controller type makes this cast
		// throw ClassCastException on the first toggle.
		cbAdmission.selectedProperty().addListener( (v,o,n) -> ((FlawGenerator)charGen.getFlawController()).setAdmission(n));
		
		// Drag and drop
		listPossible.setOnDragDetected(event -> dragStarted(listPossible, event));
		listPossible.setOnDragOver(event -> dragOver(event));
		listPossible.setOnDragDropped(event -> dragDropped(listPossible, event));
		
		listSelected.setOnDragDetected(event -> dragStarted(listSelected, event));
		listSelected.setOnDragOver(event -> dragOver(event));
		listSelected.setOnDragDropped(event -> dragDropped(listSelected, event));
		
	}

	//-------------------------------------------------------------------
	private void selectionChanged(Flaw data) {
		logger.debug("Selected "+data);
		// Cleared on every call, including a null selection.
		boxSpecial.getChildren().clear();
		if (data==null) {
			reference.setText(null);
			descName.setText(null);
			descText.setText(null);
		} else {
			descName.setText(data.getName());
			int page = data.getPage();
			String product = data.getProductName();
			String fmt = UI.getString("format.pagereference");
			// A page of 0 or less means no known page, so "?" takes the place of the number in the
			// format's second argument.
			if (page>0) {
				reference.setText(String.format(fmt, product, page));
			} else {
				reference.setText(String.format(fmt, product, "?"));
			}
			String pageName = data.getPlugin().getID();
			logger.debug("License to show "+data+" is "+pageName);
			
			try {
				// The flaw's plugin ID serves as the license key; without a license, or without a
				// help bundle, the description stays empty.
				if (LicenseManager.hasLicense(ruleset.getRoleplayingSystem(), pageName)) {
					// Show specific content
					if (data.getHelpResourceBundle()!=null)
						descText .setText(data.getHelpResourceBundle().getString("flaw."+data.getId()+".desc"));
					else
						descText .setText(null);
				} else
					descText .setText(null);
			} catch (MissingResourceException e) {
				// The help key has the form "flaw.<id>.desc"; when it is missing, the exception
				// message is shown as the description so the gap is visible.
				logger.error("Missing "+e.getKey()+ " in "+ data.getHelpResourceBundle().getBaseBundleName());
				descText .setText(e.getMessage());
			}
		}
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// Both lists are cleared first, so repeated calls rebuild them and do not append.
		listPossible.getItems().clear();
		listSelected.getItems().clear();
		listPossible.getItems().addAll(charGen.getFlawController().getAvailableFlaws());
		listSelected.getItems().addAll(charGen.getModel().getFlaws());
		
		// Finish needs the generator to be finishable and zero skill points left, while Next only
		// needs zero points.
		getFinishButtonProperty().set( charGen.canBeFinished() && charGen.getSkillController().getPointsLeft()==0 );
		getNextButtonProperty().set ( charGen.getSkillController().getPointsLeft()==0 );
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.chargen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.ubiquity.chargen.event.GenerationEvent)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		case FLAW_AVAILABLE_CHANGED:
			logger.debug("RCV "+event);
			listPossible.getItems().clear();
			// The event key is the complete new list of available flaws, and it replaces the old
			// one.
			listPossible.getItems().addAll((List<Flaw>) event.getKey());
			break;
		case FLAW_ADDED:
			logger.debug("RCV "+event);
			listSelected.getItems().clear();
			// Rebuilds from the model instead of inserting the event key, so the list order
			// follows the model.
			listSelected.getItems().addAll(charGen.getModel().getFlaws());
			break;
		case FLAW_REMOVED:
			logger.debug("RCV "+event);
			// Removes only the entry that is equal to the event's FlawValue; other event types
			// fall through to the default case and are ignored.
			listSelected.getItems().remove((FlawValue)event.getKey());
			break;
		default:
		}
	}

	//-------------------------------------------------------------------
	private void checkComplete() {
		// Unlike refresh, this check leaves out the skill points and asks only canBeFinished.
		getFinishButtonProperty().set(charGen.canBeFinished());
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.WizardPage#pageVisited()
	 */
	@Override
	public void pageVisited() {
		checkComplete();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.WizardPage#pageLeft(org.cymeren.javafx.CloseType)
	 */
	@Override
	public void pageLeft(CloseType type) {
		logger.debug("pageLeft("+type+")");
	}

	//-------------------------------------------------------------------
	void onFlawDoubleClicked(Flaw flaw) {
		logger.debug("double click on "+flaw);
		// Only asks the controller to select the flaw; the selected list changes when a FLAW_ADDED
		// event arrives.
		charGen.getFlawController().select(flaw);
	}

	//-------------------------------------------------------------------
	private void dragStarted(ListView<?> source, MouseEvent event) {
		logger.debug("Drag started "+event.getSource());
		
		String content = null;
		Label dragged = new Label();
		if (source==listPossible) {
			Flaw selected = listPossible.getSelectionModel().getSelectedItem();
			if (selected!=null) {
				// The payload has the form "flaw:<id>" for both lists; dragDropped strips the
				// five-character prefix to find the flaw.
				content = "flaw:"+selected.getId();
				dragged.setText(selected.getName());
			}
		} else if (source==listSelected) {
			FlawValue selected = listSelected.getSelectionModel().getSelectedItem();
			if (selected!=null) {
				content = "flaw:"+selected.getFlaw().getId();
				dragged.setText(selected.getFlaw().getName());
			}
		}
		// Nothing selected - nothing to drag
		if (content==null)
			return;
		
		Node sourceNode = (Node)event.getSource();
		/* allow any transfer mode */
		Dragboard db = sourceNode.startDragAndDrop(TransferMode.ANY);

		/* put a string on dragboard */
		ClipboardContent cc = new ClipboardContent();
		cc.putString(content);
		db.setContent(cc);

		// The temporary Scene places the label in a scene graph before its snapshot becomes the
		// image shown under the cursor.
		new Scene(dragged);
		WritableImage snapshot = dragged.snapshot(new SnapshotParameters(), null);
		db.setDragView(snapshot);
		
		event.consume();
	}

	//-------------------------------------------------------------------
	private void dragOver(DragEvent event) {
		Node node = (Node) event.getSource();
        // Refuses drops back on the list the drag came from: a drag from the selected list over
        // that same list is not accepted, so only moves between the two lists go through.
        if (event.getGestureSource() != node &&
            event.getDragboard().hasString() &&
            event.getDragboard().getString().startsWith("flaw:")) {
            /* allow for both copying and moving, whatever user chooses */
            event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
        }
	}

	//-------------------------------------------------------------------
	private void dragDropped(ListView<?> target, DragEvent event) {
		logger.debug("Drag dropped   target="+event.getSource());
		
		/* data dropped */
        /* if there is a string data on dragboard, read it and use it */
        Dragboard db = event.getDragboard();
        if (db.hasString()) {
        	String data = db.getString();
        	if (target==listSelected) {
        		logger.debug("Dropped "+data+" in selected");
            	// Non-flaw payloads return without setDropCompleted, so the drag ends as not
            	// completed.
            	if (!data.startsWith("flaw:")) {
            		return;
            	}

            	// substring(5) removes "flaw:", leaving the id to look up in the ruleset.
            	Flaw item = ruleset.getFlaw(data.substring(5));
				charGen.getFlawController().select(item);
            		
            	event.setDropCompleted(true);
                event.consume();
                return;
            } else if (target==listPossible) {
        		logger.debug("Dropped "+data+" in possible");
            	if (!data.startsWith("flaw:")) {
            		return;
            	}
            	String id = data.substring(5);
            	// Deselects the first model entry whose flaw id matches; if none matches, the drop
            	// is reported as not completed.
            	for (FlawValue objVal : charGen.getModel().getFlaws()) {
            		if (objVal.getFlaw().getId().equals(id)) {
            			// Deselect
            			charGen.getFlawController().deselect(objVal);
                        event.setDropCompleted(true);
                        event.consume();
                        return;
            		}
            	}
        		event.setDropCompleted(false);
                event.consume();
            }
        }
	}
}
