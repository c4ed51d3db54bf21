/*
 * Wraps a search result for display in a sorted list: it shows the series name, counts two entries
 * as equal when their series ids match, and orders entries by name.
 */
package nntp.search.ui;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import com.galrelio.tvdb.model.SeriesInfo;

class SeriesEntry implements Comparable
{

	/**
	 * Backing field for {@link #getSeries()}.
	 */
	private final SeriesInfo series;

	/**
	 * @return the series
	 */
	public SeriesInfo getSeries() {
		return series;
	}

	/**
	 * Instantiates a new series entry.
	 */
	public SeriesEntry(SeriesInfo series)
	{
		this.series = series;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString()
	{
		return series.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean equals( Object obj )
	{
		if ( obj == null ) { return false; }
		if ( getClass() != obj.getClass() ) { return false; }
		final SeriesEntry other = (SeriesEntry) obj;
		// Only the id counts: two entries with id 42 but different names are equal.
		return new EqualsBuilder()
		.append(this.series.getId(), other.getSeries().getId()).isEquals();
	}

	/**
	 * {@inheritDoc}
	 */
	public int hashCode()
	{
		return new HashCodeBuilder(57, 89)
		.append(this.series.getId())
		.toHashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	public int compareTo(Object o) {
		SeriesEntry other = (SeriesEntry) o;
		// Sorts alphabetically by name; CompareToBuilder puts a null name before non-null ones,
		// and a non-SeriesEntry argument throws ClassCastException.
		return new CompareToBuilder().append(this.getSeries().getName(), other.getSeries().getName()).toComparison();
	}
}
