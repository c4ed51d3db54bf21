package com.galrelio.archive;

/**
 * Download status of one file of a job.
 */
public enum FileStatus {
	Waiting, Starting, Downloading, Done, UnRar, Skipping, Error
}
