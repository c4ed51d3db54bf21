/*
 * Selection listener that is bound to the JTable it watches.
 */
package nntp.banner.model;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

public interface TableSelectionListener extends ListSelectionListener {
	void bindTable(JTable value);
}
