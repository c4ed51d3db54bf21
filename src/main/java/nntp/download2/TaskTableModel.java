/*
 * Combines the Swing TableModel with the Entry and DownloadSink contracts and adds refresh control
 * and disposal for the download progress tables.
 */
package nntp.download2;

import com.galrelio.download.DownloadSink;
import com.galrelio.media.Entry;
import com.galrelio.media.Show;

import javax.swing.table.TableModel;

/**
 * Implemented by classes wishing to act as a model to the progress tables.
 */
public interface TaskTableModel extends TableModel, Entry, DownloadSink{

	/**
	 * Column indices; DefaultTaskTableModel reports 3 columns, which matches the values 0 to 2.
	 */
	public static final int COLUMN_PROGRESS = 2;
	public static final int COLUMN_NAME = 1;
	public static final int COLUMN_STATUS = 0;

	@Override
	public long getTimestamp();

	@Override
	public Show getFile(int row) throws IllegalArgumentException;

	public void pauseRefresh();

	public void dispose();

	public void startRefresh();
	
	@Override
	public int getFileCount();

	@Override
	public String getName();
}
