/*
 * Receives per-file segment ranges and file status updates, keyed by file name.
 */
package com.galrelio.download;

import com.galrelio.archive.FileStatus;

public interface DownloadSink {
	void registerRange(String fileName, int segmentCount, int segmentIndex);
	void setFileStatus(String fileName, FileStatus status);
}
