/*
 * Holds a character's level in one skill: bought points plus a separately stored modifier, with
 * the chosen specializations kept in a live list. Points and modifier are set independently and
 * summed only when read, so either can change without touching the other.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.List;

/**
 * A character's value of one skill: the points bought, the modifier of talents taken for it and
 * the specializations held.
 */
public class SkillValue {

	private Skill skill;
	private int points;
	private int modifier;
	private List<SkillSpecialization> specializations = new ArrayList<>();

	//-------------------------------------------------------------------
	public SkillValue(Skill skill, int points) {
		this.skill  = skill;
		this.points = points;
	}

	//-------------------------------------------------------------------
	public Skill getModifyable() {
		return skill;
	}

	//-------------------------------------------------------------------
	public int getPoints() {
		return points;
	}

	//-------------------------------------------------------------------
	public void setPoints(int points) {
		this.points = points;
	}

	//-------------------------------------------------------------------
	public int getModifier() {
		return modifier;
	}

	//-------------------------------------------------------------------
	public void setModifier(int modifier) {
		this.modifier = modifier;
	}

	//-------------------------------------------------------------------
	public int getModifiedValue() {
		// For example, 3 points with modifier 1 gives 4. Requirement checks and toString use this
		// sum, not the points alone.
		return points+modifier;
	}

	//-------------------------------------------------------------------
	public List<SkillSpecialization> getSpecializations() {
		return specializations;
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		return skill+"="+getModifiedValue();
	}

}
