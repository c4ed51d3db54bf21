package com.galrelio.nntp.article;

/**
 * The settings dialog's server test: connects and logs in once.
 */
public final class ConnectionTester {

	private ConnectionTester() {
	}

	/**
	 * @return true == the server took the connection and the login, false == it did not
	 */
	public static boolean testConnection(final ConnectionSettings settings) {
		final ServerSettings connection = ServerSettingsFactory.create(settings);
		try {
			return connection.connect();
		} finally {
			connection.disconnect();
		}
	}
}
