package org.cymeren.ubiquity.chargen.event;

/**
 * What changed. The key and value each type carries are named beside it.
 */
public enum GenerationEventType {

	/** key: the GenerationTemplate */
	TEMPLATE_CHANGED,
	/** key: the Archetype */
	ARCHETYPE_CHANGED,
	/** key: the Motivation */
	MOTIVATION_CHANGED,
	/** key: the character; looks changed */
	BASE_DATA_CHANGED,
	/** key: the character, value: int[]{free, invested} */
	EXPERIENCE_CHANGED,
	/** key: the Attribute */
	ATTRIBUTE_CHANGED,
	/** key: the points left */
	POINTS_LEFT_ATTRIBUTES,
	/** key: the points left */
	POINTS_LEFT_SKILLS,
	/** key: the points left */
	POINTS_LEFT_TALENTS_RESOURCES,
	/** key: the Skill, value: the SkillValue */
	SKILL_ADDED,
	/** key: the Skill, value: int[]{old, new} */
	SKILL_CHANGED,
	/** key: the Skill */
	SKILL_REMOVED,
	/** key: List&lt;Skill&gt;[]{available, added, removed} */
	SKILL_AVAILABLE_CHANGED,
	/** key: the TalentValue */
	TALENT_ADDED,
	/** key: the TalentValue */
	TALENT_CHANGED,
	/** key: the TalentValue */
	TALENT_REMOVED,
	/** key: List of the talents not held */
	TALENT_AVAILABLE_CHANGED,
	/** key: the ResourceValue */
	RESOURCE_ADDED,
	/** key: the ResourceValue */
	RESOURCE_CHANGED,
	/** key: the ResourceValue */
	RESOURCE_REMOVED,
	/** key: the FlawValue */
	FLAW_ADDED,
	/** key: the FlawValue */
	FLAW_REMOVED,
	/** key: List of the flaws not held */
	FLAW_AVAILABLE_CHANGED,
	/** key: the CarriedItem */
	EQUIPMENT_ADDED,
	/** key: the CarriedItem */
	EQUIPMENT_REMOVED,

}
