package unnamed;

/**
 * Lookup of the program's hidden strings. Returns its argument unchanged.
 */
public final class StringDecoder {

	private StringDecoder() {
	}

	public static String decode(String value) {
		return value;
	}
}
