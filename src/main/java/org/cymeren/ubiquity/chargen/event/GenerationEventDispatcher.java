package org.cymeren.ubiquity.chargen.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each event to all listeners, in the order they registered.
 */
public class GenerationEventDispatcher {

	private static List<GenerationEventListener> listeners = new ArrayList<>();

	//-------------------------------------------------------------------
	public static void addListener(GenerationEventListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	//-------------------------------------------------------------------
	public static void removeListener(GenerationEventListener listener) {
		listeners.remove(listener);
	}

	//-------------------------------------------------------------------
	/**
	 * Listeners may register or leave while an event is handed on; that takes effect from the
	 * next event.
	 */
	public static void fireEvent(GenerationEvent event) {
		for (GenerationEventListener listener : new ArrayList<>(listeners))
			listener.handleGenerationEvent(event);
	}

}
