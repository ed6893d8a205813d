// Stand-in for the outside library org.cymeren.rpgframework: the roleplaying systems known to the framework.
package org.cymeren.rpgframework;

/**
 * A roleplaying system. Its lower-case name picks resource bundles, e.g. "i18n/space1889/core".
 */
public enum RoleplayingSystem {

	SPACE1889,

}
