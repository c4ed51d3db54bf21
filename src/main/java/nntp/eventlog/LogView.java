package nntp.eventlog;

import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.table.TableModel;

public interface LogView {
	void addTableMouseMotionListener(MouseMotionListener listener);
	void setModel(TableModel model);
	void setVisible(boolean visible);
	void setTitle2(String title);
	void addWindowListener(WindowListener listener);
	void removeWindowListener(WindowListener listener);
	void addAction(Action action);
	void removeTableMouseMotionListener(MouseMotionListener listener);
	void removeAction(Action action);
	void dispose();
}
