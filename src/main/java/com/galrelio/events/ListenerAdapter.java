package com.galrelio.events;

import com.galrelio.gui.listeditor.ItemCollection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

/**
 * Forwards the events of a source to a listener that it holds weakly, and leaves the source once the listener is gone.
 */
public class ListenerAdapter implements PropertyChangeListener {

	private final WeakReference<PropertyChangeListener> targetRef;

	private final ItemCollection<?> source;

	public ListenerAdapter(PropertyChangeListener target, ItemCollection<?> source) {
		this.targetRef = new WeakReference<PropertyChangeListener>(target);
		this.source = source;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		PropertyChangeListener target = targetRef.get();
		if (target == null) {
			source.removePropertyChangeListener(this);
		} else {
			target.propertyChange(evt);
		}
	}
}
