/*
 * Operations a download view must offer to the controller side. These cover selection (get, set
 * and clear rows, and selection listeners), progress display (value, maximum and visibility), text
 * (label and title), state flags (busy, enabled and visible), and the actions to bind for fetch,
 * mark, refresh and toggle. It also exposes its DownloadContext, its component and parent
 * container, and property change listener registration.
 */
package nntp.download.controller;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.event.ListSelectionListener;

public interface ViewHost {

	public abstract void setMarkAction(Action action);

	public abstract int[] getSelectedRows();

	public abstract boolean isActive();

	public abstract void setTitle(String title);

	public abstract void setToggleAction(Action action);

	public abstract void clearSelection();

	public abstract void addSelectionListener(ListSelectionListener listener);

	public abstract void setEnabled(boolean b);

	public abstract Component getComponent();

	public abstract void setVisible(boolean b);

	public abstract void addPropertyChangeListener(
			PropertyChangeListener previewerListener);

	public abstract void removeSelectionListener(ListSelectionListener listener);

	public abstract Container getParent();

	public abstract void removePropertyChangeListener(PropertyChangeListener listener);

	public abstract void setProgressValue(long value);

	public abstract void setLabel(String text);

	public abstract void setRefreshAction(Action action);

	public abstract void setProgressMaximum(long maximum);

	public abstract void setFetchAction(Action action);

	public abstract void setSelectedRows(int[] selection);

	/**
	 * Returns the download context this view displays, the same type NzbViewBinder receives.
	 */
	public abstract DownloadContext getModel();

	public abstract void repaint();

	public abstract void setAction(Action action);

	public abstract String getLabel();

	public abstract void setProgressVisible(boolean visible);

	public abstract void setBusy(boolean busy);

}
