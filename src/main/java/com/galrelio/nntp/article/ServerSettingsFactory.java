package com.galrelio.nntp.article;

/**
 * Creates news-server connections.
 */
public final class ServerSettingsFactory {

	private ServerSettingsFactory() {
	}

	/**
	 * @param settings where and how to reach the server
	 * @return a new, not yet opened connection
	 */
	public static ServerSettings create(final ConnectionSettings settings) {
		return new ServerSettings(settings);
	}
}
