/*
 * Shows every skill of the ruleset as rows of a tree table. Grouped skills are nested under their
 * parent skill, and each row carries the character's SkillValue when one exists. The constructor
 * builds the columns, installs value and cell factories, fills the tree from the ruleset and
 * registers for generation events. setData must run before any row is rendered, because several
 * factories read the character model. Each later change arrives as an event: the handler swaps the
 * SkillValue on the mapped tree item or moves grouped items in and out of their parent, then
 * refreshes the skin.
 */
package org.cymeren.ubiquity.jfx.skills;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.charctrl.TalentController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;

public class SkillTreePane extends TreeTableView<Skill> implements GenerationEventListener {

	private static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle uiResources = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private SkillController control;
	private TalentController talentCtrl;
	private UbiquityCharacter model;

	private TreeTableColumn<Skill,String> colName;
	private TreeTableColumn<Skill,String> colAtt;
	private TreeTableColumn<Skill,Number> colPoints;
	private TreeTableColumn<Skill,Number> colMod;
	private TreeTableColumn<Skill,Number> colValue;

	/**
	 * Holds one tree item per ruleset skill, including grouped skills not currently attached to
	 * the tree, so events can find a row by skill without searching.
	 */
	private Map<Skill, SkillTreeItem> itemBySkill;

	/**
	 * Kept so event handling can call refresh on it after a value changes.
	 */
	private MyTreeTableViewSkin<Skill> skin;

	public SkillTreePane(SkillController control, TalentController talentCtrl) {
		// The root is an empty item that is hidden in initComponents, so top-level skills appear
		// as a flat list.
		super(new SkillTreeItem());
		this.control = control;
		this.talentCtrl = talentCtrl;

		initComponents();
		initFactories();
		initLayout();
		initData();

		skin = new MyTreeTableViewSkin<Skill>(this);
		setSkin(skin);
		GenerationEventDispatcher.addListener(this);
	}

	private void initComponents() {
		colName  = new TreeTableColumn<Skill, String>(uiResources.getString("label.skills"));
		colAtt   = new TreeTableColumn<Skill, String>(uiResources.getString("label.attribute.short"));
		colPoints= new TreeTableColumn<Skill, Number>(uiResources.getString("label.points"));
		colMod   = new TreeTableColumn<Skill, Number>(uiResources.getString("label.modifier.short"));
		colValue = new TreeTableColumn<Skill, Number>(uiResources.getString("label.value"));

		getColumns().addAll(colName, colAtt, colPoints, colMod, colValue);

		getRoot().setExpanded(true);
		setShowRoot(false);

		colName.setMinWidth(270);
		itemBySkill = new HashMap<Skill, SkillTreeItem>();
	}

	private void initFactories() {
		colName.setCellValueFactory(features -> {
			// The hidden root has no skill, so its row gets no name.
			if (features.getValue()==getRoot()) return null;

			Skill skill = features.getValue().getValue();
			if (skill.isPartOfGroup()) {
				return new ReadOnlyStringWrapper(skill.getNameWithoutGroup());
			} else {
				return new ReadOnlyStringWrapper(skill.getName());
			}
		});
		colAtt.setCellValueFactory(features -> {
			if (features.getValue()==getRoot()) return null;

			Skill skill = features.getValue().getValue();
			return new ReadOnlyStringWrapper(skill.getAttribute().getShortName());
		});
		colPoints.setCellValueFactory(features -> {
				Skill skill = features.getValue().getValue();
				// Unavailable skills get a blank cell; an available skill with no SkillValue shows
				// 0.
				if (!control.getAvailableSkills().contains(skill))
					return null;

				SkillValue skillValue = ((SkillTreeItem) features.getValue()).getSkillValue();
				if (skillValue==null)
					return new SimpleIntegerProperty(0);
				else
					return new SimpleIntegerProperty(skillValue.getPoints());
		});
		colMod.setCellValueFactory(features -> {
				Skill skill = features.getValue().getValue();
				if (!control.getAvailableSkills().contains(skill))
					return null;

				SkillValue skillValue = ((SkillTreeItem) features.getValue()).getSkillValue();
				if (skillValue==null)
					return new SimpleIntegerProperty(0);
				else
					return new SimpleIntegerProperty(skillValue.getModifier());
		});
		colValue.setCellValueFactory(features -> {
	        	Skill skill = features.getValue().getValue();
	        	if (!control.getAvailableSkills().contains(skill))
	        		return null;

	        	SkillValue skillValue = ((SkillTreeItem) features.getValue()).getSkillValue();
	        	// The shown value is the modified skill value plus the linked attribute, so a
	        	// value of 3 with an attribute of 2 shows 5; a skill without a SkillValue shows
	        	// the attribute alone.
	        	int modified = (skillValue==null)?0:skillValue.getModifiedValue();

	        	int attrVal = model.getAttribute(skill.getAttribute()).getValue();
	        	return new SimpleIntegerProperty(modified+attrVal);
	        });

		// Both cell factories read the model's ruleset when a cell is created, which again needs
		// setData to have run.
		colName.setCellFactory(column -> new SkillNameCell(talentCtrl, model.getRuleset()));
		colPoints.setCellFactory(column -> new PointsFieldCell(control, talentCtrl, model.getRuleset()));


	}

	private void initLayout() {
		setColumnResizePolicy(TreeTableView.UNCONSTRAINED_RESIZE_POLICY);
	}

	private void initData() {
		TreeItem<Skill> root = getRoot();

		// Each group parent must come before its members in the ruleset list, since a member looks
		// its parent item up in the map. Grouped skills that are not available are mapped but stay
		// detached until an availability event adds them.
		for (Skill skill : control.getRuleset().getSkills()) {
			SkillTreeItem item = new SkillTreeItem(skill);
			itemBySkill.put(skill, item);

			if (skill.isPartOfGroup() && control.getAvailableSkills().contains(skill))
				itemBySkill.get(skill.getParentSkill()).getChildren().add(item);
			else if (!skill.isPartOfGroup())
				root.getChildren().add(item);
		}
	}

	public void setData(UbiquityCharacter model) {
		this.model = model;

		for (SkillValue val : model.getSkills()) {
			// Every skill value in the character must belong to a ruleset skill, or the map lookup
			// gives null.
			itemBySkill.get(val.getModifyable()).setSkillValue(val);
		}
	}

	/**
	 * Swaps the value shown on a skill's row without refreshing the skin.
	 */
	public void replaceSkillValue(Skill skill, SkillValue newVal) {
		logger.debug("replaceSkillValue "+newVal);
		itemBySkill.get(skill).setSkillValue(newVal);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		switch (event.getType()) {
		case SKILL_CHANGED:
			logger.debug("RCV "+event);
			Skill skill = (Skill)event.getKey();
			SkillTreeItem item = itemBySkill.get(skill);
			// The value is re-read from the model rather than taken from the event.
			SkillValue val = model.getSkill(skill);
			logger.debug("Changed Item = "+item+" to "+val.getPoints());
			// A value at zero points may still hold a talent modifier, which the value column
			// counts.
			item.setSkillValue(val);
			skin.refresh();
			break;
		case SKILL_ADDED:
			logger.debug("RCV "+event);
			skill = (Skill)event.getKey();
			val   = (SkillValue)event.getValue();
			item  = itemBySkill.get(skill);
			logger.debug("Enabled Item = "+item);
			item.setSkillValue(val);
			skin.refresh();
			break;
		case SKILL_REMOVED:
			logger.debug("RCV "+event);
			skill = (Skill)event.getKey();
			item  = itemBySkill.get(skill);
			logger.debug("Disabled Item = "+item);
			// With no value the points and modifier cells show 0 while the row stays.
			item.setSkillValue(null);
			skin.refresh();
			break;
		case SKILL_AVAILABLE_CHANGED:
			logger.debug("RCV "+event);
			// The key is an array of skill lists: index 2 holds skills no longer available and
			// index 1 newly available ones, and removals run before additions.
			List<Skill>[] data = (List<Skill>[])event.getKey();
			for (Skill removed : data[2]) {
				item = itemBySkill.get(removed);
				// Detaching from the parent's children hides the row while the item stays in the
				// map for a later re-add.
				if (removed.isPartOfGroup()) {
					Skill parent = removed.getParentSkill();
					itemBySkill.get(parent).getChildren().remove(item);
					logger.debug("Removed item for "+removed+" from "+parent);
				}
			}
			for (Skill added : data[1]) {
				item = itemBySkill.get(added);
				if (added.isPartOfGroup()) {
					Skill parent = added.getParentSkill();
					itemBySkill.get(parent).getChildren().add(item);
					logger.debug("Added item for "+added+" from "+parent);
				}
			}
			// A restricted skill outside a group keeps its row; its points cell changes.
			skin.refresh();
			break;
		default:
			break;
		}

	}

}
