/*
 * Loads a system's ruleset from the classpath and holds the shared text bundle used for attribute
 * names. loadRuleset opens the system's XML data and builds a RulePlugin from the root's plugin
 * attribute. It hands each top-level element to read, which constructs the matching entry, adds it
 * to the ruleset's package-level lists and returns it; only after that is setSource called with
 * the plugin, both bundles and the page. Because read resolves references through the ruleset's
 * lookups, an entry can only refer to entries read from earlier elements.
 */
package org.cymeren.ubiquity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.cymeren.rpgframework.RoleplayingSystem;
import org.cymeren.ubiquity.items.Damage;
import org.cymeren.ubiquity.items.ItemTemplate;
import org.cymeren.ubiquity.items.ItemType;
import org.cymeren.ubiquity.items.RangeWeapon;
import org.cymeren.ubiquity.items.Weapon;
import org.cymeren.ubiquity.requirements.AttributeRequirement;
import org.cymeren.ubiquity.requirements.Requirement;
import org.cymeren.ubiquity.requirements.SkillRequirement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Entry to the rules: the rules' own texts and the ruleset, read from its data file
 * "data/<system>/ruleset.xml" with names and help texts from "i18n/<system>/core" and
 * "core_help".
 */
public class UbiquityCore {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	/**
	 * Loaded once at class initialization from a fixed base name rather than the system's own;
	 * Attribute.getName and getShortName read from it.
	 */
	private static PropertyResourceBundle I18N = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/core");

	//-------------------------------------------------------------------
	public static PropertyResourceBundle getI18nResources() {
		return I18N;
	}

	//-------------------------------------------------------------------
	public static UbiquityRuleset loadRuleset(RoleplayingSystem system) {
		// The lower-cased enum name chooses both the data directory and the bundle directory; for
		// example, a constant FOO reads data/foo/ruleset.xml and i18n/foo/core.
		String dir = system.name().toLowerCase();
		String path = "data/"+dir+"/ruleset.xml";
		logger.info("Load ruleset from "+path);
		// Both bundles are loaded before the try block, so a missing bundle raises
		// ResourceBundle's MissingResourceException rather than the IllegalStateException below.
		PropertyResourceBundle core = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/"+dir+"/core");
		PropertyResourceBundle help = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/"+dir+"/core_help");
		UbiquityRuleset rules = new UbiquityRuleset(system);
		try (InputStream in = UbiquityCore.class.getClassLoader().getResourceAsStream(path)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			RulePlugin plugin = new RulePlugin(root.getAttribute("plugin"));
			// Elements are read in document order. setSource runs after read so that a skill's
			// specializations, created inside read, receive the same source through
			// Skill.setSource.
			for (Element elem : children(root)) {
				RulesetData data = read(rules, elem);
				// The page is 0 when the element has no page attribute.
				data.setSource(plugin, core, help, number(elem, "page"));
			}
		} catch (Exception e) {
			// A missing data resource, a parse error, an unknown tag or a bad enum name all end
			// the load here, and the partly filled ruleset is discarded.
			throw new IllegalStateException("Cannot read ruleset "+path, e);
		}
		return rules;
	}

	//-------------------------------------------------------------------
	private static RulesetData read(UbiquityRuleset rules, Element elem) {
		String id = elem.getAttribute("id");
		switch (elem.getTagName()) {
		case "template":
			GenerationTemplate template = new GenerationTemplate(id, number(elem, "attributeMax"), number(elem, "attributePoints"),
					number(elem, "skillPoints"), number(elem, "talentPoints"), number(elem, "experience"));
			rules.templates.add(template);
			return template;
		case "motivation":
			Motivation motivation = new Motivation(id);
			rules.motivations.add(motivation);
			return motivation;
		case "archetype":
			Archetype archetype = new Archetype(id);
			// Each comma-separated id must exactly match a motivation from an earlier element,
			// since the lookup only searches what has already been read.
			for (String ref : list(elem, "motivations"))
				archetype.getMotivations().add(rules.getMotivation(ref));
			rules.archetypes.add(archetype);
			return archetype;
		case "skill":
			// A parent must appear earlier in the data than its members; that order is what keeps
			// group parents before their members in getSkills.
			Skill parent = elem.hasAttribute("parent") ? rules.getSkill(elem.getAttribute("parent")) : null;
			// Attribute.valueOf needs the constant's exact upper-case name. restricted is true
			// only for the text true, in any letter case, and false when the attribute is absent.
			Skill skill = new Skill(id, Attribute.valueOf(elem.getAttribute("attribute")), parent, Boolean.parseBoolean(elem.getAttribute("restricted")));
			for (String spec : list(elem, "specializations"))
				skill.getSpecializations().add(new SkillSpecialization(skill, spec));
			rules.skills.add(skill);
			return skill;
		case "talent":
			Talent talent = new Talent(id, number(elem, "modifier"));
			for (String ref : list(elem, "options"))
				talent.getOptions().add(rules.getSkill(ref));
			readRequirements(rules, elem, talent.getRequirements());
			rules.talents.add(talent);
			return talent;
		case "resource":
			Resource resource = new Resource(id);
			rules.resources.add(resource);
			return resource;
		case "flaw":
			Flaw flaw = new Flaw(id);
			rules.flaws.add(flaw);
			return flaw;
		case "item":
			ItemTemplate item = new ItemTemplate(id, ItemType.valueOf(elem.getAttribute("type")), number(elem, "weight"));
			// Every child element of an item is read as one weapon profile. A rate attribute makes
			// it a RangeWeapon; without one it becomes a plain Weapon.
			for (Element weap : children(elem)) {
				Damage damage = new Damage(number(weap, "damage"), Damage.Type.valueOf(weap.getAttribute("damageType")));
				Weapon.Speed speed = Weapon.Speed.valueOf(weap.getAttribute("speed"));
				Weapon weapon = weap.hasAttribute("rate")
						? new RangeWeapon(damage, speed, RangeWeapon.Rate.valueOf(weap.getAttribute("rate")))
						: new Weapon(damage, speed);
				// Requirement elements are read from inside the weapon element, not from the item.
				readRequirements(rules, weap, weapon.getRequirements());
				item.getTypeData().add(weapon);
			}
			rules.items.add(item);
			return item;
		default:
			// The exception reaches loadRuleset's catch, so one unknown tag stops the whole load.
			throw new IllegalArgumentException("Unknown element "+elem.getTagName());
		}
	}

	//-------------------------------------------------------------------
	private static void readRequirements(UbiquityRuleset rules, Element elem, List<Requirement> list) {
		for (Element req : children(elem)) {
			// Only requireAttribute and requireSkill elements count; other child tags are skipped
			// without error.
			if (req.getTagName().equals("requireAttribute"))
				list.add(new AttributeRequirement(Attribute.valueOf(req.getAttribute("attribute")), number(req, "value")));
			else if (req.getTagName().equals("requireSkill"))
				list.add(new SkillRequirement(rules.getSkill(req.getAttribute("skill")), number(req, "value")));
		}
	}

	//-------------------------------------------------------------------
	private static List<Element> children(Element parent) {
		List<Element> ret = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++) {
			// Keeps element nodes only, dropping the whitespace text and comment nodes between
			// tags.
			if (nodes.item(i).getNodeType()==Node.ELEMENT_NODE)
				ret.add((Element)nodes.item(i));
		}
		return ret;
	}

	//-------------------------------------------------------------------
	private static int number(Element elem, String name) {
		// A missing attribute gives 0. A present but non-numeric one throws NumberFormatException,
		// which loadRuleset wraps.
		return elem.hasAttribute(name) ? Integer.parseInt(elem.getAttribute(name)) : 0;
	}

	//-------------------------------------------------------------------
	private static String[] list(Element elem, String name) {
		// Splits on commas without trimming, so "a, b" yields "a" and " b". A missing attribute
		// gives an empty array, so the callers' loops do nothing.
		return elem.hasAttribute(name) ? elem.getAttribute(name).split(",") : new String[0];
	}

}
