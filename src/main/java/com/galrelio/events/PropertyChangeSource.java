/*
 * Declares adding and removing property-change listeners; addListener and removeListener are
 * default shorthands that delegate to them, so implementers write only the two abstract methods.
 */
package com.galrelio.events;

import java.beans.PropertyChangeListener;

/**
 * Something that tells listeners of its property changes.
 */
public interface PropertyChangeSource {

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	default void addListener(PropertyChangeListener listener) {
		addPropertyChangeListener(listener);
	}

	default void removeListener(PropertyChangeListener listener) {
		removePropertyChangeListener(listener);
	}
}
