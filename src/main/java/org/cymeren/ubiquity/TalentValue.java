package org.cymeren.ubiquity;

/**
 * A talent a character holds, with the skill it was taken for where it offers a choice.
 */
public class TalentValue {

	private Talent talent;
	private Skill option;

	//-------------------------------------------------------------------
	public TalentValue(Talent talent, Skill option) {
		this.talent = talent;
		this.option = option;
	}

	//-------------------------------------------------------------------
	public Talent getTalent() {
		return talent;
	}

	//-------------------------------------------------------------------
	public Skill getOption() {
		return option;
	}

	//-------------------------------------------------------------------
	/**
	 * The talent's name, followed by the chosen skill in brackets.
	 */
	@Override
	public String toString() {
		if (option!=null)
			return talent.getName()+" ("+option.getName()+")";
		return talent.getName();
	}

}
