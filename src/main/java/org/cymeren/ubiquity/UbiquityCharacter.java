/*
 * Holds one character's state: personal details set through plain accessors, the ruleset and
 * template it is built against, free and invested experience, and collections of attribute, skill,
 * talent, resource, flaw and item values. The constructor creates one AttributeValue per Attribute
 * constant and hands it this character, so derived attributes can read the primary ones back
 * through getAttribute. The collections are returned as the live lists, so callers add and remove
 * entries on them directly. meetsRequirement compares a requirement against these values.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.requirements.AttributeRequirement;
import org.cymeren.ubiquity.requirements.Requirement;
import org.cymeren.ubiquity.requirements.SkillRequirement;

/**
 * A character: looks, archetype and motivation, experience, attributes, skills, talents,
 * resources, flaws and items.
 */
public class UbiquityCharacter {

	public enum Gender {
		MALE,
		FEMALE
	}

	/**
	 * The ruleset is fixed at construction. The template stays null until setTemplate is called,
	 * and nothing in this class reads it.
	 */
	private UbiquityRuleset ruleset;
	private GenerationTemplate template;
	private String name;
	private int age;
	/**
	 * Body size as a plain number set by the caller, kept apart from the SIZE attribute value.
	 */
	private int size;
	private int weight;
	private String hairColor;
	private String eyeColor;
	private Gender gender;
	private byte[] image;
	private Archetype archetype;
	private Motivation motivation;
	/**
	 * Experience left to spend and experience already spent are both set by the caller; nothing
	 * here keeps their sum or rejects negative values.
	 */
	private int experienceFree;
	private int experienceInvested;
	/**
	 * Filled once in the constructor and never replaced, so every Attribute constant has an entry.
	 */
	private Map<Attribute, AttributeValue> attributes = new EnumMap<>(Attribute.class);
	/**
	 * Skill values in the order added. getSkill returns the first value whose skill is the same
	 * object, so for a skill added twice the second value is never found.
	 */
	private List<SkillValue> skills = new ArrayList<>();
	private List<TalentValue> talents = new ArrayList<>();
	private List<ResourceValue> resources = new ArrayList<>();
	private List<FlawValue> flaws = new ArrayList<>();
	private List<CarriedItem> items = new ArrayList<>();

	//-------------------------------------------------------------------
	public UbiquityCharacter(UbiquityRuleset ruleset) {
		this.ruleset = ruleset;
		// Creating a value for every constant, secondary ones included, keeps getAttribute from
		// returning null for any constant. Each value keeps this character so it can compute
		// derived values on demand.
		for (Attribute attr : Attribute.values())
			attributes.put(attr, new AttributeValue(attr, this));
	}

	//-------------------------------------------------------------------
	public UbiquityRuleset getRuleset() {
		return ruleset;
	}

	//-------------------------------------------------------------------
	public GenerationTemplate getTemplate() {
		return template;
	}

	//-------------------------------------------------------------------
	public void setTemplate(GenerationTemplate template) {
		this.template = template;
	}

	//-------------------------------------------------------------------
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	public void setName(String name) {
		this.name = name;
	}

	//-------------------------------------------------------------------
	public int getAge() {
		return age;
	}

	//-------------------------------------------------------------------
	public void setAge(int age) {
		this.age = age;
	}

	//-------------------------------------------------------------------
	public int getSize() {
		return size;
	}

	//-------------------------------------------------------------------
	public void setSize(int size) {
		this.size = size;
	}

	//-------------------------------------------------------------------
	public int getWeight() {
		return weight;
	}

	//-------------------------------------------------------------------
	public void setWeight(int weight) {
		this.weight = weight;
	}

	//-------------------------------------------------------------------
	public String getHairColor() {
		return hairColor;
	}

	//-------------------------------------------------------------------
	public void setHairColor(String hairColor) {
		this.hairColor = hairColor;
	}

	//-------------------------------------------------------------------
	public String getEyeColor() {
		return eyeColor;
	}

	//-------------------------------------------------------------------
	public void setEyeColor(String eyeColor) {
		this.eyeColor = eyeColor;
	}

	//-------------------------------------------------------------------
	public Gender getGender() {
		return gender;
	}

	//-------------------------------------------------------------------
	public void setGender(Gender gender) {
		this.gender = gender;
	}

	//-------------------------------------------------------------------
	public void setImage(byte[] image) {
		this.image = image;
	}

	//-------------------------------------------------------------------
	public Archetype getArchetype() {
		return archetype;
	}

	//-------------------------------------------------------------------
	public void setArchetype(Archetype archetype) {
		this.archetype = archetype;
	}

	//-------------------------------------------------------------------
	public Motivation getMotivation() {
		return motivation;
	}

	//-------------------------------------------------------------------
	public void setMotivation(Motivation motivation) {
		this.motivation = motivation;
	}

	//-------------------------------------------------------------------
	public int getExperienceFree() {
		return experienceFree;
	}

	//-------------------------------------------------------------------
	public void setExperienceFree(int value) {
		this.experienceFree = value;
	}

	//-------------------------------------------------------------------
	public int getExperienceInvested() {
		return experienceInvested;
	}

	//-------------------------------------------------------------------
	public void setExperienceInvested(int value) {
		this.experienceInvested = value;
	}

	//-------------------------------------------------------------------
	public AttributeValue getAttribute(Attribute attr) {
		// Returns the character's own AttributeValue, so setPoints on the result changes this
		// character.
		return attributes.get(attr);
	}

	//-------------------------------------------------------------------
	public List<SkillValue> getSkills() {
		return skills;
	}

	//-------------------------------------------------------------------
	/**
	 * The character's value of the skill, or null where it has none.
	 */
	public SkillValue getSkill(Skill skill) {
		for (SkillValue val : skills) {
			// Compares by reference, not by id, so the Skill must be the same instance this
			// character's value holds. When nothing matches, the loop ends and null is returned.
			if (val.getModifyable()==skill)
				return val;
		}
		return null;
	}

	//-------------------------------------------------------------------
	public List<TalentValue> getTalents() {
		return talents;
	}

	//-------------------------------------------------------------------
	public List<ResourceValue> getResources() {
		return resources;
	}

	//-------------------------------------------------------------------
	public List<FlawValue> getFlaws() {
		return flaws;
	}

	//-------------------------------------------------------------------
	public List<CarriedItem> getItems() {
		return items;
	}

	//-------------------------------------------------------------------
	public void addItem(CarriedItem item) {
		items.add(item);
	}

	//-------------------------------------------------------------------
	public void removeItem(CarriedItem item) {
		// List.remove takes out only the first entry equal to the item, and does nothing if the
		// item is absent.
		items.remove(item);
	}

	//-------------------------------------------------------------------
	/**
	 * An attribute requirement is met by an attribute value at or above it, a skill requirement
	 * by a modified skill value at or above it.
	 */
	public boolean meetsRequirement(Requirement req) {
		if (req instanceof AttributeRequirement) {
			AttributeRequirement attrReq = (AttributeRequirement)req;
			// Derived attributes are computed at the moment of the check. With DEXTERITY 3, a
			// requirement of 3 passes and a requirement of 4 fails.
			return getAttribute(attrReq.getAttr()).getValue()>=attrReq.getVal();
		}
		if (req instanceof SkillRequirement) {
			SkillRequirement skillReq = (SkillRequirement)req;
			SkillValue val = getSkill(skillReq.getSkill());
			// A character without the skill fails even a requirement of 0 because of the null
			// test. Talent modifiers count, so 2 points plus modifier 1 meets a requirement of 3.
			return val!=null && val.getModifiedValue()>=skillReq.getValue();
		}
		// Any other Requirement subtype is reported as not met.
		return false;
	}

}
