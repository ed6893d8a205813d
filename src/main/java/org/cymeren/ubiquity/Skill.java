/*
 * Ruleset skill tied to one attribute, optionally a member of a group through its parent skill,
 * and owner of its specializations. getName prefixes the parent's full name, while
 * getNameWithoutGroup gives the skill's own name only. setSource is passed on to the
 * specializations in the list at that moment, so specializations must be added before it runs, as
 * the loader does.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.List;
import java.util.PropertyResourceBundle;

/**
 * A skill based on one primary attribute. A skill of a group names its parent skill; a restricted
 * skill is only available through the talent that masters it.
 */
public class Skill extends RulesetData {

	private Attribute attribute;
	private Skill parent;
	private boolean restricted;
	private List<SkillSpecialization> specializations = new ArrayList<>();

	//-------------------------------------------------------------------
	public Skill(String id, Attribute attribute, Skill parent, boolean restricted) {
		super("skill", id);
		this.attribute  = attribute;
		this.parent     = parent;
		this.restricted = restricted;
	}

	//-------------------------------------------------------------------
	public Attribute getAttribute() {
		return attribute;
	}

	//-------------------------------------------------------------------
	public boolean isPartOfGroup() {
		return parent!=null;
	}

	//-------------------------------------------------------------------
	public Skill getParentSkill() {
		return parent;
	}

	//-------------------------------------------------------------------
	public boolean isRestricted() {
		return restricted;
	}

	//-------------------------------------------------------------------
	public String getNameWithoutGroup() {
		return super.getName();
	}

	//-------------------------------------------------------------------
	/**
	 * A group member is named "Parent: Member".
	 */
	@Override
	public String getName() {
		// Because this calls the parent's getName, nested groups chain their names, with the
		// outermost parent appearing first.
		if (parent!=null)
			return parent.getName()+": "+super.getName();
		return super.getName();
	}

	//-------------------------------------------------------------------
	@Override
	void setSource(RulePlugin plugin, PropertyResourceBundle core, PropertyResourceBundle help, int page) {
		super.setSource(plugin, core, help, page);
		// Specializations share the skill's plugin, bundles and page. One added after this call
		// keeps no source and cannot resolve its name.
		for (SkillSpecialization spec : specializations)
			spec.setSource(plugin, core, help, page);
	}

	//-------------------------------------------------------------------
	public List<SkillSpecialization> getSpecializations() {
		return specializations;
	}

}
