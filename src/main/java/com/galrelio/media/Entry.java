package com.galrelio.media;

public interface Entry {

	public abstract String getName();

	public abstract int getId();

	public abstract Show getItem(int i) throws IllegalArgumentException;

	public abstract long getTimestamp();

}
