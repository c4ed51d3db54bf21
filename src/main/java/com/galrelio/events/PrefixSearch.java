/*
 * Finds the first array entry that starts with a prefix, ignoring case, and returns either its
 * index or the text after the prefix; null is returned when nothing matches.
 */
package com.galrelio.events;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class PrefixSearch {

	private PrefixSearch() {
	}

	private final static Logger log = LoggerFactory.getLogger(PrefixSearch.class);

	public static int indexOfPrefix(String[] list, String prefix) {
		int matchedIndex = -1;

		for (int i = 0; i < list.length; i++) {
			// The first match wins and ends the loop. Null entries never match, and -1 stays the
			// result when nothing matches.
			if (StringUtils.startsWithIgnoreCase(list[i], prefix)) {
				matchedIndex = i;
				break;
			}
		}

		return matchedIndex;
	}

	public static String valueAfterPrefix(String[] list, String prefix) {
		Validate.notEmpty(list, StringResources.get(""));
		Validate.notEmpty(prefix, StringResources.get(""));

		if (log.isDebugEnabled()) {
			log.debug(StringResources.get("") + prefix + StringResources.get(""));
			for (String s : list) {
				log.debug(s);
			}
		}

		int matchedIndex = indexOfPrefix(list, prefix);
		log.debug(StringResources.get("") + matchedIndex);
		if (matchedIndex < 0) {
			log.info(StringResources.get(""));
			return null;
		}

		String matched = list[matchedIndex];
		log.debug(StringResources.get("") + matched);
		// Only the prefix length is used here. For example, with "name=Bob" and prefix "NAME=", 8
		// − 5 = 3 gives "Bob".
		return StringUtils.right(matched, matched.length() - prefix.length());
	}

}
