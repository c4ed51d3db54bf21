package com.smardec.license4j;

/**
 * Stand-in for license4j's LicenseNotFoundException (commercial licence library, not served): no licence could be
 * read from the given place.
 */
public class LicenseNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseNotFoundException(final String message) {
		super(message);
	}

	public LicenseNotFoundException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
