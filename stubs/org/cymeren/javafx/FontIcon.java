// Stand-in for the outside screen library org.cymeren.javafx: a label showing icon-font symbols (here just their text, as the font is missing).
package org.cymeren.javafx;

import javafx.scene.control.Label;
import javafx.scene.text.Font;

/**
 * Shows icon symbols as text. The icon font is not available, so the private-use characters
 * appear as whatever the default font makes of them.
 */
public class FontIcon extends Label {

	//-------------------------------------------------------------------
	public FontIcon() {
		getStyleClass().add("font-icon");
	}

	//-------------------------------------------------------------------
	public FontIcon(String symbols) {
		this();
		setText(symbols);
	}

	//-------------------------------------------------------------------
	/**
	 * @param size font size in pixels
	 */
	public FontIcon(String symbols, int size) {
		this(symbols);
		setFont(Font.font(size));
	}

	//-------------------------------------------------------------------
	/**
	 * Appends symbols to the ones shown.
	 */
	public void addFontSymbol(String symbol) {
		String text = getText();
		setText( (text==null) ? symbol : text+symbol );
	}

}
