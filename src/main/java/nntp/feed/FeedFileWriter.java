/*
 * Exports a feed item by cutting a file id out of its title and handing it, with the target file,
 * to a downloader from NzbTasks.createFallbackTask.
 */
package nntp.feed;

import java.io.File;
import java.io.IOException;

import nntp.download.FileDownloader;
import nntp.download.NzbException;
import nntp.download.NzbTasks;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class FeedFileWriter implements FeedExporter {

	private static final Logger logger = LoggerFactory
			.getLogger(FeedFileWriter.class);

	/**
	 * One downloader per writer, reused by every export call.
	 */
	private final FileDownloader downloader = NzbTasks.createFallbackTask();
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedExporter#export(nntp.feed.FeedItem, java.io.File)
	 */
	@Override
	public void export(final FeedItem item, final File file)
			throws IOException, NzbException {
		// If the id cannot be extracted, IllegalArgumentException is thrown before any download
		// starts.
		downloader.download(extractId(item.getTitle()), file);
			
	}

	private String extractId(final String title) {
		// A null or empty title is rejected with IllegalArgumentException.
		Validate.notEmpty(title);
		final int index = title.indexOf(StringResources.get(""));
		Validate.isTrue(index >= 0, StringResources.get(""));
		// Each search starts at the previous match, so the three markers must appear in that
		// order.
		final int brIndex = title.indexOf(StringResources.get(""), index);
		Validate.isTrue(brIndex > 0, StringResources.get(""));
		final int end = title.indexOf(StringResources.get(""), brIndex);
		Validate.isTrue(end > 0, StringResources.get(""));
		// Takes the text strictly between brIndex and end: with brIndex 10 and end 17, mid(title,
		// 11, 6) returns characters 11 to 16.
		final String fileId = StringUtils
				.mid(title, brIndex + 1, end - brIndex - 1);
		logger.info(StringResources.get("") + fileId);
		return fileId;
	}
}
