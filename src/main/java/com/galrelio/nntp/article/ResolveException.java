package com.galrelio.nntp.article;

/**
 * Raised when the file name of a header's subject cannot be resolved.
 */
class ResolveException extends Exception {

	private static final long serialVersionUID = -6417352890751628411L;

	public ResolveException(String message, Throwable cause) {
		super(message, cause);
	}
}
