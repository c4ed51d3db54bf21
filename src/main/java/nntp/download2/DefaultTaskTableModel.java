/*
 * Backs a three-column download table (status, name, progress) for the files of one Entry. It
 * keeps one FileStatus and one JProgressBar per row, in arrays built once in the constructor and
 * indexed in the Entry's file order. Callers find rows by file name through findRow: setFileStatus
 * replaces a row's status, and registerRange reconfigures the row's bar and marks the row as
 * pending. Neither call fires a table event; instead a Swing Timer, once startRefresh has run,
 * calls flushPendingUpdate every 1500 ms to fire cell updates for the pending row. pauseRefresh
 * stops the timer, and dispose also detaches its listener.
 */
package nntp.download2;

import com.galrelio.archive.FileStatus;
import com.galrelio.media.Entry;
import com.galrelio.media.Show;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

import nntp.config.SettingsHolder;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Core implementation of the TaskTableModel interface. Rather than the table requesting
 * values, this class pushes cell updates to the JTable on a timer.
 */
class DefaultTaskTableModel extends AbstractTableModel implements TaskTableModel {

	private static final Logger log = LoggerFactory.getLogger(DefaultTaskTableModel.class);

    /**
     * Parallel to progressBars: index i holds the state of source file i, and both arrays are
     * sized from getFileCount at construction.
     */
    private FileStatus[] states;
    /**
     * Row waiting for a repaint, or -1 when there is none; registerRange writes it and
     * flushPendingUpdate clears it, both on the event dispatch thread because Swing timers fire
     * there.
     */
    private int pendingRow = -1;
    private final ActionListener refreshListener = new TableCellUpdateListener();
    private static final long serialVersionUID = 6950313268893104740L;
    private final Timer refreshTimer;

    private JProgressBar[] progressBars;

    private final Entry source;

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public synchronized void setFileStatus(String fileName, FileStatus status) {
        if (log.isDebugEnabled()) {
            log.debug(StringResources.get("") + fileName + StringResources.get("") + status);
        }

        int row = findRow(fileName);
        // Validate.isTrue throws IllegalArgumentException for an unknown name, so states is never
        // indexed with -1.
        Validate.isTrue(row >= 0, StringResources.get(""));

        if (log.isTraceEnabled()) {
            log.trace(String.format(StringResources.get("") + fileName + StringResources.get("") + status));
        }

        // No table event is fired here; the new state shows when the cell is next repainted, for
        // example when the timer flushes this row after a registerRange call.
        states[row] = status;
    }

    @Override
    public long getTimestamp() {
    	return source.getTimestamp();
    }

    @Override
    public Show getFile(int row) throws IllegalArgumentException {
    	return source.getFile(row);
    }

    public DefaultTaskTableModel(Entry source) {

    	this.source = source;

        int rowCount = source.getFileCount();

        progressBars = new JProgressBar[rowCount];
        this.states = new FileStatus[rowCount];

        for (int i = 0; i < rowCount; i++) {
            // Each bar starts with a 0 to segmentCount range; registerRange later replaces the
            // range and the label.
            JProgressBar progressBar = createProgressBar(source.getFile(i).getSegmentCount());

            progressBars[i] = progressBar;
            states[i] = FileStatus.Waiting;
        }

        // The timer is created stopped, so nothing is repainted on a timer until startRefresh is
        // called.
        refreshTimer = new Timer(1500, refreshListener);
    }

    private JProgressBar createProgressBar(int max) {
        JProgressBar result = new JProgressBar(0, max);
        result.setStringPainted(true);
        result.setOpaque(true);

        return result;
    }

    @Override
    public void pauseRefresh() {
        this.refreshTimer.stop();
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case COLUMN_STATUS:
                return StringResources.get("");
            case COLUMN_NAME:
                return StringResources.get("");
            case COLUMN_PROGRESS:
            	return StringResources.get("");
        }

        return StringResources.get("");
    }

    private void flushPendingUpdate() {
        if (pendingRow != -1) {
            // Only the one pending row is repainted per tick, and the marker is then reset so an
            // idle tick fires nothing.
            fireTableCellUpdated(pendingRow, COLUMN_PROGRESS);
            fireTableCellUpdated(pendingRow, COLUMN_STATUS); // for possible icon updates

            pendingRow = -1;
        }
    }

    @Override
    public String getName() {
    	return source.getName();
    }

    @Override
    public void startRefresh() {
        this.refreshTimer.start();
    }

    @Override
    public void dispose() {
        this.refreshTimer.stop();
        this.refreshTimer.removeActionListener(refreshListener);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
	public void registerRange(String rangeName, int rangeSize, int progress) {

		// Widget changes and the pendingRow write are expected on the event dispatch thread, the
		// same thread on which the timer's flush reads pendingRow.
		assert SwingUtilities.isEventDispatchThread();

		Validate.notEmpty(rangeName, StringResources.get(""));
		Validate.isTrue(rangeSize > 0, StringResources.get(""));
		// progress is accepted from 0 through rangeSize inclusive.
		Validate.isTrue(progress >= 0 && progress <= rangeSize, StringResources.get(""));

		int row = findRow(rangeName);
		Validate.isTrue(row >= 0, StringResources.get(""));

		JProgressBar widget = progressBars[row];

		// Kind of a hack, but otherwise a "progress bar"
		// doesn't even show the moment you start it. You have
		// to tick over first. The UI isn't strictly 0-based,
		// i.e. if I tell the user they're on chunk #1 of 131,
		// progress should show as 1, not 0
		if (rangeSize == 1) {
			widget.setMinimum(0);
		} else {
			widget.setMinimum(1);
		}

		widget.setMaximum(rangeSize);
		// Example: rangeSize 131 and progress 0 give a range of 1 to 131 and a value of 1;
		// progress 130 gives a value of 131, which selects the fixed label below. With rangeSize
		// 1, progress 0 gives a range of 0 to 1 and a value of 1, so the bar is full at once.
		widget.setValue(progress + 1);

		// Once the last chunk is reached the bar shows a fixed
		// label instead of the chunk counter.
		if (progress + 1 >= rangeSize) {
			widget.setString(StringResources.get(""));
		} else {
			widget.setString(String.format(StringResources.get(""), (progress +1), rangeSize));
		}

		// A later call before the next tick overwrites this with its own row.
		this.pendingRow = row;
	}

    /**
     * Returns the index of the first source file whose name equals fileName, or -1 after logging
     * an error; each call walks the files from index 0.
     */
    private int findRow(String fileName) {
        int result = -1;

        // TODO improve this, includes an ugly sequential search
        for (int i = 0; i < source.getFileCount(); i++) {
            if (source.getFile(i).getFileName().equals(fileName)) {
                result = i;
                break;
            }
        }

        if (result < 0) {
            log.error(StringResources.get(""));
        }

        return result;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // The class is read from row 0's value, so it is the runtime type of that cell, such as
        // FileStatus for the status column and JProgressBar for the progress column.
        return getValueAt(0, columnIndex).getClass();
    }

    @Override
    public int getRowCount() {
        return this.source.getFileCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == COLUMN_STATUS) {
            return states[rowIndex];
        } else if (columnIndex == COLUMN_NAME) {
        	// The setting is read on every call, so switching between file names and subjects
        	// takes effect on the next repaint.
        	if(SettingsHolder.getSettings().isShowFileNames()) {
        		return source.getFile(rowIndex).getFileName();
        	} else {
        		return source.getFile(rowIndex).getSubject();
        	}
        } else if (columnIndex == COLUMN_PROGRESS) {
            return progressBars[rowIndex];
        } else {
            // A column index outside the three constants yields a fixed resource string rather
            // than an exception.
            return StringResources.get("");
        }
    }

    /**
     * Returns the size of the collection being displayed.
     */
    @Override
    public int getFileCount() {
    	return source.getFileCount();
    }

    /**
     * Timer callback; because Swing timers fire on the event dispatch thread, the flush runs there
     * as well.
     */
    private class TableCellUpdateListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            flushPendingUpdate();
        }
    }
}
