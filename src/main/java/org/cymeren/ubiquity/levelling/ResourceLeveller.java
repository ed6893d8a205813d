package org.cymeren.ubiquity.levelling;

import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.charctrl.CommonResourceController;

/**
 * The resource controller of levelling: beside giving up what this levelling bought, any
 * resource may be lost, without a refund.
 */
public class ResourceLeveller extends CommonResourceController {

	//-------------------------------------------------------------------
	public ResourceLeveller(CharacterLeveller parent) {
		super(parent);
	}

	//-------------------------------------------------------------------
	public boolean canBeTrashed(ResourceValue value) {
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean trash(ResourceValue value) {
		if (!isHeld(value))
			return false;
		remove(value, false);
		return true;
	}

}
