/*
 * Holds the entries of one system's ruleset in the order they were read, with lookup by id. The
 * package-private lists are filled directly by UbiquityCore while it reads the data. The public
 * getters hand out those same lists, so changes made through them show in the ruleset. Lookups by
 * id scan a list linearly and return the first match or null, and getItemTemplates with a type
 * builds a fresh filtered list on each call.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.rpgframework.RoleplayingSystem;
import org.cymeren.ubiquity.items.ItemTemplate;
import org.cymeren.ubiquity.items.ItemType;

/**
 * Everything the data file of one roleplaying system defines, in the order of the file.
 */
public class UbiquityRuleset {

	private RoleplayingSystem system;
	/**
	 * Package-private so the loader in the same package can add entries without setters.
	 */
	List<GenerationTemplate> templates = new ArrayList<>();
	List<Archetype> archetypes = new ArrayList<>();
	List<Motivation> motivations = new ArrayList<>();
	List<Skill> skills = new ArrayList<>();
	List<Talent> talents = new ArrayList<>();
	List<Resource> resources = new ArrayList<>();
	List<Flaw> flaws = new ArrayList<>();
	List<ItemTemplate> items = new ArrayList<>();

	//-------------------------------------------------------------------
	public UbiquityRuleset(RoleplayingSystem system) {
		this.system = system;
	}

	//-------------------------------------------------------------------
	public RoleplayingSystem getRoleplayingSystem() {
		return system;
	}

	//-------------------------------------------------------------------
	public List<GenerationTemplate> getTemplates() {
		return templates;
	}

	//-------------------------------------------------------------------
	public List<Archetype> getArchetypes() {
		return archetypes;
	}

	//-------------------------------------------------------------------
	public List<Motivation> getMotivations() {
		return motivations;
	}

	//-------------------------------------------------------------------
	/**
	 * All skills; the parent of a group comes before its members.
	 */
	public List<Skill> getSkills() {
		return skills;
	}

	//-------------------------------------------------------------------
	public List<Talent> getTalents() {
		return talents;
	}

	//-------------------------------------------------------------------
	public List<Resource> getResources() {
		return resources;
	}

	//-------------------------------------------------------------------
	public List<Flaw> getFlaws() {
		return flaws;
	}

	//-------------------------------------------------------------------
	public List<ItemTemplate> getItemTemplates() {
		return items;
	}

	//-------------------------------------------------------------------
	public List<ItemTemplate> getItemTemplates(ItemType type) {
		// A new list is built on every call, so changes to it do not reach the ruleset. A type
		// with no items gives an empty list.
		List<ItemTemplate> ret = new ArrayList<>();
		for (ItemTemplate item : items) {
			// Types are compared by identity, which is exact for enum constants.
			if (item.getType()==type)
				ret.add(item);
		}
		return ret;
	}

	//-------------------------------------------------------------------
	private static <T extends RulesetData> T find(List<T> list, String id) {
		for (T data : list) {
			// Ids compare with equals, so letter case matters. With duplicate ids the earlier
			// entry wins, and a null id never matches, so null is returned.
			if (data.getId().equals(id))
				return data;
		}
		return null;
	}

	//-------------------------------------------------------------------
	public Motivation getMotivation(String id) {
		return find(motivations, id);
	}

	//-------------------------------------------------------------------
	public Skill getSkill(String id) {
		// The loader also uses this for parents, talent options and skill requirements, so during
		// loading it sees only the skills read so far.
		return find(skills, id);
	}

	//-------------------------------------------------------------------
	public Talent getTalent(String id) {
		return find(talents, id);
	}

	//-------------------------------------------------------------------
	public Resource getResource(String id) {
		return find(resources, id);
	}

	//-------------------------------------------------------------------
	public Flaw getFlaw(String id) {
		return find(flaws, id);
	}

}
