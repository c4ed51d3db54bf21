package com.galrelio.gui.table;

import javax.swing.Action;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public interface TableView
{

	/**
	 * add a selection listener to the table
	 *
	 */
	void addSelectionListener(ListSelectionListener listener);

	/**
	 * set the primary action
	 * 
	 * @param action
	 */
	void setPrimaryAction(Action action);

	/**
	 * remove the selection listener
	 * 
	 * @param listener
	 */
	void removeSelectionListener(ListSelectionListener listener);

	/**
	 * set the secondary action
	 * 
	 * @param action
	 */
	void setSecondaryAction(Action action);

	/**
	 * set the third action
	 * 
	 * @param action
	 */
	void setThirdAction(Action action);

	/**
	 * set the model
	 * 
	 * @param model
	 */
	void setModel(TableModel model);

	/**
	 * @return the index of the selected row
	 */
	int getSelectedRow();

}
