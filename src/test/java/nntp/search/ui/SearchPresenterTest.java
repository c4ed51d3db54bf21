/*
 * Tests the series search dialog's presenter through RecordingView. The view keeps the actions the
 * presenter installs and its search key listener, and adds the presenter's document listeners to a
 * real PlainDocument, so typing can be simulated by inserting text. The first test checks that the
 * actions start disabled, that typed text becomes the controller's filter and enables search, and
 * that cancel disposes the view and removes the key listener. The second checks that SeriesEntry
 * equality follows the series id.
 */
package nntp.search.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

import org.junit.Test;

import com.galrelio.tvdb.model.SeriesInfo;

import nntp.preview.state.PreviewFactory;
import nntp.preview.state.PreviewView;

public class SearchPresenterTest {

	/** Holds what the presenter wires into the search dialog. */
	static class RecordingView implements SeriesView {
		/**
		 * Document listeners added through the view go onto this document, so insertString below
		 * notifies them as typing would.
		 */
		final PlainDocument searchText = new PlainDocument();
		Action okAction, cancelAction, searchAction;
		KeyListener keyListener;
		boolean disposed;

		public void setModel(ListModel nameList) {
		}

		public Component getComponent() {
			return null;
		}

		public void removeDocumentListener(DocumentListener documentListener) {
			searchText.removeDocumentListener(documentListener);
		}

		public void removeListSelectionListener(ListSelectionListener listSelectionListener) {
		}

		public void dispose() {
			disposed = true;
		}

		public void addWindowListener(WindowListener windowListener) {
		}

		public void addDocumentListener(DocumentListener documentListener) {
			searchText.addDocumentListener(documentListener);
		}

		public void addListSelectionListener(ListSelectionListener listSelectionListener) {
		}

		public void setSelectedItem(SeriesInfo seriesInfo) {
		}

		public void setOkAction(Action importAction) {
			okAction = importAction;
		}

		public void setSearchAction(Action action) {
			searchAction = action;
		}

		public void removeWindowListener(WindowListener windowListener) {
		}

		public SeriesInfo getSelectedItem() {
			return null;
		}

		/**
		 * Clears only when the same listener is removed, so a cancel that removed some other
		 * listener leaves keyListener set and fails the null check.
		 */
		public void removeSearchKeyListener(KeyListener listener) {
			if (keyListener == listener) {
				keyListener = null;
			}
		}

		public void addSearchKeyListener(KeyListener listener) {
			keyListener = listener;
		}

		public void setVisible(boolean b) {
		}

		public void setCancelAction(Action action) {
			cancelAction = action;
		}

		public PreviewView getPreviewView() {
			return null;
		}

		public void setLoading(boolean loading) {
		}
	}

	@Test
	public void typedNameBecomesTheSearchFilter() throws Exception {
		RecordingView view = new RecordingView();
		SeriesController controller = SeriesFactory.createController(() -> false);
		new SearchPresenter(view, controller, PreviewFactory.createState());
		Action search = view.searchAction;
		// Both actions are disabled while the search text is empty.
		assertFalse(search.isEnabled());
		assertFalse(view.okAction.isEnabled());

		// Inserting fires the presenter's document listener, which must copy the text into the
		// filter before the next line checks it.
		view.searchText.insertString(0, "Some Show", null);

		assertEquals("Some Show", controller.getFilter());
		assertTrue(search.isEnabled());

		view.cancelAction.actionPerformed(null);
		assertTrue(view.disposed);
		assertNull(view.keyListener);
	}

	@Test
	public void resultEntriesOfTheSameSeriesAreEqual() {
		SeriesInfo series = new SeriesInfo();
		series.setId(7);
		SeriesInfo sameSeries = new SeriesInfo();
		sameSeries.setId(7);

		// Two distinct SeriesInfo objects with id 7 must give equal entries.
		assertEquals(new SeriesEntry(series), new SeriesEntry(sameSeries));
	}
}
