package unnamed;

/**
 * Lookup of the program's hidden strings. Returns its argument unchanged.
 */
public final class a {

	private a() {
	}

	public static String a(String value) {
		return value;
	}
}
