package com.galrelio.media;

import java.util.List;

public interface Show {

	public abstract String getTitle();

	public abstract long getDuration();

	public abstract Named getPrimary();

	public abstract List<Named> getItems();

	public abstract String getOverview();

	public abstract int getYear();

	public abstract Summary getItem(int i) throws IndexOutOfBoundsException;


}
