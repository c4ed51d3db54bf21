/*
 * Stand-in for the outside "RSS Utilities" library (com.sun.cnpi.rss), which is not served:
 * a small working replacement with the members the program calls. It parses RSS 2.0
 * (rss/channel/item with title, link, description, pubDate) with the JDK's DOM parser,
 * without loading external DTDs or entities.
 */
package com.sun.cnpi.rss.parser;

import com.sun.cnpi.rss.elements.Channel;
import com.sun.cnpi.rss.elements.Element;
import com.sun.cnpi.rss.elements.Item;
import com.sun.cnpi.rss.elements.Rss;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * createDefault returns a new parser each call. parse(URL) opens the URL's stream, hands it to
 * parse(InputStream) and closes it afterwards. parse(InputStream) builds a namespace-aware DOM,
 * throws RssParserException unless the root is rss with a channel child, and turns each item
 * directly under channel into an Item, in document order.
 */
public class RssParserFactory {

	public static RssParser createDefault() throws RssParserException {
		return new DomRssParser();
	}

	private RssParserFactory() {
	}

	private static class DomRssParser implements RssParser {

		@Override
		public Rss parse(URL url) throws RssParserException, IOException {
			InputStream stream = url.openStream();
			try {
				return parse(stream);
			} finally {
				stream.close();
			}
		}

		@Override
		public Rss parse(InputStream stream) throws RssParserException, IOException {
			Document document;
			try {
				document = newBuilder().parse(stream);
			} catch (SAXException e) {
				throw new RssParserException(e.getMessage(), e);
			}
			org.w3c.dom.Element root = document.getDocumentElement();
			if (!"rss".equals(localName(root))) {
				throw new RssParserException("not an RSS document: <" + localName(root) + ">");
			}
			org.w3c.dom.Element channel = child(root, "channel");
			if (channel == null) {
				throw new RssParserException("RSS document without <channel>");
			}
			List<Item> items = new ArrayList<Item>();
			for (Node n = channel.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof org.w3c.dom.Element && "item".equals(localName(n))) {
					org.w3c.dom.Element item = (org.w3c.dom.Element) n;
					items.add(new Item(text(item, "title"), text(item, "link"), text(item, "description"),
							text(item, "pubDate")));
				}
			}
			return new Rss(new Channel(items));
		}

		private static DocumentBuilder newBuilder() throws RssParserException {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				return factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				throw new RssParserException(e.getMessage(), e);
			}
		}

		private static String localName(Node node) {
			return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
		}

		private static org.w3c.dom.Element child(org.w3c.dom.Element parent, String name) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof org.w3c.dom.Element && name.equals(localName(n))) {
					return (org.w3c.dom.Element) n;
				}
			}
			return null;
		}

		/** The trimmed text of the named child, or null when the item has no such child. */
		private static Element text(org.w3c.dom.Element parent, String name) {
			org.w3c.dom.Element child = child(parent, name);
			return child == null ? null : new Element(child.getTextContent().trim());
		}
	}
}
