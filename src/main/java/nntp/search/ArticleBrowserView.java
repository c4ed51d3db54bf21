/*
 * Lists what the article browser presenter needs from its panel: installing a table model,
 * actions, listeners, a status message and a title, and giving access to the table and the group
 * selector. Listeners have matching add and remove methods so the presenter can detach them when
 * it closes.
 */
package nntp.search;

import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import nntp.ui.SearchView;

import org.jdesktop.swingx.JXTable;

public interface ArticleBrowserView {

	public void setTableModel(TableModel tableModel);

	public void addGroupAction(Action action);

	public void setStatusMessage(String message);

	public void setNextAction(Action action);

	public void addSelectionListener(ListSelectionListener l);

	/**
	 * The presenter reads the view-order selection here and converts it to model indices itself.
	 */
	public JXTable getTable();

	public void setOpenSelectedAction(Action action);

	public void setCloseAction(Action action);

	public void addTableMouseMotionListener(MouseMotionListener listener);

	public void removeSelectionListener(ListSelectionListener l);

	public void setPreviousAction(Action action);

	public void setTrimOutAction(Action action);

	public SearchView getGroupSelector();

	public void setSearchAction(Action action);

	public void setTitle(String dialogTitle);

	public void removeTableMouseMotionListener(MouseMotionListener listener);

	void setVisible(boolean b);

}
