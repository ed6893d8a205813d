/*
 * Lets the user pick talents from three side-by-side columns: talents available to the character,
 * talents already taken, and a description of the talent selected in either list. Both lists are
 * filled from the character controller and kept current by generation events. Selecting a talent
 * in either list fills the description panel. onTalentDoubleClicked asks the talent controller to
 * select a talent, first prompting for a skill when the talent offers options.
 */
package org.cymeren.ubiquity.jfx.talents;

import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Pos;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.AlertType;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ScreenManagerProvider;
import org.cymeren.rpgframework.api.LicenseManager;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.requirements.Requirement;

public class DnDTalentPane extends HBox implements GenerationEventListener {

    final private static Logger logger = Logger.getLogger("ubiquity.jfx");

    private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

    private UbiquityRuleset ruleset;
    private CharacterController charGen;
    private ScreenManagerProvider managerProvider;
    /**
     * When true, each column gets a header label above it.
     */
    private boolean withColumnHeader;


    private ListView<Talent> listPossible;
    /**
     * Holds the character's talent values rather than plain talents, so its cells are built around
     * the talent controller.
     */
    private ListView<TalentValue> listSelected;

    private VBox boxSpecial;
    /**
     * Name, page reference and description of the selected talent, stacked in the third column.
     */
    private Label descName;
    private Label reference;
    private Label descText;

    public DnDTalentPane(CharacterController charGen, ScreenManagerProvider managerProvider, boolean withColumnHeader) {
        this.managerProvider = managerProvider;
        this.charGen = charGen;
        this.ruleset = charGen.getRuleset();
        this.withColumnHeader = withColumnHeader;

        // Components must exist before layout and styling touch them; refresh runs last and
        // reloads both lists, replacing the selected list filled in initComponents.
        initComponents();
        initLayout();
        initStyle();
        initInteractivity();
        GenerationEventDispatcher.addListener(this);

        refresh();
    }

    private void initComponents() {
        listPossible = new ListView<>();
        listPossible.setCellFactory(new Callback<ListView<Talent>, ListCell<Talent>>() {
            public ListCell<Talent> call(ListView<Talent> node) {
                TalentListCell cell = new TalentListCell(charGen, DnDTalentPane.this);
                return cell;
            }
        });
        listPossible.setStyle("-fx-border-width: 1px; -fx-border-color: black;");
        Label phPossible = new Label(UI.getString("wizard.selectTalent.available.placeholder"));
        phPossible.setWrapText(true);
        listPossible.setPlaceholder(phPossible);

        listSelected = new ListView<>();
        listSelected.setCellFactory(new Callback<ListView<TalentValue>, ListCell<TalentValue>>() {
            public ListCell<TalentValue> call(ListView<TalentValue> node) {
                TalentValueListCell cell = new TalentValueListCell(charGen.getTalentController());
                // Cells track the list's width less 4, so their preferred width changes whenever
                // the list is resized.
                cell.prefWidthProperty().bind(DnDTalentPane.this.listSelected.widthProperty().subtract(4));
                return cell;
            }
        });
        listSelected.setStyle("-fx-border-width: 1px; -fx-border-color: black; -fx-background-color: derive(white,-10%)");
        listSelected.getItems().addAll(charGen.getModel().getTalents());
        Label phSelected = new Label(UI.getString("wizard.selectTalent.possible.placeholder"));
        phSelected.setWrapText(true);
        listSelected.setPlaceholder(phSelected);

        boxSpecial = new VBox(5);
        descName = new Label();
        reference = new Label();
        descText = new Label();
        descText.setWrapText(true);
        descText.setMaxHeight(Double.MAX_VALUE);
        descText.setTextAlignment(TextAlignment.JUSTIFY);
        descText.setAlignment(Pos.TOP_LEFT);
    }

    private void initLayout() {
        VBox vbox = new VBox(5);
        vbox.getChildren().addAll(descName, boxSpecial, reference, descText);

        // Widths are appended to the inline styles set in initComponents, so the borders are kept.
        listPossible.setStyle(listPossible.getStyle()+" -fx-pref-width: 18em;");
        listSelected.setStyle(listSelected.getStyle()+"; -fx-pref-width: 20em");
        vbox.setStyle("-fx-pref-width: 18em; -fx-padding: 0.4em;");

        HBox.setHgrow(listPossible, Priority.NEVER);
        HBox.setHgrow(vbox, Priority.NEVER);
        setSpacing(20);

        // With headers, each part sits in its own VBox under a label and the lists and description
        // grow vertically; without them the three parts go directly into this HBox.
        if (withColumnHeader) {
            VBox col1 = new VBox(20);
            VBox col2 = new VBox(20);
            VBox col3 = new VBox(20);
            Label head1 = new Label(UI.getString("label.available"));
            Label head2 = new Label(UI.getString("label.selected"));
            Label head3 = new Label(UI.getString("label.description"));
            head1.getStyleClass().add("section-head");
            head2.getStyleClass().add("section-head");
            head3.getStyleClass().add("section-head");

            col1.getChildren().addAll(head1, listPossible);
            col2.getChildren().addAll(head2, listSelected);
            col3.getChildren().addAll(head3, vbox);
            getChildren().addAll(col1, col2, col3);

            VBox.setVgrow(listPossible, Priority.ALWAYS);
            VBox.setVgrow(listSelected, Priority.ALWAYS);
            VBox.setVgrow(vbox, Priority.ALWAYS);
        } else {
            getChildren().addAll(listPossible, listSelected, vbox);
        }
    }

    private void initStyle() {
        descName.getStyleClass().add("text-subheader");
        descName.setWrapText(true);
        descText.getStyleClass().add("text-body");
        descText.setWrapText(true);
    }

    private void initInteractivity() {
        // Both lists feed the same description panel; a cleared selection in the selected list is
        // ignored, while in the available list it blanks the name and text.
        listPossible.getSelectionModel().selectedItemProperty().addListener(
                (ov, o, n) -> selectionChanged(n)
        );
        listSelected.getSelectionModel().selectedItemProperty().addListener(
                (ov, o, n) -> {
                    if (n != null)
                        selectionChanged(n.getTalent());
                }
        );
    }

    private void selectionChanged(Talent value) {
        logger.debug("Selected " + value);
        // The special box is cleared on every selection change, null included.
        boxSpecial.getChildren().clear();
        if (value == null) {
            descName.setText(null);
            descText.setText(null);
        } else {
            descName.setText(value.getName());

            int page = value.getPage();
            String product = value.getProductName();
            String template = UI.getString("format.pagereference");
            // The page format receives the product name and either the page number or, for a page
            // of 0 or less, the text ?.
            if (page > 0)
                reference.setText(String.format(template, product, page));
            else
                reference.setText(String.format(template, product, "?"));

            String pluginId = value.getPlugin().getID();
            logger.debug("License to show " + value + " is " + pluginId);
            try {
                // Description text is set only when the rules system has a license for the
                // talent's plugin; the help bundle's desc entry is preferred over the talent
                // bundle's shortdesc entry, both keyed by talent id.
                if (LicenseManager.hasLicense(ruleset.getRoleplayingSystem(), pluginId)) {
                    if (value.getHelpResourceBundle() != null)
                        descText.setText(value.getHelpResourceBundle().getString("talent." + value.getId() + ".desc"));
                    else
                        descText.setText(value.getResourceBundle().getString("talent." + value.getId() + ".shortdesc"));
                }
            } catch (MissingResourceException mre) {
                // On a missing key the same bundle choice is repeated for the log, and the
                // exception message is shown in place of the description.
                ResourceBundle usedBundle = (value.getHelpResourceBundle() != null) ? value.getHelpResourceBundle() : value.getResourceBundle();
                logger.error("Missing " + mre.getKey() + " in " + usedBundle.getBaseBundleName());
                descText.setText(mre.getMessage());
            }
        }
    }

    /**
     * Rebuilds both lists completely from the talent controller and the model; clearing the items
     * also resets their selections.
     */
    private void refresh() {
        listPossible.getItems().clear();
        listSelected.getItems().clear();
        listPossible.getItems().addAll(charGen.getTalentController().getAvailableTalents());
        listSelected.getItems().addAll(charGen.getModel().getTalents());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleGenerationEvent(GenerationEvent event) {
        switch (event.getType()) {
            // The event key carries the full new list of available talents, which replaces the
            // current contents.
            case TALENT_AVAILABLE_CHANGED:
                logger.debug("RCV " + event);
                listPossible.getItems().clear();
                listPossible.getItems().addAll((List<Talent>) event.getKey());
                break;
            // The whole selected list is reloaded from the model rather than inserting one value.
            case TALENT_ADDED:
                logger.debug("RCV " + event);
                listSelected.getItems().clear();
                listSelected.getItems().addAll(charGen.getModel().getTalents());
                break;
            case TALENT_REMOVED:
                logger.debug("RCV " + event);
                listSelected.getItems().remove((TalentValue) event.getKey());
                break;
            case TALENT_CHANGED: {
                logger.debug("RCV " + event);
                // Removing the changed value and inserting it again at its old index makes the
                // list redraw that entry in place.
                int idx = listSelected.getItems().indexOf(event.getKey());
                listSelected.getItems().remove(event.getKey());
                listSelected.getItems().add(idx, (TalentValue) event.getKey());
                break;
            }
            // Either change rebuilds both lists from the controller and model.
            case ATTRIBUTE_CHANGED:
            case SKILL_CHANGED:
                logger.debug("RCV " + event);
                refresh();
                break;
            default:
                break;
        }

    }

    /**
     * Only logs the close type.
     */
    public void pageLeft(CloseType value) {
        logger.debug("pageLeft(" + value + ")");
    }

    /**
     * A talent passes only when the model meets each of its requirements, so one with no
     * requirements always passes.
     */
    boolean isRequirementMet(Talent talent) {
        UbiquityCharacter model = charGen.getModel();
        for (Requirement req : talent.getRequirements()) {
            if (!model.meetsRequirement(req)) {
                return false;
            }
        }

        return true;
    }

    void onTalentDoubleClicked(Talent item) {
        logger.debug("double click on " + item);
        List<Skill> options = charGen.getTalentController().getOptions(item);

        // Talents with skill options need a choice first; others are selected at once.
        if (!options.isEmpty()) {
            ChoiceBox<Skill> selection = new ChoiceBox<Skill>();
            selection.setStyle("-fx-max-width: 20em");
            // A ChoiceBox is not editable, so only toString is used, to label the entries.
            selection.setConverter(new StringConverter<Skill>() {
                @Override
                public String toString(Skill skill) {
                    return skill.getName();
                }

                @Override
                public Skill fromString(String text) {
                    return null;
                }
            });
            selection.getItems().addAll(options);
            // The first option is preselected, so OK always yields a skill.
            selection.getSelectionModel().select(0);
            String message = String.format(UI.getString("wizard.selectTalent.selectOption"), item.getName());
            CloseType type = managerProvider.getScreenManager().showAlertAndCall(AlertType.QUESTION, message, selection);
            logger.debug("CLose " + type);
            // Any close other than OK leaves the talent unselected.
            if (type == CloseType.OK) {
                Skill chosen = selection.getSelectionModel().getSelectedItem();
                logger.debug("Option chosen = " + chosen);
                charGen.getTalentController().select(item, chosen);
            } else {
                logger.debug("No option selected by user");
            }
        } else {
            charGen.getTalentController().select(item);
        }
    }

}
