/*
 * Binds a TablePanel to a 3-row, 2-column model with actions that supply no Action objects, then
 * unbinds it; the test passes if neither step throws.
 */
package com.galrelio.gui.table;

import javax.swing.Action;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.galrelio.gui.listeditor.ListActions;

public class TableBindingTest {

	@Test
	public void tablePanelCanBeUnbound() {
		final ListActions actions = new ListActions() {
			public Action getAddAction() { return null; }
			public Action getEditAction() { return null; }
			public Action getRemoveAction() { return null; }
		};
		TableBinder.bind(new TablePanel(), new DefaultTableModel(3, 2), actions).unbind();
	}
}
