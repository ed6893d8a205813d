/*
 * Statistic names, looked up under the key itemattribute.<lower-case name> in the core resources.
 */
package org.cymeren.ubiquity.items;

import org.cymeren.ubiquity.UbiquityCore;

/**
 * The statistics an item may show.
 */
public enum ItemAttribute {

	DAMAGE,
	SPEED,
	RATE,
	;

	//-------------------------------------------------------------------
	public String getName() {
		return UbiquityCore.getI18nResources().getString("itemattribute."+name().toLowerCase());
	}

}
