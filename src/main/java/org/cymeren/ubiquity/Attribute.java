/*
 * Lists the character attributes in a fixed order: the six primary ones first, then seven derived
 * ones. isPrimary relies on that order, and display names come from the shared core bundle under
 * keys built from the constant name.
 */
package org.cymeren.ubiquity;

/**
 * The six primary attributes, bought with points, and the derived ones computed from them.
 */
public enum Attribute {

	BODY,
	DEXTERITY,
	STRENGTH,
	CHARISMA,
	INTELLIGENCE,
	WILLPOWER,
	SIZE,
	MOVE,
	PERCEPTION,
	INITIATIVE,
	DEFENSE,
	STUN,
	HEALTH,
	;

	//-------------------------------------------------------------------
	public static Attribute[] primaryValues() {
		return new Attribute[]{BODY, DEXTERITY, STRENGTH, CHARISMA, INTELLIGENCE, WILLPOWER};
	}

	//-------------------------------------------------------------------
	public static Attribute[] secondaryValues() {
		return new Attribute[]{SIZE, MOVE, PERCEPTION, INITIATIVE, DEFENSE, STUN, HEALTH};
	}

	//-------------------------------------------------------------------
	public boolean isPrimary() {
		// Every constant declared up to WILLPOWER counts as primary, so a constant inserted before
		// WILLPOWER would become primary.
		return ordinal()<=WILLPOWER.ordinal();
	}

	//-------------------------------------------------------------------
	public String getName() {
		// For example, BODY looks up attribute.body, and getShortName looks up
		// attribute.body.short.
		return UbiquityCore.getI18nResources().getString("attribute."+name().toLowerCase());
	}

	//-------------------------------------------------------------------
	public String getShortName() {
		return UbiquityCore.getI18nResources().getString("attribute."+name().toLowerCase()+".short");
	}

}
