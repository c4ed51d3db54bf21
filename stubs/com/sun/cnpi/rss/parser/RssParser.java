/*
 * Stand-in for the outside "RSS Utilities" library (com.sun.cnpi.rss), which is not served:
 * a small working replacement with the members the program calls.
 */
package com.sun.cnpi.rss.parser;

import com.sun.cnpi.rss.elements.Rss;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads an RSS 2.0 document into its elements.
 */
public interface RssParser {

	Rss parse(InputStream stream) throws RssParserException, IOException;

	Rss parse(URL url) throws RssParserException, IOException;
}
