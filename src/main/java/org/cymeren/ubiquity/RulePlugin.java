package org.cymeren.ubiquity;

/**
 * The data set a ruleset entry comes from. Its id picks the licence to show licensed texts and
 * the product name in the bundles.
 */
public class RulePlugin {

	private String id;

	//-------------------------------------------------------------------
	public RulePlugin(String id) {
		this.id = id;
	}

	//-------------------------------------------------------------------
	public String getID() {
		return id;
	}

}
