/*
 * Shows a titled panel with a striped, scrollable JXList, an add button, a remove button and a
 * popup menu that callers fill with actions. bind or bindWithActions hands the panel to an
 * ItemListController, which installs the collection's list model, the remove action and the popup
 * contents, then keeps them in step with the collection. Until then the list shows a fixed
 * placeholder model built in initComponents. Several mutators assert that they run on the Swing
 * event dispatch thread.
 */
package com.galrelio.gui.listeditor;

import com.galrelio.gui.utility.StripingHighlighters;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.Validate;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.decorator.Highlighter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class ItemListPanel extends JPanel {

	/**
	 * This is an override hook; the constructor calls it once, after the list exists.
	 */
	protected Highlighter createHighlighter() {
		return StripingHighlighters.createHighlighter();
	}

	/**
	 * Remove the given listener from the list's selection.
	 */
	public void removeListSelectionListener(ListSelectionListener inListener) {
		assert SwingUtilities.isEventDispatchThread();
		list.removeListSelectionListener(inListener);
	}

	public void setSelectedItem(Object inItem) {
		// The true flag makes the list scroll the matched element into view.
		list.setSelectedValue(inItem, true);
	}

	public void showPopup() {
		// Throws IllegalArgumentException when the popup has no items; otherwise opens the popup
		// just below the add button, at its left edge.
		Validate.isTrue(popupMenu.getSubElements().length > 0, StringResources.get(""));
		popupMenu.show(addButton, 0, addButton.getHeight());
	}

	public <T> void bind(ItemCollection<T> inModel) {
		// Uses DefaultListActions, whose remove action starts disabled as setRemoveAction
		// requires.
		bindWithActions(inModel, new DefaultListActions<T>(inModel));
	}

	public <T> void bindWithActions(ItemCollection<T> inModel, ListActions inActions) {
		// The controller is not stored; the listeners it registers on the collection and the list
		// keep it reachable.
		new ItemListController<T>(this, inModel, inActions);
	}

	public void clearPopup() {
		popupMenu.removeAll();
	}

	/**
	 * Add the given Action to the popupMenu.
	 */
	public void addPopupAction(Action inAction) {
		// A null action fails here with IllegalArgumentException before it reaches the menu.
		Validate.notNull(inAction, StringResources.get(""));
		popupMenu.add(inAction);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		popupMenu = new JPopupMenu();
		addButton = new JButton();
		removeButton = new JButton();
		scrollPane = new JScrollPane();
		list = new JXList();

		setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		addButton.setText(StringResources.get(""));

		removeButton.setText(StringResources.get(""));

		// These placeholder contents are shown until setListModel installs the collection's model.
		list.setModel(new javax.swing.AbstractListModel() {
			String[] items = { StringResources.get(""), StringResources.get(""), StringResources.get(""),
					StringResources.get(""), StringResources.get("") };

			public int getSize() {
				return items.length;
			}

			public Object getElementAt(int i) {
				return items[i];
			}
		});
		scrollPane.setViewportView(list);

		// GroupLayout places the list above a row of two fixed 67-pixel buttons, and the list and
		// the trailing gap absorb any extra space.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addGap(6, 6, 6)
														.addComponent(scrollPane,
																javax.swing.GroupLayout.DEFAULT_SIZE, 199,
																Short.MAX_VALUE))
										.addGroup(
												layout.createSequentialGroup()
														.addContainerGap()
														.addComponent(addButton,
																javax.swing.GroupLayout.PREFERRED_SIZE, 67,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(removeButton,
																javax.swing.GroupLayout.PREFERRED_SIZE, 67,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																59, Short.MAX_VALUE)))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(addButton).addComponent(removeButton))));
	}

	public void setAddAction(Action inAction) {
		assert SwingUtilities.isEventDispatchThread();
		addButton.setAction(inAction);
	}

	public ItemListPanel() {
		initComponents();
		list.addHighlighter(createHighlighter());
		// Stays disabled until setRemoveAction gives the button an action, which then controls its
		// enabled state.
		removeButton.setEnabled(false);
	}

	/**
	 * Add the selected listener to the list boxes's selection.
	 */
	public void addListSelectionListener(ListSelectionListener inListener) {
		assert SwingUtilities.isEventDispatchThread();
		list.addListSelectionListener(inListener);
	}

	public void setRemoveAction(Action inAction) {
		assert SwingUtilities.isEventDispatchThread();
		// Callers must hand over a disabled action; the controller enables it once the collection
		// has a selection.
		assert !inAction.isEnabled();
		LOG.debug(StringResources.get("") + inAction);
		LOG.debug(StringResources.get("") + inAction.isEnabled());
		removeButton.setAction(inAction);
	}

	/**
	 * Callers in the package, such as the controller, swap in a new model each time the collection
	 * rebuilds its own.
	 */
	protected void setListModel(ListModel inModel) {
		assert SwingUtilities.isEventDispatchThread();
		list.setModel(inModel);
	}

	/**
	 * Add a separator to the popupMenu.
	 */
	public void addPopupSeparator() {
		popupMenu.addSeparator();
	}

	// Suppress default serial version
	private static final long serialVersionUID = -1739383153307787564L;
	private static final Logger LOG = LoggerFactory.getLogger(ItemListPanel.class);

	private JButton addButton;
	private JButton removeButton;
	private JScrollPane scrollPane;
	private JXList list;
	private JPopupMenu popupMenu;

}
