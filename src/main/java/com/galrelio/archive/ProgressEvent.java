package com.galrelio.archive;

import java.util.EventObject;

/**
 * Fired when a segment of a file starts downloading: the file name, its segment count and the current segment index.
 */
public class ProgressEvent extends EventObject {

	private static final long serialVersionUID = -2203563150178218640L;
	private final String fileName;
	private final int segmentCount;
	private final int segmentIndex;

	public ProgressEvent(Object source, String fileName, int segmentCount, int segmentIndex) {
		super(source);
		this.fileName = fileName;
		this.segmentCount = segmentCount;
		this.segmentIndex = segmentIndex;
	}

	public String getFileName() {
		return fileName;
	}

	/** @return the segment count of the file */
	public int getSegmentCount() {
		return segmentCount;
	}

	/** @return the index of the current segment */
	public int getSegmentIndex() {
		return segmentIndex;
	}
}
