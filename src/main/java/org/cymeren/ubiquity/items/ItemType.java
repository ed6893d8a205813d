/*
 * Item kinds, each named through the resource key itemtype.<lower-case name>, for example
 * itemtype.weapon_melee.
 */
package org.cymeren.ubiquity.items;

import org.cymeren.ubiquity.UbiquityCore;

/**
 * The kinds of items.
 */
public enum ItemType {

	WEAPON_MELEE,
	WEAPON_RANGE,
	GEAR,
	;

	//-------------------------------------------------------------------
	public String getName() {
		return UbiquityCore.getI18nResources().getString("itemtype."+name().toLowerCase());
	}

}
