package com.galrelio.gui.listeditor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Controller that handles the binding between the ItemCollection and the ListPanel view, as well as
 * creating the items in the ListPanel based on the collection of items to be added.
 */
class ItemListController<T> {

	private void populate() {
		if (collection.getItems().size() < 0) {
			return;
		}
		for (Object item : collection.getItems()) {
			panel.addPopupAction(new AddAction((T) item));
		}
		panel.addPopupSeparator();
		panel.addPopupAction(this.actions.getAddAction());
		panel.setAddAction(new AddButtonAction());
	}

	/**
	 * Bind the PropertyChangeListeners from the ItemCollection with Panel-specific listeners.
	 */
	private void bindListeners() {
		collection.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Change the List Model of the panel when changing.
				if (evt.getPropertyName().equals(StringResources.get(""))) {
					ListModel model = (ListModel) evt.getNewValue();
					LOG.debug(StringResources.get("") + model);
					panel.setListModel(model);
				} else if (evt.getPropertyName().equals(StringResources.get(""))) {
					LOG.debug(StringResources.get("") + evt.getNewValue());
					panel.setSelectedItem(evt.getNewValue());
				} else if (evt.getPropertyName().equals(StringResources.get(""))) {
					boolean enabled = (Boolean) evt.getNewValue();
					LOG.debug(StringResources.get("") + enabled);
					actions.getRemoveAction().setEnabled(enabled);
				}
			}
		});
		panel.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				Object selected = ((JList) arg0.getSource()).getSelectedValue();
				LOG.debug(StringResources.get("") + selected);
				collection.setSelected(selected);
				actions.getRemoveAction().setEnabled(collection.hasSelection());
			}
		});
	}

	class AddButtonAction extends AbstractAction {

		private static final long serialVersionUID = -5851619583827313481L;

		public AddButtonAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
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
			panel.showPopup();
		}
	}

	class AddAction extends AbstractAction {

		private final T item;

		private static final long serialVersionUID = 6921970562293202312L;

		public AddAction(T item) {
			this.item = item;
			super.putValue(StringResources.get(""), item.toString());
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
			LOG.info(StringResources.get("") + item);
			collection.addItem(item);
		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(ItemListController.class);
	// Panel (view)
	private final ItemListPanel panel;

	// Model
	private final ItemCollection collection;

	private final ListActions actions;

	/**
	 * Constructor.
	 */
	public ItemListController(ItemListPanel inPanel, ItemCollection<T> inCollection, ListActions actions) {
		super();
		this.panel = inPanel;
		this.collection = inCollection;
		this.actions = actions;

		initView();

		// Need to bind the listeners from model to view.
		bindListeners();
	}

	private void initView() {
		// Set the view as described by the model.
		panel.setListModel(collection.getListModel());
		panel.setRemoveAction(actions.getRemoveAction());
		LOG.debug(StringResources.get("") + collection.hasSelection());
		actions.getRemoveAction().setEnabled(collection.hasSelection());

		actions.getAddAction().setEnabled(collection.isEnabled());

		populate();
	}
}
