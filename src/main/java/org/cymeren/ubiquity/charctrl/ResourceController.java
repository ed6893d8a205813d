package org.cymeren.ubiquity.charctrl;

import java.util.List;

import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;

/**
 * Selects resources and changes their levels.
 */
public interface ResourceController {

	//-------------------------------------------------------------------
	public List<Resource> getAvailableResources();

	//-------------------------------------------------------------------
	public boolean canBeSelected(Resource resource);

	//-------------------------------------------------------------------
	public ResourceValue select(Resource resource);

	//-------------------------------------------------------------------
	public boolean canBeDeSelected(ResourceValue value);

	//-------------------------------------------------------------------
	public boolean deselect(ResourceValue value);

	//-------------------------------------------------------------------
	public boolean trash(ResourceValue value);

	//-------------------------------------------------------------------
	/**
	 * The held value of the resource with this comment and id reference, or null.
	 */
	public ResourceValue findResourceReference(Resource resource, String comment, String idReference);

	//-------------------------------------------------------------------
	public boolean canBeIncreased(ResourceValue value);

	//-------------------------------------------------------------------
	public boolean canBeDecreased(ResourceValue value);

	//-------------------------------------------------------------------
	public boolean increase(ResourceValue value);

	//-------------------------------------------------------------------
	public boolean decrease(ResourceValue value);

}
