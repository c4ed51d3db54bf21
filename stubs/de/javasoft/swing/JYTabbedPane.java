package de.javasoft.swing;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the Synthetica tabbed pane (commercial Swing add-on, not served): a plain tabbed pane.
 */
public class JYTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public JYTabbedPane() {
		super();
	}
}
