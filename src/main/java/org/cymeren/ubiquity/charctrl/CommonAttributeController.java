/*
 * Keeps a character's primary attributes between a floor and the template's attribute maximum,
 * while the parent controller pays for each step in ATTRIBUTE kind. The constructor reads each
 * primary attribute's points from the model as its floor. increase pays for the level being
 * reached and then writes it. decrease refunds the level being left and then writes it. Both fire
 * ATTRIBUTE_CHANGED, followed by the points left for attributes.
 */
package org.cymeren.ubiquity.charctrl;

import java.util.EnumMap;
import java.util.Map;

import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.AttributeValue;
import org.cymeren.ubiquity.charctrl.BaseCharacterController.Kind;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * Primary attributes go up one step at a time to the attribute maximum, and down again to the
 * value they had when this controller began.
 */
public class CommonAttributeController implements AttributeController {

	private BaseCharacterController parent;
	/**
	 * Points each primary attribute had at construction. Decreasing stops here, so nothing held
	 * before is refunded.
	 */
	private Map<Attribute, Integer> start = new EnumMap<>(Attribute.class);

	//-------------------------------------------------------------------
	public CommonAttributeController(BaseCharacterController parent) {
		this.parent = parent;
		// Only primary attributes get a floor. canBeDecreased reads start only after isPrimary is
		// true, so a missing entry is never looked up.
		for (Attribute attr : Attribute.primaryValues())
			start.put(attr, get(attr).getPoints());
	}

	//-------------------------------------------------------------------
	private AttributeValue get(Attribute attr) {
		return parent.getModel().getAttribute(attr);
	}

	//-------------------------------------------------------------------
	@Override
	public int getPointsLeft() {
		return parent.getPointsLeft(Kind.ATTRIBUTE);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeIncreased(Attribute attr) {
		if (!attr.isPrimary())
			return false;
		int next = get(attr).getPoints()+1;
		// The price is asked for the level reached, not for the step. At 3 points with a maximum
		// of 5, next is 4 and canPay gets (ATTRIBUTE, 4).
		return next<=parent.getAttributeMax() && parent.canPay(Kind.ATTRIBUTE, next);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDecreased(Attribute attr) {
		return attr.isPrimary() && get(attr).getPoints()>start.get(attr);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean increase(Attribute attr) {
		if (!canBeIncreased(attr))
			return false;
		int old = get(attr).getPoints();
		// Pays before the new value is written, passing old+1 just as canBeIncreased checked it.
		parent.pay(Kind.ATTRIBUTE, old+1);
		get(attr).setPoints(old+1);
		// The event value holds the old and new points, here {old, old+1}.
		parent.fireChange(GenerationEventType.ATTRIBUTE_CHANGED, attr, new int[]{old, old+1}, Kind.ATTRIBUTE);
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean decrease(Attribute attr) {
		if (!canBeDecreased(attr))
			return false;
		int old = get(attr).getPoints();
		// Refunds old, the level being left, which is the level increase paid when it reached it.
		// Going up and then down returns what was paid.
		parent.refund(Kind.ATTRIBUTE, old);
		get(attr).setPoints(old-1);
		parent.fireChange(GenerationEventType.ATTRIBUTE_CHANGED, attr, new int[]{old, old-1}, Kind.ATTRIBUTE);
		return true;
	}

}
