/*
 * Item data of the ruleset: "item" is passed to RulesetData together with the id. It holds a type,
 * a weight and a list of statistics per type, such as Weapon data.
 */
package org.cymeren.ubiquity.items;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.ubiquity.RulesetData;

/**
 * An item of the ruleset: its type, its weight in grams and its statistics per type.
 */
public class ItemTemplate extends RulesetData {

	private ItemType type;
	private int weight;
	private List<ItemTypeData> typeData = new ArrayList<>();

	//-------------------------------------------------------------------
	public ItemTemplate(String id, ItemType type, int weight) {
		super("item", id);
		this.type   = type;
		this.weight = weight;
	}

	//-------------------------------------------------------------------
	public ItemType getType() {
		return type;
	}

	//-------------------------------------------------------------------
	public int getWeight() {
		return weight;
	}

	//-------------------------------------------------------------------
	public List<ItemTypeData> getTypeData() {
		// Returns the field itself, so callers add ItemTypeData straight to this list.
		return typeData;
	}

}
