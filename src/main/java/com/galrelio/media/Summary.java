package com.galrelio.media;

public interface Summary {

	public abstract long getSize();

	public abstract String getLabel();

	public abstract int getCount();

}
