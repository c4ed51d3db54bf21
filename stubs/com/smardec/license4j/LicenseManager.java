package com.smardec.license4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Properties;

/**
 * Stand-in for license4j's LicenseManager (commercial licence library, not served). It reads licence files, but it
 * never validates a licence: the vendor's signature scheme is not available, so {@link #isValid(License)} refuses
 * every licence.
 */
public final class LicenseManager {

	private static String publicKey;

	private LicenseManager() {
	}

	public static void setPublicKey(final String key) {
		publicKey = key;
	}

	/**
	 * Reads the licence file at the given path.
	 *
	 * @throws LicenseNotFoundException if there is no readable licence file at that path
	 */
	public static License loadLicense(final String path) throws LicenseNotFoundException {
		final File file = new File(path);

		if (!file.isFile()) {
			throw new LicenseNotFoundException("no licence file: " + path);
		}

		final Properties features = new Properties();

		try (InputStream in = new FileInputStream(file)) {
			features.load(in);
		} catch (final IOException ex) {
			throw new LicenseNotFoundException("licence file not readable: " + path, ex);
		}

		return new License(features);
	}

	/**
	 * Would check the licence's signature against the public key. No licence ever validates here.
	 *
	 * @throws GeneralSecurityException if no public key was set
	 */
	public static boolean isValid(final License license) throws GeneralSecurityException {
		if (publicKey == null || publicKey.isEmpty()) {
			throw new GeneralSecurityException("no public key to verify the licence with");
		}

		return false;
	}
}
