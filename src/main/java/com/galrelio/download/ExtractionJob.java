package com.galrelio.download;

import de.innosystec.unrar.exception.RarException;

import java.io.File;
import java.io.IOException;

import unnamed.StringResources;

public interface ExtractionJob {
	/**
	 * Determines whether the job is downloading.
	 * 
	 * @return <value>true</value> if job is running, <value>false</value> if not.
	 */
	boolean isRunning();

	String prefix = StringResources.resolve("");

	int[] getSegmentIndexes();

	void addListener(DownloadEventListener listener);

	boolean isRecovering();

	void extract() throws IOException, RarException;

	void removeListener(DownloadEventListener instance);

	File getOutputFile();

	/**
	 * Downloads the job's files.
	 * @throws Exception if the download fails
	 */
	void download() throws Exception;

}
