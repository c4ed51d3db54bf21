package nntp.config;

import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * The look and feel the program shows itself in; stored by name in the settings.
 */
public enum DisplayMode {
	BlackEye(NimbusLookAndFeel.class),
	Simple2D(MetalLookAndFeel.class);

	private final Class<?> lookAndFeel;

	private DisplayMode(final Class<?> lookAndFeel) {
		this.lookAndFeel = lookAndFeel;
	}

	public String getLookAndFeelClassName() {
		return lookAndFeel.getName();
	}
}
