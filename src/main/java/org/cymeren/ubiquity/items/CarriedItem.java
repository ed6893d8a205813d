/*
 * Pairs an item of the ruleset with a count that starts at 1 and has no setter here. The name and
 * the text come from the item.
 */
package org.cymeren.ubiquity.items;

/**
 * An item a character carries.
 */
public class CarriedItem {

	private ItemTemplate item;
	private int count = 1;

	//-------------------------------------------------------------------
	public CarriedItem(ItemTemplate item) {
		this.item = item;
	}

	//-------------------------------------------------------------------
	public ItemTemplate getItem() {
		return item;
	}

	//-------------------------------------------------------------------
	public String getName() {
		// Throws a NullPointerException if the item is null.
		return item.getName();
	}

	//-------------------------------------------------------------------
	public int getCount() {
		return count;
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		return item+"x"+count;
	}

}
