package com.galrelio.download;

/**
 * Phase of a download job.
 */
public enum DownloadPhase {
	Waiting, Downloading, Paused, Unraring, Copying, Repair
}
