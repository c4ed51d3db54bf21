/*
 * Adds output directory, extraction switch, thread count and bandwidth limit options to connection
 * settings.
 */
package com.galrelio.download;

import com.galrelio.nntp.article.ConnectionSettings;

import java.io.File;

public interface DownloadSettings extends ConnectionSettings {
	File getOutputDir();
	boolean isUnrarEnabled();
	int getThreadCount();
	int getBandwidth();
	boolean isSpeedLimitEnabled();
}
