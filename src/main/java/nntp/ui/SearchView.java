/*
 * Contract for a search bar: an Action that triggers searches, a combo box model with action
 * listeners, and query text that callers can read and watch through key listeners.
 */
package nntp.ui;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.ComboBoxModel;

public interface SearchView {

    void setAction(Action action);

    void setModel(ComboBoxModel model);

    String getText();

    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);

    void addSearchKeyListener(KeyListener listener);

    void removeSearchKeyListener(KeyListener listener);
}
