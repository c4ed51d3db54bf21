/*
 * Contract for receiving a completion scope and row selections, given as several indices or one.
 */
package nntp.download.controller;

import nntp.download2.CompletionState;

public interface SelectionHandler {

	public abstract void setScope(CompletionState scope);

	public abstract void setSelectedRows(int[] rows);

	public abstract void setSelectedRow(int row);

}
