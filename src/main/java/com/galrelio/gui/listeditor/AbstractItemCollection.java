/*
 * Keeps a list of items, optionally sorted, along with a current selection and an enabled flag,
 * and reports changes to them through PropertyChangeSupport. Adding or removing an item changes
 * the shared list in place and re-sorts it. It then wraps the list in a fresh list model and fires
 * an event carrying the old and new model, so views swap models instead of listening for list data
 * events. Subclasses supply addNewItem.
 */
package com.galrelio.gui.listeditor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public abstract class AbstractItemCollection<T> implements ItemCollection<T> {

	private boolean enabled;

	private static final Logger LOG = LoggerFactory.getLogger(AbstractItemCollection.class);

	private PropertyChangeSupport changeSupport;

	private T selected;

	private List<T> items;

	private ListModel listModel = null;

	private boolean hasSelection;

	private boolean sorted;

	@Override
	public List<T> getItems() {
		return Collections.emptyList();
	}

	// Implement ItemCollection interface.
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setSelected(T item) {
		Object oldSelected = getSelected();
		selected = item;
		// PropertyChangeSupport skips the event when the old and new values are equal and
		// non-null, so selecting the same item again notifies nobody.
		changeSupport.firePropertyChange(StringResources.get(""), oldSelected, getSelected());
		setHasSelection(item != null);
	}

	@Override
	public void setHasSelection(boolean inValue) {
		boolean oldHasSelection = hasSelection;
		hasSelection = inValue;
		changeSupport.firePropertyChange(StringResources.get(""), oldHasSelection, hasSelection);
	}

	@Override
	public boolean isSorted() {
		return sorted;
	}

	@Override
	public abstract void addNewItem();

	// Initialize the ItemCollection.
	public AbstractItemCollection(List<T> inItems) {
		changeSupport = new PropertyChangeSupport(this);
		selected = null;
		// Sorting is on by default, so the constructor always sorts, and the elements must be
		// mutually Comparable or the raw sort throws ClassCastException.
		sorted = true;
		hasSelection = false;
		enabled = true;

		// The caller's list is kept, not copied, and the sort below reorders that same list in
		// place.
		items = inItems;
		if (isSorted()) {
			Collections.sort((List) inItems);
		}
		rebuildListModel();
	}

	@Override
	public T getSelected() {
		return selected;
	}

	@Override
	public void setSorted(boolean inValue) {
		this.sorted = inValue;
	}

	@Override
	public boolean hasSelection() {
		return hasSelection;
	}

	// Remove the given item.
	@Override
	public void removeItem(T inItem) {
		ListModel oldListModel = listModel;
		// The index is taken before removal. Example: removing b from [a, b, c] gives index 1 and
		// previousIndex 0, so a becomes selected. Removing a gives -1, and the selection is left
		// as it was.
		int index = items.indexOf(inItem);
		LOG.debug(StringResources.get("") + index);
		assert index >= 0 : StringResources.get("");
		int previousIndex = index - 1;
		// A missing item gets this far only when assertions are off; it is then logged and nothing
		// changes.
		if (items.remove(inItem) == false) {
			LOG.warn(StringResources.get("") + inItem);
			return;
		}
		if (isSorted()) {
			Collections.sort((List) items);
		}
		rebuildListModel();
		LOG.debug(StringResources.get(""));

		// Each rebuild makes a new model object, so the old and new models always differ and the
		// event always fires.
		changeSupport.firePropertyChange(StringResources.get(""), oldListModel, getListModel());

		LOG.debug(StringResources.get("") + previousIndex);
		// Removing one element leaves the rest in order, even after re-sorting, so previousIndex
		// still names the item before the removed one and is within bounds.
		if (previousIndex >= 0) {
			LOG.debug(StringResources.get("") + previousIndex);
			setSelected(getItem(previousIndex));
		} else {
			LOG.debug(StringResources.get("") + previousIndex + StringResources.get(""));
		}
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener inListener) {
		changeSupport.addPropertyChangeListener(inListener);
	}

	@Override
	public T getItem(int inIndex) {
		return items.get(inIndex);
	}

	@Override
	public void setEnabled(boolean inValue) {
		boolean oldEnabled = enabled;
		enabled = inValue;
		changeSupport.firePropertyChange(StringResources.get(""), oldEnabled, enabled);
	}

	@Override
	public void addItem(T item) {
		ListModel oldListModel = listModel;
		items.add(item);
		if (isSorted()) {
			Collections.sort((List) items);
		}
		rebuildListModel();
		changeSupport.firePropertyChange(StringResources.get(""), oldListModel, getListModel());

		setSelected(item);
	}

	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener inListener) {
		changeSupport.removePropertyChangeListener(inListener);
	}

	@Override
	public ListModel getListModel() {
		return listModel;
	}

	// Create a ListModel that uses the list of items.
	protected void rebuildListModel() {
		listModel = new AddRemoveListModel(items);
	}

	// Model: Any change to the items creates a new ListModel object and fires a
	// property change.
	class AddRemoveListModel extends AbstractListModel {

		/**
		 * This is the same list object the collection holds, so the model reads live contents but
		 * fires no list data events of its own.
		 */
		private final List<T> items;

		public AddRemoveListModel(List<T> inItems) {
			this.items = inItems;
		}

		private static final long serialVersionUID = 5723822241291473343L;

		@Override
		public T getElementAt(int index) {
			return items.get(index);
		}

		// Delegate the size to the internal collection.
		@Override
		public int getSize() {
			return items.size();
		}

	}

}
