package com.galrelio.download;

/**
 * Phase of a download job.
 */
public enum DownloadState2 {
	Waiting, Downloading, Paused, Unraring, Copying, Repair
}
