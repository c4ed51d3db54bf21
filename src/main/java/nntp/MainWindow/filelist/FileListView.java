/*
 * Operations the presenter needs from the file list dialog. These are list content and selection,
 * action wiring for Up, Down and Close, and window visibility, listeners and disposal.
 */
package nntp.MainWindow.filelist;

import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.ListSelectionListener;

public interface FileListView {

	void setSelectedIndex(int selectedIndex);
	void setItems(Vector<String> items);
	void addSelectionListener(ListSelectionListener selectionListener);
	void removeSelectionListener(ListSelectionListener selectionListener);
	void setUpAction(Action upAction);
	void setDownAction(Action downAction);
	void setCloseAction(Action closeAction);
	void addWindowListener(WindowListener listener);
	void removeWindowListener(WindowListener listener);
	void setVisible(boolean visible);
	void dispose();
	int getSelectedIndex();
}
