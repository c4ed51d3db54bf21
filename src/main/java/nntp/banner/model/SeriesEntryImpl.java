/*
 * Wraps one database series as a catalog entry, delegating name, destination and alias storage to
 * it and persisting alias changes through the DAO. Its main job is deciding whether a downloaded
 * file belongs to the series: after a marker check and a file filter, the file name must contain
 * every alias. Name and destination changes fire property events to registered listeners. Ordering
 * compares names case-insensitively, while equality and hash use the exact name.
 */
package nntp.banner.model;

import com.galrelio.events.FileFilters;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

class SeriesEntryImpl implements SeriesEntry {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);

	private static final Logger logger = LoggerFactory
			.getLogger(SeriesEntryImpl.class);

	private Series series;

	@Override
	public File getDestination() {
		return this.series.getDestinationLocation();
	}

	@Override
	public boolean matchesFile(File file) {

		// Names that contain the decoded marker text, compared in lower case, are rejected before
		// the file filter runs.
		if(file.getName().toLowerCase().contains(StringDecoder.decode(""))){
			logger.debug(file.getName() + StringDecoder.decode(""));
			return false;
		}
		
		if (FileFilters.accept(file)) {
			return matchesName(file.getName());
		} else {
			return false;
		}
	}

	@Override
	public void addAlias(Alias alias) {
		Validate.notNull(alias, StringDecoder.decode(""));
		NewsGroupDao.addStringInNameToSeries(this.series, alias.getValue());
	}

	private boolean matchesName(String candidate) {

		Validate.notEmpty(candidate, StringDecoder.decode(""));

		// Counts the aliases found anywhere in the candidate, ignoring case, and matches only when
		// all of them are found. With aliases foo and bar, Foo.Bar.S01E02.mkv scores 2 of 2 and
		// matches, while Foo.S01E02.mkv scores 1 of 2 and does not. A series with no aliases
		// scores 0 of 0 and matches every accepted file.
		int matchCount = 0;
		logger.debug(StringDecoder.decode("") + getAliasCount());
		Iterator<String> iterator = this.series.getStringsInName().iterator();
		while (iterator.hasNext()) {
			String currentName = iterator.next();

			if (StringUtils.containsIgnoreCase(candidate, currentName)) {
				matchCount++;
				logger.debug(StringDecoder.decode("") + matchCount);
			} else {
				logger.debug(String.format(StringDecoder
						.decode(""),
						currentName, candidate));
			}
		}

		logger
				.debug(String
						.format(
								StringDecoder
										.decode(""),
								matchCount, getAliasCount()));

		boolean result = matchCount == getAliasCount();

		logger.info(StringDecoder.decode("") + result
				+ StringDecoder.decode(""));

		return result;
	}

	@Override
	public int compareTo(Object argument) {

		if (argument == null) {
			throw new NullPointerException(StringDecoder.decode(""));
		} else if (argument instanceof SeriesEntry) {

			SeriesEntryImpl that = (SeriesEntryImpl) argument;
			// Compares lowercased names, so a sorted set orders entries alphabetically without
			// regard to case.
			return new CompareToBuilder().append(getName().toLowerCase(),
					that.getName().toLowerCase()).toComparison();

		} else {
			throw new IllegalArgumentException(StringDecoder
					.decode(""));
		}
	}

	@Override
	public void removeAlias(Alias alias) {
		NewsGroupDao.removeStringInNameFromSeries(this.series, alias.getValue());
	}

	public SeriesEntryImpl(Series series) {
		this.series = series;
	}

	@Override
	public void setName(String argument) {

		logger.info(StringDecoder.decode("") + argument);

		Validate.notEmpty(argument, StringDecoder
				.decode(""));
		String oldValue = getName();

		this.series.setName(argument);

		this.changeSupport.firePropertyChange(StringDecoder.decode(""),
				oldValue, getName());
	}

	@Override
	public int getAliasCount() {
		return this.series.getStringsInName().size();
	}

	public String toString() {
		return getName();
	}

	@Override
	public void setDestination(File location) {

		File old = getDestination();

		Validate.notNull(location, StringDecoder
				.decode(""));
		// Validation comes before the write, so a null or non-directory location throws
		// IllegalArgumentException and leaves the series unchanged.
		Validate.isTrue(location.isDirectory(), StringDecoder
				.decode(""));

		this.series.setDestinationLocation(location);

		this.changeSupport.firePropertyChange(StringDecoder.decode(""),
				old, getDestination());

	}

	@Override
	public List<Alias> getAliases() {
		List<Alias> list = new ArrayList<Alias>();

		Iterator<String> iter = this.series.getStringsInName().iterator();
		while (iter.hasNext()) {
			String currentName = iter.next();
			// Builds fresh wrappers on each call, so editing a returned alias does not change the
			// stored strings; addAlias and removeAlias do that. A stored empty string would make
			// AliasImpl throw.
			list.add(new AliasImpl(currentName));
		}

		return list;
	}

	/**
	 * @return the series
	 */
	@Override
	public Series getSeries() {
		return this.series;
	}

	/**
	 * Splits the name and adds each part as an alias.
	 */
	private void splitIntoAliases() {
		// Each piece of the name, split by the decoded separator pattern, is persisted as its own
		// alias through addAlias.
		for (String current : getName().split(StringDecoder.decode(""))) {
			addAlias(new AliasImpl(current));
		}
	}

	public SeriesEntryImpl(String name) {

		this.series = new Series();

		setName(name);
		splitIntoAliases();
	}

	/**
	 * Adds a PropertyChangeListener to the listener list.
	 * 
	 * @param l
	 *            The listener to add.
	 */
	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		this.changeSupport.addPropertyChangeListener(l);
	}

	public int hashCode() {
		return new HashCodeBuilder(43, 1134321232).append(
				this.series.getName()).toHashCode();
	}

	@Override
	public String getName() {
		return this.series.getName();
	}

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 * 
	 * @param l
	 *            The listener to remove.
	 */
	@Override
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		this.changeSupport.removePropertyChangeListener(l);
	}

	public boolean equals(Object object) {

		if (object == null) {
			return false;
		} else if (getClass() != object.getClass()) {
			return false;
		}

		SeriesEntryImpl that = (SeriesEntryImpl) object;

		return new EqualsBuilder().append(this.series.getName(),
				that.series.getName()).isEquals();
	}

}
