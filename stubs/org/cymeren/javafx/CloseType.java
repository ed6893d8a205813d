// Stand-in for the outside screen library org.cymeren.javafx: the ways a screen, dialog or wizard can be closed or left.
package org.cymeren.javafx;

/**
 * Why a screen, dialog or wizard page is closed or left.
 */
public enum CloseType {

	BACK,
	OK,
	CANCEL,
	NEXT,
	FINISH,

}
