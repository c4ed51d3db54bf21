/*
 * View contract for the name list dialog; setVisible, dispose and the window listener methods
 * match JDialog's, so NameListDialog meets them by inheritance.
 */
package nntp.series.dialog;

import java.awt.event.WindowListener;

import javax.swing.Action;

import com.galrelio.gui.listeditor.ItemCollection;

public interface NameListView {
	public void setVisible(boolean visible);

	public void dispose();

	public void setCloseAction(Action action);

	public void addWindowListener(WindowListener listener);

	public void removeWindowListener(WindowListener listener);

	void setNames(ItemCollection<String> names);
}
