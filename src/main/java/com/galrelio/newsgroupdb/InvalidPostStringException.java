/*
 * Checked exception for a post subject line that cannot be parsed, optionally wrapping the
 * underlying cause, with the offending line kept for the caller to read back.
 */
package com.galrelio.newsgroupdb;

public class InvalidPostStringException extends Exception {

	private static final long serialVersionUID = -3947128302904943626L;
	private final String subjectLine;


	public InvalidPostStringException(final Throwable cause, final String subjectLine) {
		super(cause);
		this.subjectLine = subjectLine;
	}

	public InvalidPostStringException(final String subjectLine) {
		this.subjectLine = subjectLine;
	}

	public String getSubjectLine() {
		return subjectLine;
	}




}
