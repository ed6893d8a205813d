/*
 * A wizard page where the user enters a character's name, gender, height, weight, hair and eye
 * colour, age and portrait, and each edit is written straight into the generator's model. The
 * constructor builds the widgets, lays them out in a grid beside a portrait column, attaches
 * listeners and then refreshes, so every field exists before any listener or refresh touches it.
 * The page itself is the text listener for the six text fields, and changed() tells them apart by
 * property identity. Every change recomputes Finish from the generator's own check plus this
 * page's completeness test, and finishing from this page triggers generation.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.Wizard;
import org.cymeren.javafx.WizardPage;
import org.cymeren.ubiquity.UbiquityCharacter.Gender;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

public class WizardPageName extends WizardPage implements ChangeListener<String> {

	protected final static Logger logger = Logger.getLogger("space1889.jfx");
	
	/**
	 * Loaded once when the class initialises; every title, label, prompt and button text below is
	 * looked up by key in this bundle.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterGenerator charGen;

	private Label explain;
	
	private TextField tfName;
	/**
	 * Offers only MALE and FEMALE and starts with no selection, which keeps the page incomplete
	 * until the user picks one.
	 */
	private ChoiceBox<Gender> cbGender;
	private TextField tfHair;
	private TextField tfEye;
	private TextField tfWeight;
	private TextField tfSize;
	private TextField tfAge;
	private Slider size;

	private ImageView portrait;
	private Button btnRemoveImage;
	private Button btnAddImage;

	//-------------------------------------------------------------------
	public WizardPageName(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
		
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();

		refresh();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		setTitle(UI.getString("wizard.selectName.title"));
		
		explain = new Label(UI.getString("wizard.selectName.descr"));
		explain.setWrapText(true);

		tfName = new TextField();
		tfHair = new TextField();
		tfEye  = new TextField();
		tfWeight = new TextField();
		tfSize = new TextField();
		tfAge  = new TextField();
		tfWeight.setPromptText(UI.getString("prompt.weight"));
		tfSize.setPromptText(UI.getString("prompt.size"));
		tfAge.setPromptText(UI.getString("prompt.age"));
		// The slider starts at the middle of its range: (220-120)/2 + 120 = 170.
		int min = 120;
		int max = 220;
		int value = (max-min)/2 + min;
		size = new Slider(min, max, value);
		size.setShowTickLabels(true);
		size.setShowTickMarks(true);
		size.setMinorTickCount(5);
		 cbGender = new ChoiceBox<Gender>(FXCollections.observableArrayList(
				 Gender.MALE, Gender.FEMALE
				 ));
		 
		 portrait = new ImageView();
		 portrait.setFitHeight(200);
		 portrait.setFitWidth(200);
		 portrait.setPreserveRatio(true);
		 // Placeholder portrait read from the classpath; the same resource is shown again when the
		 // user removes a chosen image.
		 portrait.setImage(new Image(ClassLoader.getSystemResourceAsStream("images/guest-256.png")));
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		btnAddImage = new Button(UI.getString("button.select"));
		btnRemoveImage = new Button(UI.getString("button.remove"));
		VBox portraitBox = new VBox(10);
		portraitBox.setAlignment(Pos.TOP_CENTER);
		portraitBox.getChildren().addAll(portrait, btnAddImage, btnRemoveImage);
		
		explain.setMaxWidth(720);
		
		Label labelName = new Label(UI.getString("label.name"));
		Label labelGender = new Label(UI.getString("label.gender"));
		Label labelSize = new Label(UI.getString("label.size"));
		Label labelWeight = new Label(UI.getString("label.weight"));
		Label labelHair = new Label(UI.getString("label.hair"));
		Label labelEyes = new Label(UI.getString("label.eyes"));
		Label labelAge = new Label(UI.getString("label.age"));
		
		labelName.getStyleClass().add("text-small-subheader");
		labelGender.getStyleClass().add("text-small-subheader");
		labelSize.getStyleClass().add("text-small-subheader");
		labelWeight.getStyleClass().add("text-small-subheader");
		labelHair.getStyleClass().add("text-small-subheader");
		labelEyes.getStyleClass().add("text-small-subheader");
		labelAge.getStyleClass().add("text-small-subheader");
		
		
		GridPane grid = new GridPane();
		grid.setVgap(15);
		grid.setHgap(5);
		grid.add(labelName, 0, 0);
		grid.add(labelGender, 0, 1);
		grid.add(labelSize, 0, 2);
		grid.add(labelWeight, 0, 3);
		grid.add(labelHair, 0, 4);
		grid.add(labelEyes, 0, 5);
		grid.add(labelAge, 0, 6);
		grid.add(tfName, 1, 0);
		grid.add(cbGender, 1, 1);
		grid.add(tfSize  , 1, 2);
		grid.add(tfWeight, 1, 3);
		grid.add(tfHair  , 1, 4);
		grid.add(tfEye   , 1, 5);
		grid.add(tfAge   , 1, 6);

		// The portrait column sits in grid column 3 and spans rows 0 to 6, so it stands beside the
		// whole form; column 2 gets no node.
		grid.add(portraitBox, 3, 0, 1, 7);
		GridPane.setValignment(portraitBox, VPos.TOP);
		 
		VBox contentBox = new VBox();
		contentBox.getStyleClass().add("text-body");
		contentBox.getChildren().addAll(explain,grid);
		
		super.setContent(contentBox);
	}

	//-------------------------------------------------------------------
	private void initStyle() {
		explain.getStyleClass().add("text-body");
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// All six text properties share this page as their listener; the gender box has no text
		// and so gets its own lambda that stores the choice and rechecks completeness.
		tfName.textProperty().addListener(this);
		tfHair.textProperty().addListener(this);
		tfEye.textProperty().addListener(this);
		tfAge.textProperty().addListener(this);
		tfWeight.textProperty().addListener(this);
		tfSize.textProperty().addListener(this);
		cbGender.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			charGen.getModel().setGender(n);
			checkComplete();
		});

		// Pressing Enter rechecks completeness, though changed() already does this on every edit.
		tfName.setOnAction(event -> checkComplete());
		tfAge.setOnAction(event -> checkComplete());
		tfWeight.setOnAction(event -> checkComplete());
		tfSize.setOnAction(event -> checkComplete());
		tfHair.setOnAction(event -> checkComplete());
		tfEye.setOnAction(event -> checkComplete());
		
		// Clicking the portrait does the same as the select button.
		portrait.setOnMouseClicked(event -> openFileChooser());
			
	    btnAddImage.setOnAction(event -> openFileChooser());
	    btnRemoveImage.setOnAction(event -> {
	    	// Removing stores null as the model image and restores the placeholder; no file is
	    	// touched.
	    	charGen.getModel().setImage(null);
	    	portrait.setImage(new Image(ClassLoader.getSystemResourceAsStream("images/guest-256.png")));
	    });
	}

	//-------------------------------------------------------------------
	private void checkComplete() {
		// Both conditions must hold: with every field filled but the generator reporting it cannot
		// finish, Finish stays disabled.
		getFinishButtonProperty().set(charGen.canBeFinished() && isPageComplete());
	}

	//-------------------------------------------------------------------
	private boolean isPageComplete() {
		// Is there a name given?
		if (tfName.getText()==null || tfName.getText().length()==0)
			return false;
		// Has an age been selected?
		if (tfAge.getText()==null || tfAge.getText().length()==0)
			return false;
		// Weight, height, hair and eye fields follow the same rule as name and age. A field
		// holding only spaces counts as filled, while the numeric fields hold either parseable
		// text or nothing, because changed() reverts anything else.
		if (tfWeight.getText()==null || tfWeight.getText().length()==0)
			return false;
		if (tfSize.getText()==null || tfSize.getText().length()==0)
			return false;
		if (tfHair.getText()==null || tfHair.getText().length()==0)
			return false;
		if (tfEye.getText()==null || tfEye.getText().length()==0)
			return false;
		// A gender must also be chosen, which the box never does by itself.
		if (cbGender.getSelectionModel().getSelectedItem()==null)
			return false;
		return true;
	}

	//-------------------------------------------------------------------
	private void refresh() {		
		// Listeners are already attached, so this setText fires changed(), which writes the name
		// back to the model before Finish is recomputed.
		tfName.setText(charGen.getModel().getName());		
		checkComplete();
	}

	//-------------------------------------------------------------------
	private void openFileChooser() {
		// Show a FileChooser, so the user can select a portrait image
		FileChooser chooser = new FileChooser();
		// The dialog opens in the user's home directory and filters for .jpg and .png files.
		chooser.setInitialDirectory(new File(System.getProperty("user.home")));
		chooser.getExtensionFilters().addAll(
				new FileChooser.ExtensionFilter("JPG", "*.jpg"),
				new FileChooser.ExtensionFilter("PNG", "*.png")
				);

		// show a file chooser to select the image file
		File file = chooser.showOpenDialog(new Stage());
		// A null file means the dialog was cancelled, and the portrait and model stay unchanged.
		if (file!=null) {
			try {
				// The file is read into memory once; the same bytes feed the displayed Image and
				// are stored in the model, so the model keeps the raw file content. A read failure
				// is only logged and leaves the previous portrait and model image in place.
				byte[] bs = Files.readAllBytes(file.toPath());
				InputStream in = new ByteArrayInputStream(bs);
				Image image = new Image(in);
				portrait.setImage(image);
				charGen.getModel().setImage(bs);
			} catch (IOException e) {
				logger.warn("Failed loading image from "+file+": "+e);
			}				
		}
	}

	//-------------------------------------------------------------------
	/*
	 * Text of one of the fields changed
	 */
	@Override
	public void changed(ObservableValue<? extends String> value, String oldText, String newText) {
		// Each TextField has its own text property object, so comparing with == identifies the
		// field that changed.
		if (value==tfName.textProperty()) {
			// Name and colours are stored exactly as typed, including empty text.
			charGen.getModel().setName(newText);
		} else if (value==tfAge.textProperty()) {
			try {
				// Numbers are not range-checked: "0" or "-5" parse and reach the model unchanged,
				// while text beyond int range fails parsing and is reverted like any other bad
				// input.
				charGen.getModel().setAge(Integer.parseInt(newText));
				checkComplete();
			} catch (NumberFormatException e) {
				// Text that does not parse as an int is replaced by the previous text. This call
				// fires changed() again with the roles of old and new swapped. An empty field is left
				// empty and reaches no model, so going back to one ends there.
				if (!newText.isEmpty())
					tfAge.setText(oldText);
			}
		} else if (value==tfEye.textProperty()) {
			charGen.getModel().setEyeColor(newText);
		} else if (value==tfHair.textProperty()) {
			charGen.getModel().setHairColor(newText);
		} else if (value==tfWeight.textProperty()) {
			try {
				// Weight and height follow the same parse-or-revert rule as age.
				charGen.getModel().setWeight(Integer.parseInt(newText));
				checkComplete();
			} catch (NumberFormatException e) {
				if (!newText.isEmpty())
					tfWeight.setText(oldText);
			}
		} else if (value==tfSize.textProperty()) {
			try {
				charGen.getModel().setSize(Integer.parseInt(newText));
				checkComplete();
			} catch (NumberFormatException e) {
				if (!newText.isEmpty())
					tfSize.setText(oldText);
			}
		}
		// This check runs for every field, so the calls inside the numeric branches only repeat
		// it.
		checkComplete();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.WizardPage#pageLeft(org.cymeren.javafx.CloseType)
	 */
	@Override
	public void pageLeft(CloseType type) {
		logger.debug("pageLeft("+type+")");
		// Finishing from this page generates the character, as the program does on every Finish;
		// not on cancel or page change.
		if (type==CloseType.FINISH) {
			charGen.generate();
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.WizardPage#pageVisited()
	 */
	@Override
	public void pageVisited() {
		// Rechecks Finish on each visit, so the button reflects the generator's current state when
		// the page is shown again.
		checkComplete();
	}

}
