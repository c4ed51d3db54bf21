package com.galrelio.gui.listeditor;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ListModel;

/**
 * The model behind an editable list: its items, the selection and the list model shown.
 */
public interface ItemCollection<T> {

	List<T> getItems();

	boolean isEnabled();

	void setEnabled(boolean enabled);

	T getSelected();

	void setSelected(T item);

	boolean hasSelection();

	void setHasSelection(boolean hasSelection);

	boolean isSorted();

	void setSorted(boolean sorted);

	/**
	 * Asks for a new item and adds it.
	 */
	void addNewItem();

	void addItem(T item);

	void removeItem(T item);

	T getItem(int index);

	int size();

	ListModel getListModel();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
