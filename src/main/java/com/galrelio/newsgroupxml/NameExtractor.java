package com.galrelio.newsgroupxml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the name of the posted file in a Usenet post subject, such as
 * <code>[01/12] - "Name.S01E02.nzb" yEnc (1/3)</code>.
 */
public class NameExtractor {

	/** The usual form: the file name stands between double quotes. */
	private static final Pattern QUOTED = Pattern.compile("\"([^\"]*[^\"\\s][^\"]*)\"");

	/** Otherwise the last word that looks like a file name with an extension. */
	private static final Pattern FILE_NAME = Pattern.compile("[\\w\\-+]+(?:\\.[\\w\\-+]+)*\\.[A-Za-z0-9]{1,5}(?![\\w.])");

	private final String subject;

	/**
	 * @param subject
	 *            the subject of a post
	 */
	public NameExtractor(String subject) {
		this.subject = subject;
	}

	/**
	 * @return the file name of the post, or null when the subject names none
	 */
	public String findName() {
		if (subject == null) {
			return null;
		}
		Matcher quoted = QUOTED.matcher(subject);
		if (quoted.find()) {
			return quoted.group(1).trim();
		}
		Matcher name = FILE_NAME.matcher(subject);
		String last = null;
		while (name.find()) {
			last = name.group();
		}
		return last;
	}
}
