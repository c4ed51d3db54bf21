/*
 * Presenter that loads the series' name strings, asks the DAO to store defaults when there are
 * none, and binds them to the view as a NameListModel. The close button and the window close box
 * both end in close(), which hides the view, unregisters the listener, detaches the action and
 * disposes it.
 */
package nntp.series.dialog.names;

import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import nntp.series.dialog.NameListView;

import unnamed.StringResources;

class NameListPresenter {

	private final NameListView view;
	/**
	 * A single instance is kept so that close() can remove the same listener the constructor
	 * added.
	 */
	private final WindowListener windowListener = new ViewWindowListener();

	private void close() {
		view.setVisible(false);
		view.removeWindowListener(windowListener);
		view.setCloseAction(null);
		view.dispose();

	}

	public NameListPresenter(final Series series, final NameListView view) {
		this.view = view;
		view.addWindowListener(windowListener);
		List<String> names;
		// The names are copied into a new list; when the copy is empty, the DAO stores defaults
		// and the series is read again.
		if ((names = new ArrayList<>(series.getStringsInName())).size() == 0) {
			NewsGroupDao.setDefaultStringsInNameForSeries(series);
			names = new ArrayList<>(series.getStringsInName());
		}

		final NameListModel model = new NameListModel(names, series);
		view.setNames(model);
		view.setCloseAction(new CloseAction());
	}

	private class ViewWindowListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent event) {
			close();
		}
	}

	private class CloseAction extends AbstractAction {
		private static final long serialVersionUID = -1335505315729581414L;

		public CloseAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			close();

		}
	}

}
