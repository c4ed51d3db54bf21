/*
 * Holds the fields of one news article header and turns its date header into a Date. The
 * constructor checks the required strings, cuts off the date text up to a marker, parses the rest,
 * and stores the other values as given. equals and hashCode both use all six stored values,
 * including the parsed date.
 */
package com.galrelio.newsgroupdb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link Header}.
 */
public class HeaderImpl implements Header
{
	// Instance fields
	private final String					newsGroup;
	private static final String				DEFAULT_PREFIX		= unnamed.a.a("");
	private Date							date				= null;
	private static final SimpleDateFormat	dateFormat			= new SimpleDateFormat(unnamed.a.a(""));
	private static final Logger				logger				= LoggerFactory.getLogger(HeaderImpl.class);
	private final String					messageID;
	private final String					subject;
	private final String					articleID;
	private final String					xRef;

	// Constructors
	public HeaderImpl(String subject, String newsGroup, String dateHeader, String messageID, String articleID, String xRef)
	{
		// Validate.notEmpty throws IllegalArgumentException for a null or empty string. xRef is
		// not checked and may be null.
		Validate.notEmpty(subject);
		Validate.notEmpty(newsGroup);
		Validate.notEmpty(dateHeader);
		Validate.notEmpty(messageID);
		Validate.notEmpty(articleID);

		logger.info(unnamed.a.a("") + subject);

		this.subject = subject;
		this.newsGroup = newsGroup;

		// An unparsable date header leaves the date null
		try
		{
			// stripLeadingToken runs first, so any text before the marker is not handed to the
			// parser.
			date = dateFormat.parse(stripLeadingToken(dateHeader));
		}
		catch (ParseException e)
		{
			// The error is logged and not rethrown, so the object is still built and getDate
			// returns null.
			logger.error(unnamed.a.a(""), e);
		}

		this.messageID = messageID;
		this.articleID = articleID;
		this.xRef = xRef;
	}

	// Interface methods
	/**
	 * Returns the id of the news group, to which this header is a part of.
	 * 
	 * @return The newsgroup id.
	 */
	public String getNewsGroup()
	{
		return this.newsGroup;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final HeaderImpl other = (HeaderImpl) obj;
		// Compares the same six fields that hashCode uses, so equal headers have equal hashes. Two
		// headers whose dates both failed to parse match on that field.
		return new EqualsBuilder()
						.append(this.articleID, other.articleID)
						.append(this.date, other.date)
						.append(this.messageID, other.messageID)
						.append(this.newsGroup, other.newsGroup)
						.append(this.subject, other.subject).append(this.xRef, other.xRef)
						.isEquals();
	}

	@Override
	public String toString()
	{
		return new ToStringBuilder(this).append(unnamed.a.a(""), this.articleID)
										.append(unnamed.a.a(""), this.date)
										.append(unnamed.a.a(""), this.messageID)
										.append(unnamed.a.a(""), this.newsGroup)
										.append(unnamed.a.a(""), this.subject)
										.append(unnamed.a.a(""), this.xRef).toString();
	}

	public String getMessageID()
	{
		return this.messageID;
	}

	public Date getDate()
	{
		// Null when the date header could not be parsed.
		return this.date;
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(53, 11).append(this.articleID).append(this.date).append(this.messageID)
											.append(this.newsGroup).append(this.subject).append(this.xRef)
											.toHashCode();
	}

	@Override
	public String getSubject()
	{
		return subject;
	}

	@Override
	public String getXRef()
	{
		return xRef;
	}

	@Override
	public String getArticleID()
	{
		return articleID;
	}

	// Private methods
	// Returns the text after the first occurrence of the marker, or the input unchanged if there is none
	private String stripLeadingToken(String input)
	{
		logger.info(unnamed.a.a("") + input);
		int startIndex;
		// The assignment inside the condition keeps the marker position for the substring below.
		if ((startIndex = input.indexOf(unnamed.a.a(""))) < 0)
		{
			return input;
		}
		// Skips one character at the marker's position. For a marker found at index 4, the result
		// starts at index 5.
		return input.substring(startIndex + 1);
	}

}
