package nntp.eventlog;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.math.NumberUtils;

class LogEntryImpl implements Comparable, LogEntry
{

	/**
	 * the date and time of the entry
	 */
	private final Date timestamp;

	/**
	 * the status type of the entry
	 */
	private final EntryStatus type;

	/**
	 * the label the entry stands for
	 */
	private final String label;

	/**
	 * just a unique serial identifier for serialization
	 */
	private static final long serialVersionUID = 4401394757838641583L;

	private static final String SEPARATOR = unnamed.a.a("");

	/**
	 * public constructor
	 * 
	 * @param type
	 *            is the status type of the event
	 * @param label
	 *            is the label of the log item
	 */
	public LogEntryImpl(EntryStatus type, String label)
	{
		
		Validate.notNull(type, unnamed.a.a(""));
		Validate.notEmpty(label, unnamed.a.a(""));

		this.type = type;

		this.label = label;

		this.timestamp = new Date();
	}

	/**
	 * public constructor
	 * 
	 * @param timestamp
	 *            is the date and time of the entry
	 * @param label
	 *            is the label of the log item
	 * @param type
	 *            is the status type of the event
	 */
	public LogEntryImpl(Date timestamp, String label, EntryStatus type)
	{
		
		Validate.notNull(timestamp, unnamed.a.a(""));
		Validate.notEmpty(label, unnamed.a.a(""));
		Validate.notNull(type, unnamed.a.a(""));

		this.timestamp = timestamp;
		this.label = label;
		this.type = type;
	}

	/**
	 * parses a log entry from its description string
	 * 
	 * @param logItem
	 *            is the description of the entry
	 * @return a new log entry
	 */
	public static LogEntry parse(String logItem)
	{
		Validate.notEmpty(logItem);

		String[] parts = null;
		Validate.isTrue((parts = StringUtils.split(logItem, unnamed.a.a(""))).length == 3, unnamed.a.a(""));

		Validate.isTrue(NumberUtils.isDigits(parts[0]), unnamed.a.a(""));
		Date timestamp = new Date(Long.parseLong(parts[0]));

		EntryStatus type = EntryStatus.valueOf(parts[1]);

		String label = parts[2];

		return new LogEntryImpl(timestamp, label, type);
	}

	/**
	 * @param obj
	 * @return a negative integer, zero, or a positive integer as this object is
	 *         less than, equal to, or greater than the specified object.
	 */
	@Override
	public int compareTo(Object obj)
	{
		LogEntryImpl that = (LogEntryImpl) obj;

		return new CompareToBuilder().append(that.timestamp, this.timestamp).toComparison();
	}

	/**
	 * compares this object to another log entry for equality
	 * 
	 * @param obj
	 *            is an object of type LogEntry
	 * @return true if the two entries are equal
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			throw new NullPointerException(unnamed.a.a(""));

		if (!(obj instanceof LogEntryImpl))
			throw new IllegalArgumentException(unnamed.a.a(""));

		LogEntryImpl that = (LogEntryImpl) obj;

		return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.timestamp, that.timestamp)
				.append(this.label, that.label).append(this.type, that.type).isEquals();
	}

	/**
	 * override hashCode
	 * 
	 * @return hash code
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(4356, 123876).append(this.timestamp).append(this.label).append(this.type)
				.toHashCode();
	}

	/**
	 * returns the timestamp of the log item
	 * 
	 * @return is a date
	 */
	@Override
	public Date getDate()
	{
		return this.timestamp;
	}

	/**
	 * returns the status type of the log item
	 * 
	 * @return is an enum EntryStatus
	 */
	@Override
	public EntryStatus getStatus()
	{
		return this.type;
	}

	/**
	 * returns the label of the log item
	 * 
	 * @return is a string
	 */
	@Override
	public String getName()
	{
		return this.label;
	}

	/**
	 * returns the string representation for the entry
	 * 
	 * @return is a string
	 */	
	@Override
	public String getDescription()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(Long.toString(this.timestamp.getTime())).append(unnamed.a.a(""));
		sb.append(this.type.toString()).append(unnamed.a.a(""));
		sb.append(this.label);

		return sb.toString();
	}

	/**
	 * @return the formatted entry
	 */
	@Override
	public String toString()
	{
		return String
				.format(unnamed.a.a(""), this.timestamp, this.type, this.label);
	}
}
