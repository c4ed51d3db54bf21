/*
 * Stand-in for the outside "RSS Utilities" library (com.sun.cnpi.rss), which is not served:
 * a small working replacement with the members the program calls.
 */
package com.sun.cnpi.rss.elements;

import java.util.Collection;
import java.util.Collections;

/**
 * The channel of an RSS document: its items in document order.
 */
public class Channel {

	private final Collection<Item> items;

	public Channel(Collection<Item> items) {
		this.items = Collections.unmodifiableCollection(items);
	}

	public Collection<Item> getItems() {
		return items;
	}
}
