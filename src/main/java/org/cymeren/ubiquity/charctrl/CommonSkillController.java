/*
 * Buys skill points and specializations for a character through the parent controller. Points are
 * paid per new level in SKILL kind, and specializations at level 1 in SPECIALIZATION kind. The
 * constructor records each held skill's points and every held specialization as a floor that
 * decrease and deselectSpecialization cannot go below. A skill's value is created by its first
 * point, or by a talent modifier through modify, and is removed once both its points and its
 * modifier are zero. Whether a restricted skill is available is asked of the parent's talent
 * controller on every check.
 */
package org.cymeren.ubiquity.charctrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.BaseCharacterController.Kind;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * Skills go up one point at a time to the maximum, and down again to the points they had when
 * this controller began. Restricted skills are available only when mastered.
 */
public class CommonSkillController implements SkillController {

	/**
	 * Highest point count increase can reach. Only bought points are compared with it; modifiers
	 * are not.
	 */
	public final static int MAX = 5;

	private BaseCharacterController parent;
	/**
	 * Points per skill at construction. A skill without a value then has no entry, and lookups
	 * default to 0.
	 */
	private Map<Skill, Integer> start = new HashMap<>();
	/**
	 * Specializations held at construction, across all skills. These cannot be deselected.
	 */
	private Set<SkillSpecialization> startSpecs = new HashSet<>();

	//-------------------------------------------------------------------
	public CommonSkillController(BaseCharacterController parent) {
		this.parent = parent;
		for (SkillValue val : parent.getModel().getSkills()) {
			start.put(val.getModifyable(), val.getPoints());
			startSpecs.addAll(val.getSpecializations());
		}
	}

	//-------------------------------------------------------------------
	private UbiquityCharacter model() {
		return parent.getModel();
	}

	//-------------------------------------------------------------------
	private int points(Skill skill) {
		SkillValue val = model().getSkill(skill);
		// A skill with no value in the model counts as 0 points.
		return (val==null) ? 0 : val.getPoints();
	}

	//-------------------------------------------------------------------
	@Override
	public UbiquityRuleset getRuleset() {
		return parent.getRuleset();
	}

	//-------------------------------------------------------------------
	@Override
	public int getPointsLeft() {
		return parent.getPointsLeft(Kind.SKILL);
	}

	//-------------------------------------------------------------------
	@Override
	public List<Skill> getAvailableSkills() {
		List<Skill> ret = new ArrayList<>();
		for (Skill skill : parent.getRuleset().getSkills()) {
			// A restricted skill is listed only while a skillmaster talent for it is held, and the
			// list is rebuilt on each call.
			if (!skill.isRestricted() || parent.getTalentController().hasSkillMaster(skill))
				ret.add(skill);
		}
		return ret;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeIncreased(Skill skill) {
		int next = points(skill)+1;
		// The skill must be available now, so a restricted skill whose master is gone cannot be
		// raised even if it has points.
		return getAvailableSkills().contains(skill) && next<=MAX && parent.canPay(Kind.SKILL, next);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDecreased(Skill skill) {
		// Skills absent at construction can go back down to 0.
		return points(skill)>start.getOrDefault(skill, 0);
	}

	//-------------------------------------------------------------------
	/**
	 * The first point adds a value for the skill.
	 */
	@Override
	public boolean increase(Skill skill) {
		if (!canBeIncreased(skill))
			return false;
		SkillValue val = model().getSkill(skill);
		int old = points(skill);
		// Pays for the new level, old+1, before the model changes. For a skill without a value
		// that is level 1.
		parent.pay(Kind.SKILL, old+1);
		if (val==null) {
			// The first point creates the value. SKILL_ADDED carries the value itself rather than
			// the old and new points.
			val = new SkillValue(skill, 1);
			model().getSkills().add(val);
			parent.fireChange(GenerationEventType.SKILL_ADDED, skill, val, Kind.SKILL);
		} else {
			val.setPoints(old+1);
			parent.fireChange(GenerationEventType.SKILL_CHANGED, skill, new int[]{old, old+1}, Kind.SKILL);
		}
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * Back at no points and no modifier, the value is removed with its specializations.
	 */
	@Override
	public boolean decrease(Skill skill) {
		if (!canBeDecreased(skill))
			return false;
		SkillValue val = model().getSkill(skill);
		int old = val.getPoints();
		parent.refund(Kind.SKILL, old);
		val.setPoints(old-1);
		// A value kept only by a talent modifier stays in the model at 0 points.
		if (val.getPoints()==0 && val.getModifier()==0) {
			// Gives one SPECIALIZATION refund at level 1 for each specialization, matching the one
			// payment selectSpecialization makes. Two specializations give two refunds.
			for (int i=0; i<val.getSpecializations().size(); i++)
				parent.refund(Kind.SPECIALIZATION, 1);
			val.getSpecializations().clear();
			model().getSkills().remove(val);
			parent.fireChange(GenerationEventType.SKILL_REMOVED, skill, val, Kind.SKILL);
		} else
			parent.fireChange(GenerationEventType.SKILL_CHANGED, skill, new int[]{old, old-1}, Kind.SKILL);
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * Adds the talent modifier to the skill, adding a value for it where it has none, and
	 * removes the value again where neither points nor modifier are left.
	 */
	void modify(Skill skill, int modifier) {
		// Package-level and pays nothing; its events pass no kind, so no points-left event follows
		// them.
		SkillValue val = model().getSkill(skill);
		if (val==null) {
			// A value created here has 0 points and only the modifier.
			val = new SkillValue(skill, 0);
			val.setModifier(modifier);
			model().getSkills().add(val);
			parent.fireChange(GenerationEventType.SKILL_ADDED, skill, val, null);
			return;
		}
		// old includes the former modifier, so the event reports modified values rather than
		// points.
		int old = val.getModifiedValue();
		val.setModifier(val.getModifier()+modifier);
		if (val.getPoints()==0 && val.getModifier()==0) {
			model().getSkills().remove(val);
			parent.fireChange(GenerationEventType.SKILL_REMOVED, skill, val, null);
		} else
			parent.fireChange(GenerationEventType.SKILL_CHANGED, skill, new int[]{old, val.getModifiedValue()}, null);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canSelectSpecialization(SkillSpecialization spec) {
		SkillValue val = model().getSkill(spec.getSkill());
		// The skill needs at least one bought point, so a value held only through a modifier
		// cannot take a specialization.
		return val!=null && val.getPoints()>0 && !val.getSpecializations().contains(spec) && parent.canPay(Kind.SPECIALIZATION, 1);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canDeselectSpecialization(SkillSpecialization spec) {
		SkillValue val = model().getSkill(spec.getSkill());
		// Specializations held at construction stay.
		return val!=null && val.getSpecializations().contains(spec) && !startSpecs.contains(spec);
	}

	//-------------------------------------------------------------------
	/**
	 * Selecting a specialization already held changes nothing.
	 */
	@Override
	public boolean selectSpecialization(SkillSpecialization spec) {
		if (!canSelectSpecialization(spec))
			return false;
		SkillValue val = model().getSkill(spec.getSkill());
		parent.pay(Kind.SPECIALIZATION, 1);
		val.getSpecializations().add(spec);
		// The points are unchanged, so the event pairs the same number twice; listeners learn of
		// the new specialization only through SKILL_CHANGED.
		parent.fireChange(GenerationEventType.SKILL_CHANGED, spec.getSkill(), new int[]{val.getPoints(), val.getPoints()}, Kind.SPECIALIZATION);
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean deselectSpecialization(SkillSpecialization spec) {
		if (!canDeselectSpecialization(spec))
			return false;
		SkillValue val = model().getSkill(spec.getSkill());
		// Refunds at level 1, which is what selectSpecialization paid.
		parent.refund(Kind.SPECIALIZATION, 1);
		val.getSpecializations().remove(spec);
		parent.fireChange(GenerationEventType.SKILL_CHANGED, spec.getSkill(), new int[]{val.getPoints(), val.getPoints()}, Kind.SPECIALIZATION);
		return true;
	}

}
