/*
 * Base of every ruleset entry. It keeps the kind and id given by the subclass and, once setSource
 * has run, the plugin, the two text bundles and the book page. Names and help texts are read from
 * the bundles under keys built from kind and id, so getName, getProductName and getHelpText need
 * setSource first; before that the bundle and plugin fields are null.
 */
package org.cymeren.ubiquity;

import java.util.PropertyResourceBundle;

/**
 * Common part of every entry of the ruleset: an id, the page of the rulebook and the bundles with
 * its name ("<kind>.<id>") and its help text ("<kind>.<id>.desc").
 */
public abstract class RulesetData {

	protected String id;
	protected int page;
	private String kind;
	private RulePlugin plugin;
	private PropertyResourceBundle core;
	private PropertyResourceBundle help;

	//-------------------------------------------------------------------
	protected RulesetData(String kind, String id) {
		this.kind = kind;
		this.id   = id;
	}

	//-------------------------------------------------------------------
	void setSource(RulePlugin plugin, PropertyResourceBundle core, PropertyResourceBundle help, int page) {
		this.plugin = plugin;
		this.core   = core;
		this.help   = help;
		this.page   = page;
	}

	//-------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//-------------------------------------------------------------------
	public String getName() {
		// For example, a Flaw with id x looks up flaw.x. A key missing from the bundle throws
		// MissingResourceException.
		return core.getString(kind+"."+id);
	}

	//-------------------------------------------------------------------
	public int getPage() {
		return page;
	}

	//-------------------------------------------------------------------
	public String getProductName() {
		// Reads plugin.<plugin id>.productname.full from the core bundle, not the help bundle.
		return core.getString("plugin."+plugin.getID()+".productname.full");
	}

	//-------------------------------------------------------------------
	public String getHelpText() {
		String key = kind+"."+id+".desc";
		// Checking containsKey first turns a missing help text into null instead of an exception.
		return help.containsKey(key) ? help.getString(key) : null;
	}

	//-------------------------------------------------------------------
	public RulePlugin getPlugin() {
		return plugin;
	}

	//-------------------------------------------------------------------
	public PropertyResourceBundle getResourceBundle() {
		return core;
	}

	//-------------------------------------------------------------------
	public PropertyResourceBundle getHelpResourceBundle() {
		return help;
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		return id;
	}

}
