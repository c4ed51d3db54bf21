/*
 * Declares one opened NZB's context: its name, its NZB, output and temp files, its Episode and its
 * TaskTableModel of files. It also covers a CompletionState scope, a running flag, a filter, byte
 * counts, offset, order, rate, and the selected file and rows. Its commands download all,
 * selected, par or single files, and pause, resume, stop or cancel. It extends the
 * com.galrelio.download interface of the same simple name.
 */
package nntp.download.controller;

import java.beans.PropertyChangeListener;
import java.io.File;

import com.galrelio.newsgroupdb.Episode;

import nntp.download2.CompletionState;
import nntp.download2.TaskTableModel;

/**
 * The model and controller of one opened NZB: its files, its selection and the downloads run on it.
 */
public interface DownloadContext extends com.galrelio.download.DownloadContext {

	String getName();

	File getNzbFile();

	File getOutputFile();

	File getTempFile();

	Episode getEpisode();

	TaskTableModel getNzb();

	CompletionState getScope();

	void setScope(CompletionState value);

	/**
	 * Boxed Boolean, so null is possible besides true and false; unboxing a null result throws
	 * NullPointerException.
	 */
	Boolean getRunning();

	void setRunning(Boolean value);

	boolean isActive();

	boolean hasParFiles();

	boolean hasSample();

	String getStatusText();

	String getFilter();

	void setFilter(String value);

	long getBytesDownloaded();

	long getLimit();

	long getOffset();

	void setOffset(long offset);

	int getOrder();

	void setOrder(int value);

	int getRate();

	void setRate(int value);

	void setTotalSize2(long totalSize);

	int getSelectedFile();

	void setSelectedFile(int value);

	int[] getSelectedRows();

	void setSelectedRows(int[] rows);

	void downloadAll();

	void downloadSelected();

	void downloadPars();

	void downloadFile(int index, boolean openWhenDone);

	void downloadFirstMatch();

	void downloadFirstPar();

	void pause();

	void resume();

	void stop();

	void cancel();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
