package com.galrelio.archive;

/**
 * Raised when a file or its segments cannot be fetched from the news server.
 */
public class DownloadException extends Exception {

	private static final long serialVersionUID = 4381870263117250919L;

	public DownloadException(String message) {
		super(message);
	}

	public DownloadException(String message, Throwable cause) {
		super(message, cause);
	}
}
