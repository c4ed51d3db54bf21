package com.galrelio.events;

import org.apache.commons.lang.StringUtils;

/**
 * Matching and cleaning of series names for searches.
 */
public final class NameMatcher {

	private NameMatcher() {
	}

	/**
	 * @return the name without any of the keys, trimmed
	 */
	public static String normalize(String name, String[] keys) {
		return StringUtils.trim(removeAll(name, keys));
	}

	/**
	 * @return whether the text holds any of the parts, ignoring case
	 */
	public static boolean matches(String text, String... parts) {
		for (String part : parts) {
			if (StringUtils.containsIgnoreCase(text, part)) {
				return true;
			}
		}
		return false;
	}

	public static String removeAll(String text, String[] parts) {
		String result = text;
		for (String part : parts) {
			result = StringUtils.remove(result, part);
		}
		return result;
	}

	public static String replace(String text, String search, String replacement) {
		return StringUtils.replace(text, search, replacement);
	}
}
