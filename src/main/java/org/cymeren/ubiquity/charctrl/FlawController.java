package org.cymeren.ubiquity.charctrl;

import java.util.List;

import org.cymeren.ubiquity.Flaw;
import org.cymeren.ubiquity.FlawValue;

/**
 * Selects and deselects flaws.
 */
public interface FlawController {

	//-------------------------------------------------------------------
	public List<Flaw> getAvailableFlaws();

	//-------------------------------------------------------------------
	public boolean canBeSelected(Flaw flaw);

	//-------------------------------------------------------------------
	public FlawValue select(Flaw flaw);

	//-------------------------------------------------------------------
	public boolean deselect(FlawValue value);

}
