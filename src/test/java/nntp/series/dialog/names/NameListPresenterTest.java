/*
 * Tests the dialog presenter that edits a series' search strings, which RecordingView receives as
 * an ItemCollection. A new series named "Name List Show" is edited by adding "hdtv", removing
 * "List" and closing. The stored series must then hold Name, Show and hdtv, and the view must be
 * disposed. A series that already has a search string shows only that string.
 */
package nntp.series.dialog.names;

import static org.junit.Assert.*;

import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.Action;

import org.junit.BeforeClass;
import org.junit.Test;

import com.galrelio.gui.listeditor.ItemCollection;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.TestDatabase;

import nntp.series.dialog.NameListView;

public class NameListPresenterTest {

	/** Records what the presenter hands the dialog. */
	static class RecordingView implements NameListView {
		ItemCollection<String> names;
		Action closeAction;
		boolean disposed;

		public void setVisible(boolean visible) {
		}

		public void dispose() {
			disposed = true;
		}

		public void setCloseAction(Action action) {
			closeAction = action;
		}

		public void addWindowListener(WindowListener listener) {
		}

		public void removeWindowListener(WindowListener listener) {
		}

		public void setNames(ItemCollection<String> names) {
			this.names = names;
		}
	}

	@BeforeClass
	public static void startDatabase() {
		TestDatabase.start();
	}

	@Test
	public void editsTheSearchStringsOfASeries() {
		Series series = TestDatabase.storeSeries("Name List Show");
		RecordingView view = new RecordingView();

		new NameListPresenter(series, view);
		view.names.addItem("hdtv");
		// Removing "List" leaves Name and Show from the series name, so with "hdtv" three strings
		// remain.
		view.names.removeItem("List");
		// The assert below reads a fresh copy from the database, so closing must have stored the
		// edits by then.
		view.closeAction.actionPerformed(null);

		assertEquals(new HashSet<String>(Arrays.asList("Name", "Show", "hdtv")),
				TestDatabase.load(Series.class, series.getId()).getStringsInName());
		assertEquals(3, view.names.size());
		assertTrue(view.disposed);
	}

	@Test
	public void keepsExistingSearchStrings() {
		Series series = TestDatabase.storeSeries("Kept Show");
		// Once the series holds "kept", the presenter must show only that string, not the words of
		// the name.
		series.getStringsInName().add("kept");
		com.galrelio.newsgroupdb.dao.NewsGroupDao.save(series);
		RecordingView view = new RecordingView();

		new NameListPresenter(series, view);

		assertEquals(1, view.names.size());
		assertEquals("kept", view.names.getItem(0));
	}
}
