/*
 * Declares the window operations that the main-window listener and controller code drive:
 * installing Swing Actions and listeners, showing progress, status text, links and log entries,
 * and managing the list of download items (ViewHost) that the window shows. It also inherits the
 * ItemProvider and Reporter contracts.
 */
package nntp.MainWindow.mvc;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuListener;

import nntp.MainWindow.ItemProvider;
import nntp.download.controller.ViewHost;
import nntp.eventlog.LogEntry;

public interface MainWindowView extends ItemProvider, Reporter
{
    
    void removeItem(ViewHost host);


    /**
     * The property listener passes a speed event's bytes per second, value and unit here, from
     * whichever thread fired the event, not necessarily the event dispatch thread.
     */
    void setProgress(float thisFileKB, float megastotal, String unit);


    void addChangeListener(ChangeListener changeListener);


    void setOrderAction(Action action);


    void setPauseAction(Action action);


    void setAboutAction(Action action);


    void setNzbDatabaseAction(Action action);


    void setDownloadSelectedAction(Action action);


    void setPreviewSampleAction(Action action);


    void addPreviewPopupListener(PopupMenuListener listener);


    void setDownloadAction(Action action);


    void removePreviewPopupListener(PopupMenuListener listener);


    void setTransferHandler(TransferHandler transferHandler);


    void setDownloadParFilesAction(Action action);


    void setPreviewNfoAction(Action action);


    void setWorkingDirectoryAction(Action action);


    void setDownloading(boolean downloading);


    /**
     * selectFirstItem treats a count of zero or less as an empty list and starts nothing.
     */
    int getItemCount();


    void setCursor(Cursor waitCursor);


    /**
     * Adds a panel under a display title; updateItem takes the same pair for an item already
     * shown.
     */
    void addItem(ViewHost viewHost, String title);

    void updateItem(ViewHost viewHost, String title);


    void setDownloadAllAction(Action action);


    ViewHost getSelectedItem2();


    void setLogAction(Action action);


    void setTitle(String title);


    void setExitAction(Action exitAction);


    void setPreviewSampleEnabled(boolean enabled);


    void addWindowListener(WindowListener windowListener);


    void setShowMonitorAction(Action action);


    void setTabsEnabled(boolean enabled);


    void setStatusText(String statusBar);


    void setOpenNzbAction(Action action);


    JFrame getFrame();


    public abstract void setItemSelected(ViewHost item, boolean selected);


    public abstract Component getRootComponent();


    public abstract void show();


    /**
     * Receives a one-element list built from a single link String by the property listener.
     */
    public abstract void setLinks(List<String> links);


    public abstract void setCloseAction(Action action);


    public abstract void addLogEntry(LogEntry logEntry);


    public abstract void setSpeedLimitAction(Action action);


    public abstract void setHelpAction(Action action);


    public abstract void setSettingsAction(Action action);


    /**
     * Looks an item up by file name, the same kind of value the listener keeps in lastFileName.
     */
    public abstract ViewHost getItemByName(String fileName);


    /**
     * selectFirstItem reads row 0 here and handles a null result by logging and returning.
     */
    public abstract ViewHost getItem(int rowIndex);


    public abstract void setExtendedState(int state);


    public abstract void setQueueAction(Action action);


    public abstract void setPreviouslyOpenedAction(Action action);


    public abstract void selectItem(ViewHost viewHost);


    public abstract void setDownloadStartAtAction(Action action);


    public abstract void setCheckNewShowsAction(Action action);


    public abstract void setVisible(boolean b);


    /**
     * Pairs with setStatusText to remove any status message.
     */
    public void clearStatusText();


    public abstract void setLicenseAction(Action action);


    public abstract void setConnected(boolean connected);


    public abstract void setPreviewAction(Action action);


    public abstract void setRssAction(Action action);


    public abstract void dispose();

    void showDownloadPopup();

    void clearLinkMenu();
}
