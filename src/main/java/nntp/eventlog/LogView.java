/*
 * Contract for the log window: a table with its model, tool tip and mouse-motion hooks, plus clear
 * and close actions, window listeners, visibility and disposal.
 */
package nntp.eventlog;

import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.table.TableModel;

public interface LogView {
	void addTableMouseMotionListener(MouseMotionListener listener);
	void setModel(TableModel model);
	void setVisible(boolean visible);
	void setTableToolTip(String text);
	void addWindowListener(WindowListener listener);
	void removeWindowListener(WindowListener listener);
	void setClearAction(Action action);
	void removeTableMouseMotionListener(MouseMotionListener listener);
	void setCloseAction(Action action);
	void dispose();
}
