/*
 * Controls changes to a finished character in LEVELLING mode, paying every step from the
 * character's free experience. canPay compares the free experience with factor times level. pay
 * moves that amount from free to invested experience, and refund moves it back. firePointsChanged
 * reports both counters in an EXPERIENCE_CHANGED event. The constructor hands a ResourceLeveller
 * to initControllers.
 */
package org.cymeren.ubiquity.levelling;

import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.BaseCharacterController;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * Changes a created character, paying with its free experience: a step to level N costs the
 * kind's factor times N.
 */
public class CharacterLeveller extends BaseCharacterController {

	//-------------------------------------------------------------------
	public CharacterLeveller(UbiquityCharacter model) {
		super(model, CharGenMode.LEVELLING);
		initControllers(new ResourceLeveller(this));
	}

	//-------------------------------------------------------------------
	@Override
	public int getPointsLeft(Kind kind) {
		// The kind is ignored, because every kind draws on the same pool of free experience.
		return model.getExperienceFree();
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canPay(Kind kind, int level) {
		// Example: with factor 2, a step to level 3 costs 6, so at least 6 free experience is
		// needed.
		return model.getExperienceFree()>=kind.getFactor()*level;
	}

	//-------------------------------------------------------------------
	@Override
	public void pay(Kind kind, int level) {
		// pay does not call canPay itself. Example: 30 free, factor 2, level 3 gives 24 free and 6
		// invested. A refund with the same kind and level restores both counters.
		model.setExperienceFree(model.getExperienceFree()-kind.getFactor()*level);
		model.setExperienceInvested(model.getExperienceInvested()+kind.getFactor()*level);
	}

	//-------------------------------------------------------------------
	@Override
	public void refund(Kind kind, int level) {
		model.setExperienceFree(model.getExperienceFree()+kind.getFactor()*level);
		model.setExperienceInvested(model.getExperienceInvested()-kind.getFactor()*level);
	}

	//-------------------------------------------------------------------
	@Override
	protected void firePointsChanged(Kind kind) {
		// The array holds {free, invested}. AttributePanePrimary refreshes its buttons on this
		// event type.
		fireChange(GenerationEventType.EXPERIENCE_CHANGED, model, new int[]{model.getExperienceFree(), model.getExperienceInvested()}, null);
	}

}
