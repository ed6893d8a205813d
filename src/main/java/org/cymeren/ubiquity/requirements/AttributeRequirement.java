/*
 * Pairs an attribute with a minimum value. It only stores the pair and has no setters, so nothing
 * here checks a character against it.
 */
package org.cymeren.ubiquity.requirements;

import org.cymeren.ubiquity.Attribute;

/**
 * An attribute at or above a value.
 */
public class AttributeRequirement implements Requirement {

	private Attribute attr;
	private int val;

	//-------------------------------------------------------------------
	public AttributeRequirement(Attribute attr, int val) {
		this.attr = attr;
		this.val  = val;
	}

	//-------------------------------------------------------------------
	public Attribute getAttr() {
		return attr;
	}

	//-------------------------------------------------------------------
	public int getVal() {
		return val;
	}

}
