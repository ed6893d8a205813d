package org.cymeren.ubiquity;

/**
 * A weakness a character takes at generation.
 */
public class Flaw extends RulesetData {

	//-------------------------------------------------------------------
	public Flaw(String id) {
		super("flaw", id);
	}

}
