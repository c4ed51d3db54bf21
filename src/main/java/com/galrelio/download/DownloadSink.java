package com.galrelio.download;

import com.galrelio.archive.FileStatus;

public interface DownloadSink {
	void registerRange(String fileName, int headerDataOffset, int segmentCount);
	void registerHeaders(String fileName, FileStatus status);
}
