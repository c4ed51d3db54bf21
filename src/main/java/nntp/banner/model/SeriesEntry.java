/*
 * Declares one tracked series: name and destination with setters, an Alias list with add, remove
 * and count, its Series, a File match test and property-change listeners; extending raw Comparable
 * lets entries be sorted.
 */
package nntp.banner.model;

import com.galrelio.newsgroupdb.Series;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

/**
 * One tracked series in the series panel.
 */
public interface SeriesEntry extends Comparable {

	File getDestination();

	void setDestination(File location);

	boolean matchesFile(File file);

	void addAlias(Alias alias);

	void removeAlias(Alias alias);

	List<Alias> getAliases();

	int getAliasCount();

	String getName();

	void setName(String name);

	Series getSeries();

	void addPropertyChangeListener(PropertyChangeListener l);

	void removePropertyChangeListener(PropertyChangeListener l);
}
