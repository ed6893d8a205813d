/*
 * Tracks a character's resource values, each bought at level 1 and raised one level at a time to
 * MAX, with every level paid through the parent controller in RESOURCE kind. The values held at
 * construction are recorded by identity with their points: they cannot be removed and cannot drop
 * below those points. Values bought since can fall to 1, or be removed with a refund of every
 * level. Each change writes the model's list and then fires an event that, when paid, also reports
 * the points left.
 */
package org.cymeren.ubiquity.charctrl;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.charctrl.BaseCharacterController.Kind;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * Resources are bought at level 1 and raised to the maximum one level at a time. Values held when
 * this controller began keep their levels; values bought since are given up with a refund.
 */
public class CommonResourceController implements ResourceController {

	/**
	 * Highest level increase can take a resource value to.
	 */
	public final static int MAX = 5;

	protected BaseCharacterController parent;
	/**
	 * Keyed by identity, so two values that are equal by equals stay separate entries, and a newly
	 * bought value is never taken for one held at the start.
	 */
	private Map<ResourceValue, Integer> start = new IdentityHashMap<>();

	//-------------------------------------------------------------------
	public CommonResourceController(BaseCharacterController parent) {
		this.parent = parent;
		for (ResourceValue val : parent.getModel().getResources())
			start.put(val, val.getPoints());
	}

	//-------------------------------------------------------------------
	protected boolean isHeld(ResourceValue value) {
		// Held means present in the model's list by that list's contains, which uses equals.
		return parent.getModel().getResources().contains(value);
	}

	//-------------------------------------------------------------------
	@Override
	public List<Resource> getAvailableResources() {
		// Returns a new list on each call, so a caller can change it without changing the
		// ruleset's list.
		return new ArrayList<>(parent.getRuleset().getResources());
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeSelected(Resource resource) {
		// Any non-null resource can be bought, including one already held; the resource is not
		// checked against held values here.
		return resource!=null && parent.canPay(Kind.RESOURCE, 1);
	}

	//-------------------------------------------------------------------
	@Override
	public ResourceValue select(Resource resource) {
		if (!canBeSelected(resource))
			return null;
		// A new value is paid at level 1.
		parent.pay(Kind.RESOURCE, 1);
		ResourceValue value = new ResourceValue(resource, 1);
		parent.getModel().getResources().add(value);
		parent.fireChange(GenerationEventType.RESOURCE_ADDED, value, null, Kind.RESOURCE);
		return value;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDeSelected(ResourceValue value) {
		// Only values not held at construction can be removed.
		return isHeld(value) && !start.containsKey(value);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean deselect(ResourceValue value) {
		if (!canBeDeSelected(value))
			return false;
		remove(value, true);
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean trash(ResourceValue value) {
		if (!canBeDeSelected(value))
			return false;
		remove(value, true);
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * Removes the value, with a refund of every level it was bought at.
	 */
	protected void remove(ResourceValue value, boolean refund) {
		if (refund) {
			// Refunds each level from the current one down to 1, matching one payment per level. A
			// value at 3 gives back the prices of levels 3, 2 and 1.
			for (int level=value.getPoints(); level>=1; level--)
				parent.refund(Kind.RESOURCE, level);
		}
		parent.getModel().getResources().remove(value);
		// Without a refund, no kind is passed, so no points-left event follows.
		parent.fireChange(GenerationEventType.RESOURCE_REMOVED, value, null, refund ? Kind.RESOURCE : null);
	}

	//-------------------------------------------------------------------
	@Override
	public ResourceValue findResourceReference(Resource resource, String comment, String idReference) {
		for (ResourceValue val : parent.getModel().getResources()) {
			// The resource is matched by identity, and comment and id reference by Objects.equals,
			// so two nulls match.
			if (val.getModifyable()==resource && Objects.equals(val.getComment(), comment) && Objects.equals(val.getIdReference(), idReference))
				return val;
		}
		return null;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeIncreased(ResourceValue value) {
		int next = value.getPoints()+1;
		// isHeld keeps values missing from the model from being raised. A value at 4 gets next 5,
		// the last level allowed.
		return isHeld(value) && next<=MAX && parent.canPay(Kind.RESOURCE, next);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDecreased(ResourceValue value) {
		// The floor is the start level for values held at construction and 1 for values bought
		// since. Level 1 is left through deselect instead.
		return isHeld(value) && value.getPoints()>start.getOrDefault(value, 1);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean increase(ResourceValue value) {
		if (!canBeIncreased(value))
			return false;
		// Pays the level being reached before storing it.
		parent.pay(Kind.RESOURCE, value.getPoints()+1);
		value.setPoints(value.getPoints()+1);
		parent.fireChange(GenerationEventType.RESOURCE_CHANGED, value, null, Kind.RESOURCE);
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean decrease(ResourceValue value) {
		if (!canBeDecreased(value))
			return false;
		// Refunds the level being left, which is the level increase paid.
		parent.refund(Kind.RESOURCE, value.getPoints());
		value.setPoints(value.getPoints()-1);
		parent.fireChange(GenerationEventType.RESOURCE_CHANGED, value, null, Kind.RESOURCE);
		return true;
	}

}
