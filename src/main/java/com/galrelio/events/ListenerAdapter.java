package com.galrelio.events;

import com.galrelio.gui.listeditor.ItemCollection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards the events of a source to a listener that it holds.
 */
public class ListenerAdapter implements PropertyChangeListener {

	private final PropertyChangeListener target;

	public ListenerAdapter(PropertyChangeListener target, ItemCollection<?> source) {
		this.target = target;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		target.propertyChange(evt);
	}
}
