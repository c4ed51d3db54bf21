/*
 * Supplies Swing add and remove actions for an ItemCollection: add asks the collection to create a
 * new item, and remove deletes its current selection. The remove action starts disabled. A
 * property listener on the collection enables it whenever the watched property's new value is
 * non-null.
 */
package com.galrelio.gui.listeditor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.galrelio.events.ListenerAdapter;

import unnamed.StringResources;

// Controller: Defining Actions and binding
// Listeners for the UI View.
public class DefaultListActions<T> implements ListActions {

	/**
	 * Constructor.
	 * 
	 * @param model
	 *            The ItemCollection backing the list.
	 */
	public DefaultListActions(final ItemCollection<T> model) {
		removeAction = new RemoveAction();
		this.collection = model;

		PropertyChangeListener changeListener = new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals(StringResources.get(""))) {
					// A null new value disables removal, and any other value enables it.
					DefaultListActions.this.removeAction.setEnabled(evt.getNewValue() != null);
				}
			}
		};
		// The listener is wrapped in a ListenerAdapter together with the collection; with a null
		// collection the adapter is still built but never registered.
		ListenerAdapter change = new ListenerAdapter(changeListener, this.collection);
		if (this.collection != null) {
			this.collection.addPropertyChangeListener(change);
		}

		if (removeAction != null) {
			removeAction.setEnabled(false);
		}
	}

	class AddAction extends AbstractAction {

		private static final long serialVersionUID = 6495515911095823072L;

		public AddAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		/*
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.
		 * awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Delegates to the subclass-defined addNewItem; the action itself adds nothing.
			collection.addNewItem();
		}
	}

	private final ItemCollection<T> collection;

	// Action used to remove an item.
	class RemoveAction extends AbstractAction {

		private static final long serialVersionUID = -7917100929516847866L;

		public RemoveAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			// Starts disabled; ItemListPanel.setRemoveAction asserts that the action it receives
			// is disabled.
			setEnabled(false);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt
		 * .event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent inEvent) {
			// Assumes a selected item exists; with assertions off, a null selection is passed on
			// to removeItem.
			T selected = collection.getSelected();
			assert selected != null;
			collection.removeItem(selected);
		}
	}

	private final RemoveAction removeAction;

	/**
	 * Field initializers run before the constructor body, so the add action exists before
	 * removeAction is assigned.
	 */
	private final AddAction addAction = new AddAction();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galrelio.gui.listeditor.ListActions#getRemoveAction()
	 */
	@Override
	public Action getRemoveAction() {
		return removeAction;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galrelio.gui.listeditor.ListActions#getAddAction()
	 */
	@Override
	public Action getAddAction() {
		return addAction;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galrelio.gui.listeditor.ListActions#getEditAction()
	 */
	@Override
	public Action getEditAction() {
		// Always throws; this class offers no edit action.
		throw new UnsupportedOperationException(StringResources.get(""));
	}

};
