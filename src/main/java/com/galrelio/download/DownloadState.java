/*
 * Exposes a download's progress: segment, done and total counts, phase, output and temporary
 * files, and two default string constants; DownloadManager writes the total and done counts here.
 */
package com.galrelio.download;

import com.galrelio.events.ProgressView;

import java.io.File;

import unnamed.StringDecoder;

public interface DownloadState extends ProgressView {
	String DEFAULT_NAME = StringDecoder.decode("");
	String DEFAULT_PATH = StringDecoder.decode("");

	int getSegmentCount();
	DownloadPhase getStatus();
	int getProgress();
	void setTotalCount(int totalCount);
	void setStatus(DownloadPhase status);
	
	File getOutputFile();

	int getDoneCount();

	boolean isFinished();
	File getTempFile();

	int getTotalCount();
	void setDoneCount(int value);
}
