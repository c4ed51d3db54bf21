/*
 * Renders an EntryStatus cell as an opaque label showing a status icon and the status text, and
 * reuses this one label for every cell. The icons are loaded once, when the class initializes.
 */
package nntp.eventlog;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import nntp.MainWindow.resources.Resources;

class LogCellRenderer extends JLabel implements
		TableCellRenderer {
	
	public LogCellRenderer() {
		// JLabel is transparent by default; opaque makes it paint its own background.
		setOpaque(true);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row,
			int column) {
		
		// A non-EntryStatus value throws ClassCastException, and a null value passes the cast but
		// fails at the switch in iconFor.
		EntryStatus status = EntryStatus.class.cast(value);
		
        this.setIcon(iconFor(status));
        this.setText(status.toString());

		
		return this;
	}

	/**
	 * Statuses other than these three get no icon, and an icon whose resource failed to load is
	 * also null.
	 */
	private ImageIcon iconFor(EntryStatus status) {
		switch (status) {
		case Downloaded:
			return downloadedIcon;
		case Moved:
			return movedIcon;
		case Error:
			return errorIcon;
		}
		return null;
	}
	
	private static final ImageIcon downloadedIcon = Resources
			.loadIcon(unnamed.a.a(""));

	private static final ImageIcon movedIcon = Resources.loadIcon(unnamed.a.a(""));

	private static final ImageIcon errorIcon = Resources.loadIcon(unnamed.a.a(""));

	private static final long serialVersionUID = 7633000047665195996L;

}
