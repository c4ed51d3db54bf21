/*
 * Stand-in for the outside "RSS Utilities" library (com.sun.cnpi.rss), which is not served:
 * a small working replacement with the members the program calls.
 */
package com.sun.cnpi.rss.elements;

/**
 * A text element of an RSS item (title, link, description, pubDate).
 */
public class Element {

	private final String text;

	public Element(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
