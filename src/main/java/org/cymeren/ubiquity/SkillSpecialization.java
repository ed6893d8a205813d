/*
 * Specialization of one skill. Its id is prefixed with the skill's id, so spec y of skill x has
 * the name key skillspec.x.y.
 */
package org.cymeren.ubiquity;

/**
 * A narrower field of one skill.
 */
public class SkillSpecialization extends RulesetData {

	private Skill skill;

	//-------------------------------------------------------------------
	public SkillSpecialization(Skill skill, String id) {
		super("skillspec", skill.getId()+"."+id);
		this.skill = skill;
	}

	//-------------------------------------------------------------------
	public Skill getSkill() {
		return skill;
	}

}
