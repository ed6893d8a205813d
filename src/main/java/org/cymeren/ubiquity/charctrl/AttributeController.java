package org.cymeren.ubiquity.charctrl;

import org.cymeren.ubiquity.Attribute;

/**
 * Raises and lowers primary attributes.
 */
public interface AttributeController {

	//-------------------------------------------------------------------
	public int getPointsLeft();

	//-------------------------------------------------------------------
	public boolean canBeIncreased(Attribute attr);

	//-------------------------------------------------------------------
	public boolean canBeDecreased(Attribute attr);

	//-------------------------------------------------------------------
	public boolean increase(Attribute attr);

	//-------------------------------------------------------------------
	public boolean decrease(Attribute attr);

}
