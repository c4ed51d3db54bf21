package com.galrelio.nntp.article;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

import com.galrelio.archive.DownloadException;
import com.galrelio.download.DownloadSettings;

/**
 * Checks the settings a download needs before one starts.
 */
public final class ConfigChecker {

	private ConfigChecker() {
	}

	/**
	 * @return true == server, connection count and output folder are set, false == one of them is missing
	 * @throws DownloadException if the output folder cannot be created
	 */
	public static boolean check(final DownloadSettings settings) throws DownloadException {
		final File outputDir = settings.getOutputDir();
		if (StringUtils.isBlank(settings.getServerHost()) || settings.getPort() <= 0 || settings.getPort() > 65535
				|| settings.getThreadCount() < 1 || outputDir == null || StringUtils.isEmpty(outputDir.getPath())) {
			return false;
		}
		try {
			FileUtils.forceMkdir(outputDir);
		} catch (IOException ex) {
			throw new DownloadException(outputDir.getPath(), ex);
		}
		return true;
	}
}
