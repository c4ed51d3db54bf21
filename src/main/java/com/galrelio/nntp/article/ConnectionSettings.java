package com.galrelio.nntp.article;

/**
 * Where and how to reach the news server.
 */
public interface ConnectionSettings {

	String getServerHost();

	int getPort();

	String getUsername();

	String getPassword();

	boolean isSecure();
}
