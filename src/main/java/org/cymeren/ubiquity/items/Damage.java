package org.cymeren.ubiquity.items;

/**
 * The damage of a weapon: a value and whether it is lethal.
 */
public class Damage {

	public enum Type {
		LETHAL,
		NONLETHAL
	}

	private int value;
	private Type type;

	//-------------------------------------------------------------------
	public Damage(int value, Type type) {
		this.value = value;
		this.type  = type;
	}

	//-------------------------------------------------------------------
	public int getValue() {
		return value;
	}

	//-------------------------------------------------------------------
	public Type getType() {
		return type;
	}

}
