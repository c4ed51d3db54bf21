/*
 * Supplies the add, edit and remove actions for a list editor.
 */
package com.galrelio.gui.listeditor;

import javax.swing.Action;

public interface ListActions {

	public Action getAddAction();

	public Action getEditAction();

	public Action getRemoveAction();

}
