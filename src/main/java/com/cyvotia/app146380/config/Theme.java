/*
 * Holds the two entry colours as packed ints and gives the title colour in HTML form.
 */
package com.cyvotia.app146380.config;

/**
 * The colours of feed entries.
 */
public class Theme {
	private int descriptionColor;
	private int descriptionTitleColor;

	public Theme(int descriptionColor, int descriptionTitleColor) {
		this.descriptionColor = descriptionColor;
		this.descriptionTitleColor = descriptionTitleColor;
	}

	public int getDescriptionColor() {
		return descriptionColor;
	}

	public int getDescriptionTitleColor() {
		return descriptionTitleColor;
	}

	/**
	 * @return the title colour as "#rrggbb"
	 */
	public String getDescriptionTitleColorHTMLRGB() {
		// The mask drops the alpha byte and %06x pads to six hex digits, so 0xFF0000FF gives
		// "#0000ff".
		return String.format("#%06x", descriptionTitleColor & 0xFFFFFF);
	}
}
