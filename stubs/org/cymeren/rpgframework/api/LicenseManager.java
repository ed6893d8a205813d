// Stand-in for the outside library org.cymeren.rpgframework: the licence check for plugin texts, which always refuses here.
package org.cymeren.rpgframework.api;

import org.cymeren.rpgframework.RoleplayingSystem;

/**
 * Tells whether licensed texts of a plugin may be shown. The stand-in has no way to hold a licence,
 * so the answer is always false: licensed texts stay hidden.
 */
public class LicenseManager {

	//-------------------------------------------------------------------
	private LicenseManager() {
	}

	//-------------------------------------------------------------------
	/**
	 * @return always false - no licence is ever granted by the stand-in
	 */
	public static boolean hasLicense(RoleplayingSystem system, String pluginId) {
		return false;
	}

}
