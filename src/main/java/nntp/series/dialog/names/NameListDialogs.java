/*
 * Entry point that builds a modal name list dialog, lets a presenter wire it to the series, and
 * shows it.
 */
package nntp.series.dialog.names;

import com.galrelio.newsgroupdb.Series;

import javax.swing.JDialog;

import nntp.series.dialog.NameListDialog;
import nntp.series.dialog.NameListView;

public class NameListDialogs {

	public static void show(final JDialog owner, final Series series) {
		final NameListView view = new NameListDialog(owner, true);
		new NameListPresenter(series, view);
		// The dialog is modal, so this call blocks until the presenter's close hides it.
		view.setVisible(true);
	}

	private NameListDialogs() {
		// not allowed
	}

}
