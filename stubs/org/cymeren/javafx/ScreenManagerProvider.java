// Stand-in for the outside screen library org.cymeren.javafx: anything that can hand out the screen manager it belongs to.
package org.cymeren.javafx;

/**
 * Gives access to the screen manager, e.g. for opening dialogs.
 */
public interface ScreenManagerProvider {

	//-------------------------------------------------------------------
	public ScreenManager getScreenManager();

}
