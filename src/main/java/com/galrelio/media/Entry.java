/*
 * Contract for an item that exposes a name, a timestamp and indexed Show files.
 */
package com.galrelio.media;

public interface Entry {

	public abstract String getName();

	public abstract int getFileCount();

	public abstract Show getFile(int i) throws IllegalArgumentException;

	public abstract long getTimestamp();

}
