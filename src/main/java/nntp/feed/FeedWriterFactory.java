/*
 * Chooses a FeedExporter by matching the item's URI host, ignoring case, against three resource
 * strings in turn; the first match wins, and null means none fits.
 */
package nntp.feed;

import org.apache.commons.lang.StringUtils;

import unnamed.StringResources;

public class FeedWriterFactory {

	/**
	 * Utility class. Do not instantiate.
	 */
	private FeedWriterFactory() {
		
	}
	
	public static FeedExporter createWriter(final FeedItem item) {
		// A URI with no host yields a null host, which containsIgnoreCase treats as no match, so
		// such items get null.
		if (StringUtils.containsIgnoreCase(item.getUri().getHost(), StringResources.get(""))) {
			return new FeedFileWriter();
		} else if (StringUtils.containsIgnoreCase(item.getUri().getHost(), StringResources.get(""))) {
			return new UrlFeedExporter();
		} else if (StringUtils.containsIgnoreCase(item.getUri().getHost(), StringResources.get(""))) {
			return new UrlFileWriter();
		} else {
			return null;
		}
	}

}
