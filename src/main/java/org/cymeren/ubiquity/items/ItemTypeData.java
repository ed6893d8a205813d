package org.cymeren.ubiquity.items;

/**
 * The statistics an item has as one type of item, e.g. as a weapon.
 */
public abstract class ItemTypeData {

}
