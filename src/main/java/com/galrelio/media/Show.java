/*
 * Contract for a file with a subject, size, groups, a file name and indexed Summary segments.
 */
package com.galrelio.media;

import java.util.List;

public interface Show {

	public abstract String getSubject();

	public abstract long getSize();

	public abstract Named getGroup();

	public abstract List<Named> getGroups();

	public abstract String getFileName();

	public abstract int getSegmentCount();

	public abstract Summary getSegment(int i) throws IndexOutOfBoundsException;


}
