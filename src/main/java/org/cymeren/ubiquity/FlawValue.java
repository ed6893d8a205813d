/*
 * Wraps one Flaw held by a character. toString gives the flaw's id, or the text "null" when no
 * flaw was given, through String.valueOf.
 */
package org.cymeren.ubiquity;

/**
 * A flaw a character holds.
 */
public class FlawValue {

	private Flaw flaw;

	//-------------------------------------------------------------------
	public FlawValue(Flaw flaw) {
		this.flaw = flaw;
	}

	//-------------------------------------------------------------------
	public Flaw getFlaw() {
		return flaw;
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		return String.valueOf(flaw);
	}

}
