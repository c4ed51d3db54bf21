/*
 * Checked exception the series lookup code uses to report failures, with the four standard
 * Exception constructors.
 */
package com.galrelio.tvdb;

public class ApiException extends Exception {

	private static final long serialVersionUID = 7347106363471167726L;

	public ApiException(String s) {
		super(s);
	}

	public ApiException(String s, Throwable t) {
		super(s, t);
	}

	public ApiException() {
		super();
	}

	public ApiException(Throwable t) {
		super(t);
	}
}
