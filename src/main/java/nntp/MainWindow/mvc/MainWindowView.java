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


    void setProgress(float thisFileKB, float megastotal, String unit);


    void addChangeListener(ChangeListener changeListener);


    void setRemoveAction(Action remove);


    void setMoveUpAction(Action moveUp);


    void setMoveDownAction(Action moveDown);


    void setPauseAction(Action pause);


    void setResumeAction(Action resume);


    void setStopAction(Action stop);


    void addPopupMenuListener2(PopupMenuListener pasteAction);


    void setRetryAction(Action retry);


    void removePopupMenuListener2(PopupMenuListener delete);


    void setTransferHandler(TransferHandler transferHandler);


    void setSettingsAction(Action settingsAction);


    void setAboutAction(Action aboutAction);


    void setHelpAction(Action viewHelpAction);


    void setDownloading(boolean downloading);


    int getItemCount();


    void setCursor(Cursor waitCursor);


    void addItem(ViewHost viewHost, String title);

    void updateItem(ViewHost viewHost, String title);


    void setOpenFolderAction(Action action);


    ViewHost getSelectedItem2();


    void setSaveAction(Action saveAction);


    void setTitle(String title);


    void setExitAction(Action exitAction);


    void setSpinnerVisible(boolean offline);


    void addWindowListener(WindowListener windowListener);


    void setNewAction(Action newAction);


    void setTabsEnabled(boolean enabled);


    void setStatusText(String statusBar);


    void setDeleteAction(Action delete);


    JFrame getFrame();


    public abstract void setItemSelected(ViewHost item, boolean selected);


    public abstract Component getRootComponent();


    public abstract void show();


    public abstract void setLinks(List<String> links);


    public abstract void setSelectAllAction(Action selectAllAction);


    public abstract void addLogEntry(LogEntry logEntry);


    public abstract void setRefreshAction(Action refreshAction);


    public abstract void setAddAction(Action addAction);


    public abstract void setStartAction(Action startAction);


    public abstract ViewHost getItemByName(String fileName);


    public abstract ViewHost getItem(int rowIndex);


    public abstract void setExtendedState(int state);


    public abstract void setCancelAction(Action cancelAction);


    public abstract void setClearAction(Action clearAction);


    public abstract void selectItem(ViewHost viewHost);


    public abstract void setCopyAction(Action action);


    public abstract void setPasteAction(Action action);


    public abstract void setVisible(boolean b);


    public void clearStatusText();


    public abstract void setCutAction(Action cutAction);


    public abstract void setConnected(boolean connected);


    public abstract void setUndoAction(Action undoAction);


    public abstract void setRedoAction(Action redoAction);


    public abstract void dispose();

    void showRetryPopup();

    void clearLinkMenu();
}
