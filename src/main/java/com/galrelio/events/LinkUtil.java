package com.galrelio.events;

import java.awt.Desktop;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks links and opens them in the browser.
 */
public final class LinkUtil {

	private static final Logger log = LoggerFactory.getLogger(LinkUtil.class);

	private LinkUtil() {
	}

	/**
	 * @return the link as a URL, or null where it is not one
	 */
	public static URL toUrl(String link) {
		try {
			return new URL(link);
		} catch (MalformedURLException e) {
			log.warn(link, e);
			return null;
		}
	}

	/**
	 * @return the link as an absolute URI, or null where it is not one
	 */
	public static URI toUri(String link) {
		URL url = toUrl(link);
		try {
			return url == null ? null : url.toURI();
		} catch (URISyntaxException e) {
			log.warn(link, e);
			return null;
		}
	}

	public static boolean isValidUrl(String link) {
		return link != null && toUri(link) != null;
	}

	/**
	 * Opens the link in the desktop's browser.
	 */
	public static void openLink(String link) {
		URI uri = toUri(link);
		if (uri == null) {
			Dialogs.showError(link);
			return;
		}
		try {
			Desktop.getDesktop().browse(uri);
		} catch (IOException e) {
			Dialogs.showException(e);
		}
	}
}
