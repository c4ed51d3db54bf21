package com.sun.awt;

import java.awt.Window;

/**
 * Stand-in for the JDK's removed com.sun.awt.AWTUtilities: window opacity hands on to Window.setOpacity.
 */
public final class AWTUtilities {

	private AWTUtilities() {
	}

	public static void setWindowOpacity(Window window, float opacity) {
		window.setOpacity(opacity);
	}
}
