package org.cymeren.ubiquity.charctrl;

import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Changes one character by the rules, through one controller for each part of it.
 */
public interface CharacterController {

	//-------------------------------------------------------------------
	public UbiquityRuleset getRuleset();

	//-------------------------------------------------------------------
	public CharGenMode getMode();

	//-------------------------------------------------------------------
	public UbiquityCharacter getModel();

	//-------------------------------------------------------------------
	public boolean isRequirementMet(Talent talent);

	//-------------------------------------------------------------------
	public AttributeController getAttributeController();

	//-------------------------------------------------------------------
	public SkillController getSkillController();

	//-------------------------------------------------------------------
	public TalentController getTalentController();

	//-------------------------------------------------------------------
	public ResourceController getResourceController();

}
