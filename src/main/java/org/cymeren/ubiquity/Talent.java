package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.ubiquity.requirements.Requirement;

/**
 * A special ability. A talent with skill options is taken for one of them and adds its modifier
 * to that skill.
 */
public class Talent extends RulesetData {

	private List<Requirement> requirements = new ArrayList<>();
	private List<Skill> options = new ArrayList<>();
	private int modifier;

	//-------------------------------------------------------------------
	public Talent(String id, int modifier) {
		super("talent", id);
		this.modifier = modifier;
	}

	//-------------------------------------------------------------------
	public List<Requirement> getRequirements() {
		return requirements;
	}

	//-------------------------------------------------------------------
	public List<Skill> getOptions() {
		return options;
	}

	//-------------------------------------------------------------------
	public int getModifier() {
		return modifier;
	}

}
