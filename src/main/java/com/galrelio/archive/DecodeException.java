/*
 * Checked exception that carries an integer error code, an offset and a length besides the message
 * and optional cause. All three values are final and are set only by the two constructors.
 */
package com.galrelio.archive;

import unnamed.StringResources;

public class DecodeException extends Exception  {
	
	/**
	 * Unique identifier for evolving attributes of this class
	 */
	private static final long serialVersionUID = -1938741707117769558L;
	private final int errorCode;
	private final int length;
	private final int offset;
	
	public DecodeException(String message, Throwable cause, int errorcode, int offset, int length) {
		
		super(message, cause);
		this.errorCode = errorcode;
		this.offset = offset;
		this.length = length;
	}
	
	public int getErrorCode() {
		
		return errorCode;
	}
	
	public DecodeException(String message, int errorcode, int offset, int length) {
		
		super(message);
		this.errorCode = errorcode;
		this.offset = offset;
		this.length = length;
	}
	
	public int getLength () {
		
		return length;
	}
	
	@Override
	public String toString () {
		
		// The message, error code, offset and length go to the pattern from StringResources in
		// that order, so its placeholders must follow that sequence.
		return String.format(StringResources.get(""),
				this.getMessage(), this.getErrorCode(), this.getOffset(), this.getLength());
	}
	
	public int getOffset () {
		
		return offset;
	}
}
