package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.List;

/**
 * A character's role, with the motivations that suit it, the first being the usual one.
 */
public class Archetype extends RulesetData {

	private List<Motivation> motivations = new ArrayList<>();

	//-------------------------------------------------------------------
	public Archetype(String id) {
		super("archetype", id);
	}

	//-------------------------------------------------------------------
	public List<Motivation> getMotivations() {
		return motivations;
	}

}
