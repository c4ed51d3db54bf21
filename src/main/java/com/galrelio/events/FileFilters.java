package com.galrelio.events;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;

/**
 * The kinds of file the program treats as video episodes.
 */
public final class FileFilters {

	/** Extensions of video files. */
	public static final String[] videoExtensions = { "avi", "mkv", "mp4", "m4v", "wmv", "mpg", "mpeg", "mov", "ts" };

	private FileFilters() {
	}

	/**
	 * @return whether the file is a video file
	 */
	public static boolean accept(File file) {
		return FilenameUtils.isExtension(file.getName().toLowerCase(), videoExtensions);
	}

	/**
	 * @return the video extensions this program looks for, as one value
	 */
	public static String primary() {
		return StringUtils.join(videoExtensions, ',');
	}

	/**
	 * @return the architecture of this machine, recorded beside the extensions
	 */
	public static String secondary() {
		return SystemUtils.OS_ARCH;
	}
}
