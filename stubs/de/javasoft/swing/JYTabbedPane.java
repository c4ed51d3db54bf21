package de.javasoft.swing;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the Synthetica tabbed pane (commercial Swing add-on, not served): a plain tabbed pane that moves tabs and
 * can give every tab a close button.
 */
public class JYTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public enum CloseButtonStrategy {
		NONE, ALL_TABS
	}

	private CloseButtonStrategy closeButtonStrategy = CloseButtonStrategy.NONE;

	public JYTabbedPane() {
		super();
	}

	/**
	 * Moves the tab at index from to index to, with its title, icon, tooltip and component.
	 */
	public void moveTab(int from, int to) {
		if (from == to) {
			return;
		}
		Component component = getComponentAt(from);
		String title = getTitleAt(from);
		Icon icon = getIconAt(from);
		String tip = getToolTipTextAt(from);
		boolean selected = getSelectedIndex() == from;
		remove(from);
		insertTab(title, icon, component, tip, to);
		if (selected) {
			setSelectedIndex(to);
		}
	}

	public void setCloseButtonStrategy(CloseButtonStrategy strategy) {
		closeButtonStrategy = strategy;
		for (int i = 0; i < getTabCount(); i++) {
			setTabComponentAt(i, strategy == CloseButtonStrategy.ALL_TABS ? new ClosableTab() : null);
		}
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		if (closeButtonStrategy == CloseButtonStrategy.ALL_TABS) {
			setTabComponentAt(index, new ClosableTab());
		}
	}

	/** A tab's title with a button that closes the tab. */
	private class ClosableTab extends JPanel {

		private static final long serialVersionUID = 1L;

		ClosableTab() {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			setOpaque(false);
			add(new JLabel() {
				private static final long serialVersionUID = 1L;

				@Override
				public String getText() {
					int index = indexOfTabComponent(ClosableTab.this);
					return index < 0 ? null : getTitleAt(index);
				}
			});
			JButton close = new JButton("x");
			close.setBorderPainted(false);
			close.setContentAreaFilled(false);
			close.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int index = indexOfTabComponent(ClosableTab.this);
					if (index >= 0) {
						remove(index);
					}
				}
			});
			add(close);
		}
	}
}
