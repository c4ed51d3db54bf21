/*
 * Tests the event log's command-line printer, the presenter of its window and the log's checks on
 * new entries. The window test drives LogWindowPresenter through FakeLogView, which records
 * listeners and actions. It then fires the recorded window listener's windowClosing to check that
 * the presenter disposes the view and takes back what it added. Every check compares against the
 * shared EventLog singleton's current size, so it holds whatever earlier tests logged.
 */
package nntp.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The event log's printer and its window's presenter.
 */
public class EventLogJobsTest {

	/** A log window without a screen: remembers what the presenter hands it. */
	static class FakeLogView implements LogView {
		TableModel model;
		final List<MouseMotionListener> mouseListeners = new ArrayList<MouseMotionListener>();
		final List<WindowListener> windowListeners = new ArrayList<WindowListener>();
		Action clearAction;
		Action closeAction;
		boolean disposed;

		public void addTableMouseMotionListener(MouseMotionListener listener) { mouseListeners.add(listener); }
		public void removeTableMouseMotionListener(MouseMotionListener listener) { mouseListeners.remove(listener); }
		public void setModel(TableModel model) { this.model = model; }
		public void setVisible(boolean visible) { }
		public void setTableToolTip(String text) { }
		public void addWindowListener(WindowListener listener) { windowListeners.add(listener); }
		public void removeWindowListener(WindowListener listener) { windowListeners.remove(listener); }
		public void setClearAction(Action action) { clearAction = action; }
		public void setCloseAction(Action action) { closeAction = action; }
		public void dispose() { disposed = true; }
	}

	@Test
	public void printerPrintsTheNumberOfEntries() {
		// System.out is swapped for a buffer and restored in finally, so a failing main cannot
		// leave later tests printing into the buffer.
		final PrintStream original = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			EventLogPrinter.main(new String[0]);
		} finally {
			System.setOut(original);
		}
		// The printer's whole output, trimmed of its line end, must be the entry count alone, e.g.
		// "0" for an empty log.
		assertEquals(Integer.toString(EventLog.getInstance().size()), out.toString().trim());
	}

	@Test
	public void windowListsTheLogAndLetsGoOfTheViewWhenClosed() {
		final FakeLogView view = new FakeLogView();
		new LogWindowPresenter(view);

		assertNotNull(view.model);
		assertEquals(EventLog.getInstance().size(), view.model.getRowCount());
		// The presenter's table model has exactly three columns.
		assertEquals(3, view.model.getColumnCount());
		assertNotNull(view.clearAction);
		assertNotNull(view.closeAction);
		assertEquals(1, view.mouseListeners.size());

		// The presenter registered one window listener; closing through it must undo every
		// registration below.
		view.windowListeners.get(0).windowClosing(null);
		assertTrue(view.disposed);
		assertTrue(view.windowListeners.isEmpty());
		assertTrue(view.mouseListeners.isEmpty());
		// On close the presenter sets the view's clear action back to null.
		assertSame(null, view.clearAction);
	}

	@Test
	public void entryNeedsAStatusAndAText() {
		final int size = EventLog.getInstance().size();
		// Three bad inputs: a null status, an empty text and a null text; each must throw
		// IllegalArgumentException and leave the log size unchanged.
		for (Object[] bad : new Object[][] { { null, "show.s01e01" }, { EntryStatus.Moved, "" }, { EntryStatus.Moved, null } }) {
			try {
				EventLog.getInstance().addEntry((EntryStatus) bad[0], (String) bad[1]);
				// AssertionError is not an IllegalArgumentException, so it escapes the catch and
				// fails the test.
				throw new AssertionError("accepted " + java.util.Arrays.toString(bad));
			} catch (IllegalArgumentException expected) {
				assertEquals(size, EventLog.getInstance().size());
			}
		}
	}
}
