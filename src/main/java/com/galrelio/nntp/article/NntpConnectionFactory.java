package com.galrelio.nntp.article;

/**
 * Creates news-server connections.
 */
public final class NntpConnectionFactory {

	private NntpConnectionFactory() {
	}

	/**
	 * @param settings where and how to reach the server
	 * @return a new, not yet opened connection
	 */
	public static NntpConnection create(final ConnectionSettings settings) {
		return new NntpConnection(settings);
	}
}
