/*
 * Contract for one segment that exposes its size, message id and number.
 */
package com.galrelio.media;

public interface Summary {

	public abstract long getSize();

	public abstract String getMessageId();

	public abstract int getNumber();

}
