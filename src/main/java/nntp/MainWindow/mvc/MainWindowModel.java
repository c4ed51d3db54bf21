/*
 * Declares, without code of its own, what the main window's model offers: a ModelState with getter
 * and setter, flags for downloading, pause and selected rows, the current show, the licence result
 * and a config check, the DownloadContext and download File behind each ViewHost, queueing of
 * single NZB files or EpisodeFile lists with an autoOpen choice, commands to start, pause, resume
 * and cancel downloads, and two listener kinds, ModelEventListener and PropertyChangeListener,
 * each with its own add and remove. It also extends FileConsumer.
 */
package nntp.MainWindow.mvc;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import nntp.download.EpisodeFile;
import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;
import nntp.license.LicenseResult;

/**
 * The main window's model: the opened NZBs, the one selected, the download state and the background jobs.
 */
public interface MainWindowModel extends FileConsumer {

	ModelState getState();

	void setState(ModelState state);

	boolean isDownloading();

	boolean isPaused();

	boolean isRowsSelected();

	void setRowsSelected(boolean rowsSelected);

	String getCurrentShow();

	void setCurrentShow(String currentShow);

	LicenseResult getSettings();

	void resetSettings();

	boolean isConfigValid();

	DownloadContext getCurrentDownloader();

	DownloadContext getDownloaderOf(ViewHost view);

	File getDownloadFile(ViewHost view);

	ViewHost getActiveItem();

	ViewHost getOpenedNzbView();

	ViewHost findUnfinishedItem();

	void selectItem(ViewHost view);

	void openNzbView(ViewHost view, DownloadContext downloader, String subtitle);

	void clearOpenedItem(ViewHost item);

	void saveOpenedNzbs(List<String> titles);

	void addNzbFile(File file);

	void enqueueNzbFile(File file, boolean autoOpen);

	void enqueueNzbs(List<EpisodeFile> files, boolean autoOpen);

	boolean isFileQueued(File file);

	void startDownload();

	void startNextDownload();

	void pauseDownload();

	void resumeDownload();

	void cancelDownload();

	void startNewShowSearch();

	void showPreferences();

	void openWebsite();

	void addListener(ModelEventListener listener);

	void removeListener(ModelEventListener listener);

	void addChangeListener(PropertyChangeListener listener);

	void removeChangeListener(PropertyChangeListener listener);
}
