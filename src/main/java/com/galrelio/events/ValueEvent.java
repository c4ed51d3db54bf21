/*
 * An event that carries one typed value. Equality and the hash code depend only on the value and
 * the exact runtime class, not on the event's source.
 */
package com.galrelio.events;

import java.util.EventObject;

public class ValueEvent<T> extends EventObject {

	private static final long serialVersionUID = 1L;

	private final T value;

	public T getValue() {
		return value;
	}

	public ValueEvent(Object source, T value) {
		super(source);
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}

	@Override
	public int hashCode() {
		int hash = 7;
		// A null value gives 79 × 7 = 553; otherwise the value's hash is added to 553.
		hash = 79 * hash + (this.value != null ? this.value.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ValueEvent other = (ValueEvent) obj;
		if (this.value != other.value && (this.value == null || !this.value.equals(other.value))) {
			return false;
		}
		return true;
	}

}
