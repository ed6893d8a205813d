package org.cymeren.ubiquity.charctrl;

import java.util.List;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;

/**
 * Selects and deselects talents.
 */
public interface TalentController {

	//-------------------------------------------------------------------
	public int getPointsLeft();

	//-------------------------------------------------------------------
	/**
	 * The talents the character does not hold.
	 */
	public List<Talent> getAvailableTalents();

	//-------------------------------------------------------------------
	/**
	 * The skills the talent offers a choice of; empty for a talent without options.
	 */
	public List<Skill> getOptions(Talent talent);

	//-------------------------------------------------------------------
	public boolean canBeSelected(Talent talent);

	//-------------------------------------------------------------------
	public TalentValue select(Talent talent);

	//-------------------------------------------------------------------
	public TalentValue select(Talent talent, Skill option);

	//-------------------------------------------------------------------
	public boolean canBeDeselected(TalentValue value);

	//-------------------------------------------------------------------
	public boolean deselect(TalentValue value);

	//-------------------------------------------------------------------
	/**
	 * Whether the character masters the restricted skill through the talent "skillmaster".
	 */
	public boolean hasSkillMaster(Skill skill);

}
