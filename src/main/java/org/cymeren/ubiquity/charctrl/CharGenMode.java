package org.cymeren.ubiquity.charctrl;

/**
 * Whether a controller creates a new character, paying with generation points, or changes a
 * created one, paying with experience.
 */
public enum CharGenMode {

	CREATING,
	LEVELLING,

}
