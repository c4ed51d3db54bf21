/*
 * Operations the presenter needs from the cleanup dialog, so it can depend on an interface instead
 * of a Swing class. addWindowListener, removeWindowListener, setVisible and dispose match
 * java.awt.Window's signatures, so CleanupDialog satisfies them by inheritance.
 */
package nntp.cleanup.mvc;

import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public interface CleanupView {

    void removeSelectionListener(ListSelectionListener listener);

    void removeTableMouseListener(MouseListener listener);

    void removeWindowListener(WindowListener listener);

    void removePropertyChangeListener(String property, PropertyChangeListener listener);

    void addWindowListener(WindowListener listener);

    void addTableMouseListener(MouseListener serviceDoubleClickHandler);

    void addSelectionListener(ListSelectionListener selectionListener);

    void addPropertyChangeListener(String property, PropertyChangeListener listener);

    void setTableModel(TableModel model);

    void setVisible(boolean visible);

    void setClearAction(Action clearAction);

    /**
     * Returns a model-space row index, and -1 before any selection has been converted.
     */
    int getSelectedRow();

    void setOkAction(Action okAction);

    void setCloseAction(Action closeAction);

    void dispose();

}
