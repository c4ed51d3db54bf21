package com.galrelio.download;

import org.apache.commons.lang.Validate;

import unnamed.StringDecoder;

/**
 * Provides methods for creating select types of {@link ExtractionJob} object from a {@link DownloadContext} object.
 */
public class DownloadFactory {

	/**
	 * Creates and returns an {@link ExtractionJob} object for the specified download {@link DownloadContext context}.
	 * 
	 * @param context
	 *            the download context used to create the {@link ExtractionJob} object.
	 * @return an {@link ExtractionJob} object for the specified download {@link DownloadContext context}.
	 */
	public static ExtractionJob create(DownloadContext context) {
		if (context == null)
			throw new NullPointerException(StringDecoder.decode(""));

		return new DownloadManager.Builder(context).build();
	}
	
	private DownloadFactory() {
	}

	/**
	 * Creates and returns an {@link ExtractionJob} object to resume the specified incomplete download {@link DownloadContext context}.
	 * 
	 * @param context
	 *            the download context to resume.
	 * @return an {@link ExtractionJob} object to resume the specified download {@link DownloadContext context}.
	 */
	public static ExtractionJob createRecovering(DownloadContext context) {
		DownloadManager.Builder builder = new DownloadManager.Builder(context);
		builder.setRecovering(true);
		
		return builder.build();
	}
	
	/**
	 * Creates and returns a new {@link ExtractionJob} object for the given {@link DownloadContext} and matching the nzb segment indexes
	 * specified.
	 * 
	 * @param context
	 *            the download context from which the {@link ExtractionJob} object is to be created.
	 * @param segmentIndexes
	 *            the list of segments to be downloaded.
	 * @return an {@link ExtractionJob} object that will download the specified segments.
	 */
	public static ExtractionJob createForSegments(DownloadContext context, int[] segmentIndexes) {
		Validate.notNull(context);
		Validate.notNull(segmentIndexes);
		Validate.isTrue(segmentIndexes.length > 0);

		return new DownloadManager.Builder(context).setSegmentIndexes(segmentIndexes).build();
	}

	/**
	 * Creates and returns an {@link ExtractionJob job} for downloading a single segment at specified index from the given {@link DownloadContext}.
	 * 
	 * @param context
	 *            the segment from which the download job will be created is taken from this nzb file.
	 * @param segmentIndex
	 *            the index of a segment to download.
	 * @return an {@link ExtractionJob} object for downloading the segment at the specified index.
	 */
	public static ExtractionJob createForSegment(DownloadContext context, int segmentIndex) {
		Validate.isTrue(segmentIndex >= 0);
		Validate.notNull(context);

		DownloadManager.Builder builder = new DownloadManager.Builder(context);
		int[] indexes = new int[] { segmentIndex };
		
		return builder.setSegmentIndexes(indexes).build();
	}
}
