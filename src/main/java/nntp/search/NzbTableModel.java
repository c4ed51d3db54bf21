/*
 * Shows search results in a two-column Swing table, with the title in column 0 and the formatted
 * post date in column 1. The constructor copies only the items marked as the first item of a post,
 * so rows do not match positions in the list it is given. The title column reads the trim setting
 * on every call. When trimming is on, it shows the file name taken from the title, and it shows
 * the full title when no name is found. Column names and the fallback values come from
 * StringResources.
 */
package nntp.search;

import com.galrelio.events.DateFormatter;
import com.galrelio.newsgroupdb.NZBItem;
import com.galrelio.newsgroupxml.NameExtractor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nntp.config.SettingsHolder;

import org.apache.commons.lang.Validate;

import unnamed.StringResources;

public class NzbTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 617340812478527576L;

	public static final int COLUMN_DATE = 1;

	public static final int COLUMN_TITLE = 0;

	/**
	 * Filled once in the constructor and never changed afterwards. Row indices passed to getItem
	 * and getValueAt refer to this list.
	 */
	private final List<NZBItem> items;

	public NZBItem getItem(final int rowIndex) {
		return items.get(rowIndex);
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		final NZBItem e = items.get(rowIndex);

		switch (columnIndex) {
		case COLUMN_TITLE: {
			// The setting is read on each call, so a change shows up the next time the table
			// repaints, with no need to rebuild the model.
			if (SettingsHolder.getSettings().isTrimOutFileName()) {
				final String name = new NameExtractor(e.getTitle()).findName();

				if (name == null) {
					return e.getTitle();
				} else {
					return name;
				}
			} else {
				return e.getTitle();
			}

		}
		case COLUMN_DATE:
			return DateFormatter.formatDateTime(e.getPostDate());
		}
		// Returned for any column index other than 0 and 1.
		return StringResources.get("");
	}

	public NzbTableModel(final List<NZBItem> inputList) {

		// Sized for the whole input, although only first items are kept.
		items = new ArrayList<NZBItem>(inputList.size());

		for (final NZBItem e : inputList) {
			// Only the first item of each post is listed
			if (e.isFirstItem()) {
				items.add(e);
			}
		}
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	/**
	 * Returns the title at row {@code index}
	 */
	public String getTitleAt(final int index) {
		// Checks both bounds so that a bad index fails with a clear message rather than an
		// IndexOutOfBoundsException from the list.
		Validate.isTrue(index >= 0, StringResources.get(""));
		Validate.isTrue(index < items.size(), StringResources.get(""));

		final NZBItem e = items.get(index);
		return e.getTitle();
	}

	@Override
	public String getColumnName(final int column) {
		switch (column) {

		case COLUMN_TITLE:
			return StringResources.get("");
		case COLUMN_DATE:
			return StringResources.get("");
		}
		return StringResources.get("");
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		switch (columnIndex) {
		case COLUMN_TITLE:
			return String.class;
		case COLUMN_DATE:
			return String.class;

		}
		// For other indices AbstractTableModel returns Object.class.
		return super.getColumnClass(columnIndex);
	}

	@Override
	public int getColumnCount() {
		// Must stay in step with the two COLUMN_ constants used in the switches above.
		return 2;
	}

}
