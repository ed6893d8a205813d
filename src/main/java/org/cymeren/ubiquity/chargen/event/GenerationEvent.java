/*
 * Carries one change as a type, a key and an optional value; the meaning of key and value for each
 * type is given in GenerationEventType. The fields have no setters, so an event does not change
 * once built.
 */
package org.cymeren.ubiquity.chargen.event;

/**
 * A change of a character, told to every listener of the dispatcher.
 */
public class GenerationEvent {

	private GenerationEventType type;
	private Object key;
	private Object value;

	//-------------------------------------------------------------------
	public GenerationEvent(GenerationEventType type, Object key) {
		// The value stays null for types that need only a key.
		this(type, key, null);
	}

	//-------------------------------------------------------------------
	public GenerationEvent(GenerationEventType type, Object key, Object value) {
		this.type  = type;
		this.key   = key;
		this.value = value;
	}

	//-------------------------------------------------------------------
	public GenerationEventType getType() {
		return type;
	}

	//-------------------------------------------------------------------
	public Object getKey() {
		return key;
	}

	//-------------------------------------------------------------------
	public Object getValue() {
		return value;
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		// Used for logging; a missing value prints as null.
		return type+"("+key+", "+value+")";
	}

}
