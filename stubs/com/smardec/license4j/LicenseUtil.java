package com.smardec.license4j;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Stand-in for license4j's LicenseUtil (commercial licence library, not served): identifies this machine by the
 * hardware address of its first network interface that has one.
 */
public final class LicenseUtil {

	private LicenseUtil() {
	}

	/**
	 * @return the hardware address of this machine's first non-loopback network interface as hex pairs separated by
	 *         '-', or null if it has none
	 */
	public static String getMacAddress() {
		try {
			final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

			while (interfaces != null && interfaces.hasMoreElements()) {
				final NetworkInterface networkInterface = interfaces.nextElement();

				if (networkInterface.isLoopback()) {
					continue;
				}

				final byte[] address = networkInterface.getHardwareAddress();

				if (address != null && address.length > 0) {
					final StringBuilder result = new StringBuilder();

					for (int i = 0; i < address.length; i++) {
						if (i > 0) {
							result.append('-');
						}

						result.append(String.format("%02X", address[i]));
					}

					return result.toString();
				}
			}
		} catch (final SocketException ex) {
			return null;
		}

		return null;
	}
}
