package org.cymeren.ubiquity.charctrl;

import java.util.List;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Raises and lowers skills and selects their specializations.
 */
public interface SkillController {

	//-------------------------------------------------------------------
	public UbiquityRuleset getRuleset();

	//-------------------------------------------------------------------
	public int getPointsLeft();

	//-------------------------------------------------------------------
	public List<Skill> getAvailableSkills();

	//-------------------------------------------------------------------
	public boolean canBeIncreased(Skill skill);

	//-------------------------------------------------------------------
	public boolean canBeDecreased(Skill skill);

	//-------------------------------------------------------------------
	public boolean increase(Skill skill);

	//-------------------------------------------------------------------
	public boolean decrease(Skill skill);

	//-------------------------------------------------------------------
	public boolean canSelectSpecialization(SkillSpecialization spec);

	//-------------------------------------------------------------------
	public boolean canDeselectSpecialization(SkillSpecialization spec);

	//-------------------------------------------------------------------
	public boolean selectSpecialization(SkillSpecialization spec);

	//-------------------------------------------------------------------
	public boolean deselectSpecialization(SkillSpecialization spec);

}
