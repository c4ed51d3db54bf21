package unnamed;

/**
 * Lookup of the program's hidden strings. Each method returns its argument unchanged.
 */
public final class StringResources {

	private StringResources() {
	}

	public static String get(String value) {
		return value;
	}

	public static String implement(String value) {
		return value;
	}

	public static String getString(String value) {
		return value;
	}

	public static String decode(String value) {
		return value;
	}

	public static String resolve(String value) {
		return value;
	}
}
