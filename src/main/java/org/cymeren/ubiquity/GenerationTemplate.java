/*
 * Keeps the numbers read from a template element of the data file: the attribute maximum, the
 * point pools for attributes, skills and talents, and the starting experience. They cannot be
 * changed after construction, and values missing in the data arrive as 0. Nothing here checks them
 * against a character; callers compare against the getters.
 */
package org.cymeren.ubiquity;

/**
 * A way of generating a character: how many points each pool holds, the attribute maximum and the
 * experience the finished character starts with.
 */
public class GenerationTemplate extends RulesetData {

	private int attributeMax;
	private int attributePoints;
	private int skillPoints;
	private int talentPoints;
	private int experience;

	//-------------------------------------------------------------------
	public GenerationTemplate(String id, int attributeMax, int attributePoints, int skillPoints, int talentPoints, int experience) {
		// The kind template makes the name key template.<id> and the help key template.<id>.desc.
		super("template", id);
		this.attributeMax    = attributeMax;
		this.attributePoints = attributePoints;
		this.skillPoints     = skillPoints;
		this.talentPoints    = talentPoints;
		this.experience      = experience;
	}

	//-------------------------------------------------------------------
	public int getAttributeMax() {
		return attributeMax;
	}

	//-------------------------------------------------------------------
	public int getAttributePoints() {
		return attributePoints;
	}

	//-------------------------------------------------------------------
	public int getSkillPoints() {
		return skillPoints;
	}

	//-------------------------------------------------------------------
	public int getTalentPoints() {
		return talentPoints;
	}

	//-------------------------------------------------------------------
	public int getExperience() {
		return experience;
	}

}
