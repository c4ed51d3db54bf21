/*
 * Presents the EventLog singleton as a three-column Swing table of status, date and time, and
 * name, one row per entry; the row count and every cell are read from the log on each call, so
 * nothing is cached here.
 */
package nntp.eventlog;

import java.text.DateFormat;

import javax.swing.table.AbstractTableModel;

class LogTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2910013020465600175L;

	public static final int COLUMN_STATUS = 0;
	public static final int COLUMN_DATE = 1;
	public static final int COLUMN_NAME = 2;
	
	public String getNameAt(int rowIndex) {
		LogEntry entry = log.getEntry(rowIndex);
		return entry.getName();
	}	

	@Override
	public String getColumnName(int col) {
		switch (col) {
		case COLUMN_STATUS:
			return unnamed.a.a("");
		case COLUMN_DATE:
			return unnamed.a.a("");
		case COLUMN_NAME:
			return unnamed.a.a("");
		default:
			return unnamed.a.a("");
		}
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getRowCount() {
		return log.size();
	}

	@Override
	public Object getValueAt(int row, int col) {

		LogEntry entry = log.getEntry(row);

		switch (col) {
		case COLUMN_DATE: {
			// Date and time are formatted with separate SHORT-style formats of the default locale
			// and joined by a separator string.
			return dateFormat.format(entry.getDate()) + unnamed.a.a("") + timeFormat.format(entry.getDate()); 
		}
		case COLUMN_NAME:
			return entry.getName();
		case COLUMN_STATUS:
			return entry.getStatus();
		}
		// A column outside the three known ones gives null here, not an exception.
		return null;
	}


	private final EventLog log = EventLog.getInstance();

	private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	private final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

	
}
