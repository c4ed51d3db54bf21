package com.galrelio.nntp.article;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.net.nntp.NNTPClient;
import org.apache.commons.net.nntp.NNTPReply;
import org.apache.commons.net.nntp.NewsgroupInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.galrelio.newsgroupdb.Header;

/**
 * One connection to the news server (one socket), reached with the host, port and login of the settings.
 */
public class ServerSettings {

	private static final Logger log = LoggerFactory.getLogger(ServerSettings.class);
	private static final int TIMEOUT_MILLIS = 30000;
	private final ConnectionSettings settings;
	private final NNTPClient client = new NNTPClient();
	private String group = null;                      // the selected newsgroup
	private long firstArticle = 0;
	private long highArticle = 0;

	ServerSettings(final ConnectionSettings settings) {
		Validate.notNull(settings);
		this.settings = settings;
	}

	/**
	 * Opens the connection and logs in when the settings carry a user name.
	 * @return true == connected (or already connected), false == refused or unreachable
	 */
	public synchronized boolean connect() {
		if (client.isConnected()) return true;
		try {
			client.setConnectTimeout(TIMEOUT_MILLIS);
			client.setDefaultTimeout(TIMEOUT_MILLIS);
			if (settings.isSecure()) client.setSocketFactory(SSLSocketFactory.getDefault());
			client.connect(settings.getServerHost(), settings.getPort());
			if (!NNTPReply.isPositiveCompletion(client.getReplyCode())
					|| (StringUtils.isNotEmpty(settings.getUsername())
							&& !client.authenticate(settings.getUsername(), settings.getPassword()))) {
				log.warn(client.getReplyString());
				disconnect();
				return false;
			}
			group = null;
			return true;
		} catch (IOException ex) {
			log.warn(settings.getServerHost(), ex);
			disconnect();
			return false;
		}
	}

	/**
	 * Connects, trying up to the given number of times.
	 * @param delayMillis the pause between two tries
	 * @param attempts the number of tries
	 * @return true == connected, false == every try failed
	 */
	public boolean connect(final int delayMillis, final int attempts) {
		for (int attempt = 1; attempt <= attempts; attempt++) {
			if (connect()) return true;
			if (attempt == attempts) break;
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return false;
	}

	/** Logs out and closes the socket; does nothing when not connected. */
	public synchronized void disconnect() {
		if (!client.isConnected()) return;
		try {
			client.logout();
		} catch (IOException ex) {
			log.debug(settings.getServerHost(), ex);
		}
		try {
			client.disconnect();
		} catch (IOException ex) {
			log.debug(settings.getServerHost(), ex);
		}
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	/**
	 * Selects a newsgroup and takes its first and last article numbers.
	 * @return true == selected, false == no such group or no connection
	 */
	public synchronized boolean selectGroup(final String name) {
		if (StringUtils.isEmpty(name) || !connect()) return false;
		if (name.equals(group)) return true;
		final NewsgroupInfo info = new NewsgroupInfo();
		try {
			if (!client.selectNewsgroup(name, info)) return false;
		} catch (IOException ex) {
			log.warn(name, ex);
			return false;
		}
		group = name;
		firstArticle = info.getFirstArticleLong();
		highArticle = info.getLastArticleLong();
		return true;
	}

	/**
	 * Opens an article (ARTICLE command). The reader must be read to its end or closed before the next command.
	 * @param messageId the message id, in angle brackets
	 * @return the article's lines, null == no such article
	 */
	public synchronized Reader openArticle(final String messageId) throws IOException {
		if (!connect()) throw new IOException(settings.getServerHost());
		return client.retrieveArticle(messageId);
	}

	/**
	 * Fetches the overview headers (XOVER) of an article range of the selected group.
	 */
	public synchronized List<Header> fetchHeaders(final long first, final long last) throws IOException {
		if (group == null) throw new IOException(settings.getServerHost());
		return new ArticleHeaderFetcher(client, group).fetchHeaders(first, last);
	}

	/** @return the first article number of the selected group */
	public long getFirstArticleNumber() {
		return firstArticle;
	}

	/** @return the last (highest) article number of the selected group */
	public long getHighArticleNumber() {
		return highArticle;
	}
}
