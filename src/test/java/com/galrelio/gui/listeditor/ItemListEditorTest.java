/*
 * Tests the item list editor: an AbstractItemCollection of strings (Names, whose add inserts
 * "added"), the actions that add and remove items, and ItemListPanel showing them in a JList. The
 * results show the collection kept in sorted order, the selection moving on add and remove, and
 * the list model rebuilt after a change.
 */
package com.galrelio.gui.listeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ItemListEditorTest {

	static class Names extends AbstractItemCollection<String> {
		Names(String... names) {
			super(new ArrayList<String>(Arrays.asList(names)));
		}

		@Override
		public void addNewItem() {
			addItem("added");
		}
	}

	/**
	 * Depth-first search for the first JList among the container's descendants; null when there is
	 * none.
	 */
	static JList findList(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JList) {
				return (JList) c;
			}
			if (c instanceof Container) {
				JList found = findList((Container) c);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void panelShowsTheCollectionAndItsRemoveActionRemovesTheSelectedItem() throws Exception {
		final Names names = new Names("c", "a", "b");
		names.setSelected("a");
		final ItemListPanel panel = new ItemListPanel();
		final DefaultListActions<String> actions = new DefaultListActions<String>(names);
		final int[] sizes = new int[2];
		// Binding and the remove action touch Swing components, so they run on the event thread;
		// sizes carries the list sizes back to the test thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				panel.bindWithActions(names, actions);
				sizes[0] = findList(panel).getModel().getSize();
				// Removes the selected item, a.
				actions.getRemoveAction().actionPerformed(null);
				sizes[1] = findList(panel).getModel().getSize();
			}
		});
		assertEquals(3, sizes[0]);
		assertEquals(2, sizes[1]);
		// c, a, b minus a reads back as b, c, so the items are kept sorted.
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(names.getItem(0), names.getItem(1)));
	}

	@Test
	public void addKeepsItemsSortedSelectsTheNewItemAndRebuildsTheListModel() {
		Names names = new Names("b", "d");
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		names.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				events.add(evt);
			}
		});
		new DefaultListActions<String>(names).getAddAction().actionPerformed(null);

		assertEquals(3, names.getListModel().getSize());
		// added sorts before b and d, so it lands at index 0.
		assertEquals("added", names.getListModel().getElementAt(0));
		assertEquals("added", names.getSelected());
		assertTrue(names.hasSelection());
		// Identity check: the first change event carries the new list model itself.
		assertTrue(events.get(0).getNewValue() == names.getListModel());
	}

	@Test
	public void removeSelectsThePreviousItemAndRemovingTheFirstLeavesTheSelection() {
		Names names = new Names("a", "b", "c");
		// Removing c selects the item before it, b; removing a, which has nothing before it,
		// leaves b selected.
		names.removeItem("c");
		assertEquals("b", names.getSelected());
		names.removeItem("a");
		assertEquals("b", names.getSelected());
		assertEquals(1, names.size());
	}
}
