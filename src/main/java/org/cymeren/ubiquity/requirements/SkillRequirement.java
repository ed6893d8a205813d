/*
 * Pairs a skill with a minimum value. It has no setters and does no check itself; the check is
 * left to the code that reads getSkill and getValue.
 */
package org.cymeren.ubiquity.requirements;

import org.cymeren.ubiquity.Skill;

/**
 * A skill whose modified value is at or above a value.
 */
public class SkillRequirement implements Requirement {

	private Skill skill;
	private int value;

	//-------------------------------------------------------------------
	public SkillRequirement(Skill skill, int value) {
		this.skill = skill;
		this.value = value;
	}

	//-------------------------------------------------------------------
	public Skill getSkill() {
		return skill;
	}

	//-------------------------------------------------------------------
	public int getValue() {
		return value;
	}

}
