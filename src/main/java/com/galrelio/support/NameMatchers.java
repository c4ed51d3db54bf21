package com.galrelio.support;

/**
 * Comparisons of a name against several candidates.
 */
public final class NameMatchers {

	private NameMatchers() {
	}

	/**
	 * @return whether the value equals any of the candidates, ignoring case
	 */
	public static boolean equalsAny(String value, String... candidates) {
		for (String candidate : candidates) {
			if (candidate.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}
}
