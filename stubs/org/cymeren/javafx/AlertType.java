// Stand-in for the outside screen library org.cymeren.javafx: the kinds of modal dialogs the screen manager shows.
package org.cymeren.javafx;

/**
 * Kind of a modal dialog shown by {@link ScreenManager#showAlertAndCall}.
 */
public enum AlertType {

	QUESTION,

}
