package com.galrelio.gui.utility;

import java.awt.Color;

/**
 * Named colours, each to be had with a transparency.
 */
public enum Colors {
	LightBlue(new Color(173, 216, 230)), White(Color.WHITE), Gray(Color.GRAY);

	private final Color color;

	private Colors(Color color) {
		this.color = color;
	}

	/**
	 * @param alpha opacity from 0 (clear) to 1 (opaque)
	 */
	public Color alpha(float alpha) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(alpha * 255));
	}
}
