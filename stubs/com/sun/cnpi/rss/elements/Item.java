/*
 * Stand-in for the outside "RSS Utilities" library (com.sun.cnpi.rss), which is not served:
 * a small working replacement with the members the program calls.
 */
package com.sun.cnpi.rss.elements;

/**
 * An RSS item; an element the item lacks is null.
 */
public class Item {

	private final Element title;
	private final Element link;
	private final Element description;
	private final Element pubDate;

	public Item(Element title, Element link, Element description, Element pubDate) {
		this.title = title;
		this.link = link;
		this.description = description;
		this.pubDate = pubDate;
	}

	public Element getTitle() {
		return title;
	}

	public Element getLink() {
		return link;
	}

	public Element getDescription() {
		return description;
	}

	public Element getPubDate() {
		return pubDate;
	}
}
