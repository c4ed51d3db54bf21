package com.galrelio.gui.table;

import com.galrelio.gui.listeditor.ListActions;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

class TableBinding implements Binding {
	private final TableView view;
	private final TableModel model;

	/**
	 * Bind a table view together with a table model
	 * 
	 * @param view 
	 * @param model
	 * @param actions
	 */
	public TableBinding(TableView view,TableModel model, ListActions actions) {

		this.view = view;
		this.model = model;
		view.setPrimaryAction(actions.getAddAction());
		view.setSecondaryAction(actions.getRemoveAction());
		view.setThirdAction(actions.getEditAction());
		view.setModel(model);
	}
	/*
	 * (non-Javadoc)
	 * @see com.galrelio.gui.table.Binding#unbind()
	 */
	public void unbind() {
		view.setPrimaryAction(null);
		view.setSecondaryAction(null);
		view.setModel(new DefaultTableModel());
	}

}
