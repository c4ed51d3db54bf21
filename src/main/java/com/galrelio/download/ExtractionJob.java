package com.galrelio.download;

import de.innosystec.unrar.exception.RarException;

import java.io.File;
import java.io.IOException;

import unnamed.StringResources;

public interface ExtractionJob {
	/**
	 * Determines whether the job has finished.
	 * 
	 * @return <value>true</value> if job completed, <value>false</value> if not.
	 */
	boolean isFinished();

	String prefix = StringResources.resolve("");

	int[] getCounts();

	void addListener(DownloadEventListener listener);

	boolean isActive();

	void extract() throws IOException, RarException;

	void removeListener(DownloadEventListener instance);

	File getOutputFile();

	/**
	 * Best-effort to reclaim resources.
	 * @throws Exception if disposing of the file system objects fails
	 */
	void dispose() throws Exception;

}
