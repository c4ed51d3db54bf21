/*
 * Exports a feed item by cutting a file id out of its URI, between a resource-defined prefix and
 * the next '&', and downloading it to the target with the downloader from
 * NzbTasks.createDefaultTask.
 */
package nntp.feed;

import java.io.File;
import java.io.IOException;

import nntp.download.FileDownloader;
import nntp.download.NzbException;
import nntp.download.NzbTasks;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

import unnamed.StringResources;

public class UrlFileWriter  implements FeedExporter {

	private final FileDownloader downloader = NzbTasks.createDefaultTask();
	
	/* (non-Javadoc)
	 * @see nntp.feed.FeedExporter#export(nntp.feed.FeedItem, java.io.File)
	 */
	@Override
	public void export(final FeedItem item, final File target) throws IOException, NzbException {
		Validate.notNull(item, StringResources.get(""));
		final String idPrefix = StringResources.get("");
		final String url = item.getUri().toString();
		final int index = url.indexOf(idPrefix);
		Validate.isTrue(index >= 0, StringResources.get(""));
		// Example: a prefix found at 20 with length 4 gives start 24; a '&' at 30 makes mid return
		// the 6 characters 24 to 29.
		final int start = index + idPrefix.length();
		final int end = url.indexOf('&', start);
		// The id must be followed by '&'; an id at the very end of the URL fails this check with
		// IllegalArgumentException.
		Validate.isTrue(end >= 0, StringResources.get(""));
		final String fileId = StringUtils.mid(url, start, end - start);
		downloader.download(fileId, target);
	}
}
