package org.cymeren.ubiquity;

/**
 * Something a character can call on, such as contacts or wealth, held at a level.
 */
public class Resource extends RulesetData {

	//-------------------------------------------------------------------
	public Resource(String id) {
		super("resource", id);
	}

}
