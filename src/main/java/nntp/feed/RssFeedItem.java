/*
 * Holds one entry read from an RSS feed: title, link, description and a publication Date parsed
 * once, in the constructor, from its text form. Parsing goes through one SimpleDateFormat shared
 * by every instance and locked while in use. Text equal to a fixed string from StringResources,
 * text that fails to parse and null all get the current time instead, so pubDate is never null.
 */
package nntp.feed;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class RssFeedItem implements FeedItem {

	private final String title;

	private final URI link;

	private final String description;

	private final Date pubDate;

	private static final Logger logger = LoggerFactory
			.getLogger(RssFeedItem.class);

	public RssFeedItem(final String title, final URI link, final String description,
			final String stringDate) {
		this.title = title;
		this.link = link;
		this.description = description;

		// Parsed once here; getDate returns this same Date on every call.
		this.pubDate = parseDate(stringDate);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof RssFeedItem)) {
			return false;
		}

		final RssFeedItem item = (RssFeedItem) obj;
		return new EqualsBuilder()
				.appendSuper(super.equals(obj))
				.append(description, item.description)
				.append(link, item.link)
				.append(pubDate, item.pubDate)
				.append(title, item.title)
				.isEquals();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedItem#getDescription()
	 */
	@Override
	public String getDescription() {
		return title;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(519, 143)
				.append(description)
				.append(link)
				.append(pubDate)
				.append(title)
				.toHashCode();
	}

	/**
	 * Static, so one instance serves every item; SimpleDateFormat keeps parsing state in its
	 * fields and is not thread-safe, hence the lock in parseDate.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			StringResources.get(""));

	private Date parseDate(final String stringDate) {
		Date date = null;
		// The constant is the receiver, so a null stringDate fails this test without throwing and
		// reaches the parse, whose NullPointerException is caught below.
		if (StringResources.get("").equals(stringDate)) {
			logger.info(StringResources.get(""));
			date = new Date();
		} else {
			try {
				// feeds load on several worker threads at once
				synchronized (dateFormat) {
					date = dateFormat.parse(stringDate);
				}
				logger.debug(StringResources.get("") + stringDate);
			} catch (final ParseException ex) {
				logger.error(
						StringResources.get("") + stringDate
								+ StringResources.get(""), ex);
				// An unparseable date is logged and replaced by the current time, so the item is
				// dated as if published at the moment it was read.
				date = new Date();
			} catch (final NullPointerException ex) {
				logger.error(StringResources.get(""), ex);
				date = new Date();
			}
		}
		return date;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedItem#getDate()
	 */
	@Override
	public Date getDate() {
		return pubDate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append(StringResources.get(""), title)
				.append(StringResources.get(""), pubDate)
				.append(StringResources.get(""), description)
				.append(StringResources.get(""), link)
				.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedItem#getTitle()
	 */
	@Override
	public String getTitle() {
		return description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedItem#getUri()
	 */
	@Override
	public URI getUri() {
		return link;
	}
}
