/*
 * Ruleset motivation, named through the key motivation.<id>; archetypes list the suitable ones.
 */
package org.cymeren.ubiquity;

/**
 * What drives a character.
 */
public class Motivation extends RulesetData {

	//-------------------------------------------------------------------
	public Motivation(String id) {
		super("motivation", id);
	}

}
