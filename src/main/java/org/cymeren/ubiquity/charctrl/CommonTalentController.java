/*
 * Adds and removes a character's talents, each paid at level 1 in TALENT kind through the parent
 * controller. A talent without options can be held once, and one with options once per option
 * skill; holdings are checked as pairs of talent and option. Selecting a skillmaster talent
 * announces its option skill as available, and a talent with a modifier changes its option skill
 * through the skill controller's modify. Deselecting undoes both and refunds the talent. Talents
 * held at construction cannot be deselected.
 */
package org.cymeren.ubiquity.charctrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.charctrl.BaseCharacterController.Kind;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * Talents are taken once, a talent with options once for each option. "skillmaster" makes its
 * restricted skill available; a talent with a modifier adds it to the skill it is taken for.
 */
public class CommonTalentController implements TalentController {

	/**
	 * Id of the talent that makes its option skill available; compared with equals against the
	 * talent's id.
	 */
	public final static String SKILLMASTER = "skillmaster";

	private BaseCharacterController parent;
	/**
	 * Copy of the talents held at construction, compared by the set's equality.
	 */
	private Set<TalentValue> start;

	//-------------------------------------------------------------------
	public CommonTalentController(BaseCharacterController parent) {
		this.parent = parent;
		this.start  = new HashSet<>(parent.getModel().getTalents());
	}

	//-------------------------------------------------------------------
	private boolean isHeld(Talent talent, Skill option) {
		for (TalentValue val : parent.getModel().getTalents()) {
			// Talent and option are compared by identity. A null option marks a talent taken
			// without one.
			if (val.getTalent()==talent && val.getOption()==option)
				return true;
		}
		return false;
	}

	//-------------------------------------------------------------------
	@Override
	public int getPointsLeft() {
		return parent.getPointsLeft(Kind.TALENT);
	}

	//-------------------------------------------------------------------
	@Override
	public List<Talent> getAvailableTalents() {
		List<Talent> ret = new ArrayList<>();
		for (Talent talent : parent.getRuleset().getTalents()) {
			// A talent without options stays available until it is held. One with options stays
			// available while some option is still free.
			if (talent.getOptions().isEmpty() ? !isHeld(talent, null) : !getOptions(talent).isEmpty())
				ret.add(talent);
		}
		return ret;
	}

	//-------------------------------------------------------------------
	@Override
	public List<Skill> getOptions(Talent talent) {
		List<Skill> ret = new ArrayList<>();
		for (Skill option : talent.getOptions()) {
			if (!isHeld(talent, option))
				ret.add(option);
		}
		return ret;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeSelected(Talent talent) {
		// Availability and requirements are checked against the model as it is at each call.
		return getAvailableTalents().contains(talent) && parent.isRequirementMet(talent) && parent.canPay(Kind.TALENT, 1);
	}

	//-------------------------------------------------------------------
	@Override
	public TalentValue select(Talent talent) {
		return select(talent, null);
	}

	//-------------------------------------------------------------------
	/**
	 * A talent with options needs one of those not yet held; one without takes none.
	 */
	@Override
	public TalentValue select(Talent talent, Skill option) {
		if (!canBeSelected(talent))
			return null;
		// Rejects an option given to a talent without options, and, for a talent with options, any
		// option not in its free options.
		if (talent.getOptions().isEmpty() ? option!=null : !getOptions(talent).contains(option))
			return null;
		parent.pay(Kind.TALENT, 1);
		TalentValue value = new TalentValue(talent, option);
		parent.getModel().getTalents().add(value);
		// No kind is passed here; the single points-left event comes with TALENT_AVAILABLE_CHANGED
		// at the end.
		parent.fireChange(GenerationEventType.TALENT_ADDED, value, null, null);
		if (SKILLMASTER.equals(talent.getId()))
			fireSkillAvailable(Collections.singletonList(option), Collections.emptyList());
		if (talent.getModifier()!=0)
			((CommonSkillController)parent.getSkillController()).modify(option, talent.getModifier());
		parent.fireChange(GenerationEventType.TALENT_AVAILABLE_CHANGED, getAvailableTalents(), null, Kind.TALENT);
		return value;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDeselected(TalentValue value) {
		return parent.getModel().getTalents().contains(value) && !start.contains(value);
	}

	//-------------------------------------------------------------------
	/**
	 * Refunds the talent and undoes what it did: a mastered skill loses its points and is no
	 * longer available, a skill loses the modifier.
	 */
	@Override
	public boolean deselect(TalentValue value) {
		if (!canBeDeselected(value))
			return false;
		Talent talent = value.getTalent();
		if (SKILLMASTER.equals(talent.getId())) {
			SkillController skills = parent.getSkillController();
			// The mastered skill is lowered while it can be, with each step refunded. It stops at
			// the points it had when the skill controller was created.
			while (skills.canBeDecreased(value.getOption()))
				skills.decrease(value.getOption());
		}
		parent.refund(Kind.TALENT, 1);
		parent.getModel().getTalents().remove(value);
		// Fired after the removal, so the available list no longer holds the skill.
		if (SKILLMASTER.equals(talent.getId()))
			fireSkillAvailable(Collections.emptyList(), Collections.singletonList(value.getOption()));
		if (talent.getModifier()!=0)
			((CommonSkillController)parent.getSkillController()).modify(value.getOption(), -talent.getModifier());
		parent.fireChange(GenerationEventType.TALENT_REMOVED, value, null, null);
		parent.fireChange(GenerationEventType.TALENT_AVAILABLE_CHANGED, getAvailableTalents(), null, Kind.TALENT);
		return true;
	}

	//-------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	private void fireSkillAvailable(List<Skill> added, List<Skill> removed) {
		// The key is an array of three lists: the skills available now, those added and those
		// removed.
		List<Skill>[] key = new List[]{parent.getSkillController().getAvailableSkills(), added, removed};
		parent.fireChange(GenerationEventType.SKILL_AVAILABLE_CHANGED, key, null, null);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean hasSkillMaster(Skill skill) {
		for (TalentValue val : parent.getModel().getTalents()) {
			// True if any held skillmaster talent has this skill as its option, compared by
			// identity.
			if (SKILLMASTER.equals(val.getTalent().getId()) && val.getOption()==skill)
				return true;
		}
		return false;
	}

}
