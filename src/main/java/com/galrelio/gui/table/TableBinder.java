package com.galrelio.gui.table;

import com.galrelio.gui.listeditor.ListActions;

import javax.swing.table.TableModel;

/**
 * Bind/unbind a table view to a list
 *
 * 
 *
 */
public class TableBinder
{
	
	/**
	 * 
	 * Bind a table view to a table model and list actions
	 * 
	 * @param view
	 * @param model
	 * @return a binding with {@link Binding#unbind()} capability
	 */
	public static Binding bind(TableView view, TableModel model,ListActions actions)
	{
		return new TableBinding(view,model,actions);
	}
	
	private TableBinder() { }
}
