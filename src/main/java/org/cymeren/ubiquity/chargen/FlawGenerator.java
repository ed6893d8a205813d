/*
 * Lets a new character hold one flaw, or two once admission is switched on, and turns the flaw
 * count into talent/resource points that CharacterGenerator reads through getBonusPoints. The
 * flaws live in the character's own list, reached through the parent on each call; only the
 * admission flag is kept here. select and deselect change that list and send two events through
 * the parent: one for the flaw value and one with the new list of flaws not held.
 */
package org.cymeren.ubiquity.chargen;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.ubiquity.Flaw;
import org.cymeren.ubiquity.FlawValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.BaseCharacterController.Kind;
import org.cymeren.ubiquity.charctrl.FlawController;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * A new character takes one flaw; with an admission a second one, which gives one more
 * talent/resource point.
 */
public class FlawGenerator implements FlawController {

	private CharacterGenerator parent;
	/**
	 * Starts false, so only one flaw can be taken until setAdmission(true) is called.
	 */
	private boolean admission;

	//-------------------------------------------------------------------
	public FlawGenerator(CharacterGenerator parent) {
		this.parent = parent;
	}

	//-------------------------------------------------------------------
	private UbiquityCharacter model() {
		return parent.getModel();
	}

	//-------------------------------------------------------------------
	private boolean isHeld(Flaw flaw) {
		// Matched by identity: a flaw is held if any value in the list refers to that same object.
		for (FlawValue val : model().getFlaws()) {
			if (val.getFlaw()==flaw)
				return true;
		}
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * The talent/resource points the flaws give.
	 */
	int getBonusPoints() {
		// The first flaw gives nothing. With 0 or 1 flaws this returns 0; with 2 flaws it returns
		// 1.
		return Math.max(0, model().getFlaws().size()-1);
	}

	//-------------------------------------------------------------------
	/**
	 * Without admission, a second flaw held is given up.
	 */
	public void setAdmission(boolean admission) {
		this.admission = admission;
		// Removes the value at index 1, the second one added, through deselect so that its events
		// are sent.
		if (!admission && model().getFlaws().size()>1)
			deselect(model().getFlaws().get(1));
	}

	//-------------------------------------------------------------------
	@Override
	public List<Flaw> getAvailableFlaws() {
		List<Flaw> ret = new ArrayList<>();
		for (Flaw flaw : parent.getRuleset().getFlaws()) {
			if (!isHeld(flaw))
				ret.add(flaw);
		}
		return ret;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeSelected(Flaw flaw) {
		// Cap on flaws held: at most 2 with admission, otherwise 1. A null flaw is refused.
		return flaw!=null && !isHeld(flaw) && model().getFlaws().size()<(admission ? 2 : 1);
	}

	//-------------------------------------------------------------------
	@Override
	public FlawValue select(Flaw flaw) {
		if (!canBeSelected(flaw))
			return null;
		FlawValue value = new FlawValue(flaw);
		model().getFlaws().add(value);
		parent.fireChange(GenerationEventType.FLAW_ADDED, value, null, null);
		parent.fireChange(GenerationEventType.FLAW_AVAILABLE_CHANGED, getAvailableFlaws(), null, Kind.TALENT);
		return value;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean deselect(FlawValue value) {
		if (!model().getFlaws().remove(value))
			return false;
		parent.fireChange(GenerationEventType.FLAW_REMOVED, value, null, null);
		parent.fireChange(GenerationEventType.FLAW_AVAILABLE_CHANGED, getAvailableFlaws(), null, Kind.TALENT);
		return true;
	}

}
