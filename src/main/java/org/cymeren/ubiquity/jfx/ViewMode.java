package org.cymeren.ubiquity.jfx;

/**
 * Whether a view is part of creating a new character or shows an existing one for changes.
 */
public enum ViewMode {

	GENERATION,
	MODIFICATION,

}
