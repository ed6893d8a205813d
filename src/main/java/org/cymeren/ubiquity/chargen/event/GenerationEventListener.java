package org.cymeren.ubiquity.chargen.event;

/**
 * Told of every change of a character.
 */
public interface GenerationEventListener {

	//-------------------------------------------------------------------
	public void handleGenerationEvent(GenerationEvent event);

}
