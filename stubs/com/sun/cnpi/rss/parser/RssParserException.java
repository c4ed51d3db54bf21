/*
 * Stand-in for the outside "RSS Utilities" library (com.sun.cnpi.rss), which is not served:
 * a small working replacement with the members the program calls.
 */
package com.sun.cnpi.rss.parser;

/**
 * Thrown when a document can't be read as an RSS feed.
 */
public class RssParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public RssParserException(String message) {
		super(message);
	}

	public RssParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
