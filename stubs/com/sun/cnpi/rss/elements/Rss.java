/*
 * Stand-in for the outside "RSS Utilities" library (com.sun.cnpi.rss), which is not served:
 * a small working replacement with the members the program calls.
 */
package com.sun.cnpi.rss.elements;

/**
 * An RSS document.
 */
public class Rss {

	private final Channel channel;

	public Rss(Channel channel) {
		this.channel = channel;
	}

	public Channel getChannel() {
		return channel;
	}
}
