package de.javasoft.swing;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the Synthetica preferences panel (commercial Swing add-on, not served): the pages of a preferences
 * dialog, chosen by icon-and-title tabs along its top.
 */
public class JYPreferencesPanel extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public JYPreferencesPanel() {
		super(TOP, SCROLL_TAB_LAYOUT);
	}
}
