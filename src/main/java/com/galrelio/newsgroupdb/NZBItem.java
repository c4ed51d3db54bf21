/*
 * Represents one newsgroup post by its article identifier, title, post date and group, with an
 * optional linked Episode. Items round-trip through a four-field delimited string:
 * toDelimitedString writes the article, title, epoch milliseconds and group in that order, and
 * fromDelimitedString reads the same positions back. The title drives parsing: getNumberOfPost
 * pulls an integer from between two marker strings, and isEpisodeMatch cuts a candidate series
 * name out of the title and compares it with the episode's series search words. Equality and hash
 * code depend on the article alone.
 */
package com.galrelio.newsgroupdb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class NZBItem implements Serializable {

	/**
	 * Field positions in the delimited form; NO_INDEX is both the article position and the
	 * not-found threshold in getNumberOfPost.
	 */
	private static final int THIRD_PART_INDEX = 3;
	private static final int FIRST_PART_INDEX = 1;
	private static final int NO_INDEX = 0;
	private static final Logger log = LoggerFactory
			.getLogger(NZBItem.class);
	private String	title ;
	private String article = null;
	private Date postDate;
	private String	newsGroup ;
	private Episode episode = null;
	private static final long serialVersionUID = -5228564174102694101L;
	private static final String delimiter = StringResources.get("");
	private static final int SECOND_PART_INDEX = 2;


	/**
	 * Field order here must match the indices read by fromDelimitedString; a null post date makes
	 * getTime throw NullPointerException.
	 */
	public String toDelimitedString() {
		List<String> parts;
		parts = new ArrayList<String>();
		parts.add(getArticle());
		parts.add(getTitle());
		parts.add(Long.toString(getPostDate().getTime()));
		parts.add(newsGroup);
		return StringUtils.join(parts,StringResources.get(""));
	}

public void setArticle(String article) {
	this.article = article;
}
public void setTitle(String title) {
	// Titles longer than 500 characters are logged and cut, so a 620-character title keeps only
	// characters 0 to 499.
	if(title.length()>500){
		log.warn(StringResources.get("")+title);
		title= title.substring(0,500);
	}
	this.title = title;
}

/**
 * Uses only the article, matching equals, so items with the same article hash alike whatever their
 * title or date.
 */
public int hashCode() {
	return new HashCodeBuilder(13, 65).append(article).toHashCode();
}

	public NZBItem() {
		newsGroup = null;
		postDate = null;
		title = null;
	}

	public String toString() {
		return new ToStringBuilder(this).append(article).append(newsGroup)
				.append(postDate).append(title).toString();
	}

	public Episode getEpisode() {
		return episode;
	}

	public String getArticle() {
		return article;
	}

	/**
	 * True only when the marker occurs after position 0; a marker found only at the very start (0)
	 * or not at all (-1) gives false.
	 */
	public boolean isFirstItem() {
		return (getTitle().lastIndexOf(StringResources.get("")) > 0);

	}

	public int getNumberOfPost() throws InvalidPostStringException {
		String firstMarker;
		String secondMarker;
		firstMarker = StringResources.get("");
		secondMarker = StringResources.get("");
		log.info(StringResources.get("") + title);
		// Index just past the first character of the first marker; an absent marker gives -1 + 1 =
		// 0, which the check below rejects.
		int partNumberIndex = title.indexOf(firstMarker)+1;
		log.debug(StringResources.get("") + partNumberIndex);
		if (partNumberIndex <= NO_INDEX) {
			log.warn(StringResources.get(""));
			throw new InvalidPostStringException(title);
		}
		// The search starts at the number, so an occurrence of the second marker earlier in the
		// title is not used.
		int secondMarkerIndex = title.indexOf(secondMarker,partNumberIndex);
		log.debug(StringResources.get("") + secondMarkerIndex);
		if (secondMarkerIndex < NO_INDEX) {
			log.warn(StringResources.get(""));
			throw new InvalidPostStringException(title);
		}
		log.debug(StringResources.get("") + title.length());
		log.debug(StringResources.get("") + partNumberIndex);
		int startIndex = partNumberIndex;
		// The text between the two positions must be a plain integer: with the first marker at 10
		// and the second found at 13, characters 11 and 12 are parsed.
		String partString = title.substring(startIndex, secondMarkerIndex);
		int numberOfParts = -1;
		try {
			numberOfParts = Integer.parseInt(partString);
		} catch (NumberFormatException exception) {
			throw new InvalidPostStringException(exception, article);
		}
		log.info(StringResources.get("") + numberOfParts);
		return numberOfParts;
	}

	public String getNewsGroup() {
		return newsGroup;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals an NZBItem; two items
	 * with null articles compare equal.
	 */
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (getClass() != other.getClass()) {
			return false;
		}
		NZBItem that = (NZBItem) other;
		return new EqualsBuilder().append(article, that.article).isEquals();
	}

	public boolean isEpisodeMatch(Episode episode) {
		String lowerCaseTitle = getTitle().toLowerCase();
		// Uses the last occurrence of the end marker; without one no name can be cut out and the
		// match fails.
		int lastIndex = lowerCaseTitle.lastIndexOf(StringResources.get(""));
		if (lastIndex < 0) {
			log.info(StringResources.get(""));
			return false;
		}
		// Searches backwards from the end marker for the marker that opens the name.
		int nameStartIndex = lowerCaseTitle.lastIndexOf(StringResources.get(""), lastIndex);
		if (nameStartIndex < 0) {
			log.info(StringResources.get(""));
			return false;
		}

		// The candidate runs from just after the opening marker to four characters past the start
		// of the end marker, then has one string replaced with another.
		String possibleSeriesName = lowerCaseTitle.substring(
				nameStartIndex + 1, lastIndex + 4).replace(StringResources.get(""),
				StringResources.get(""));
		// Prefers the series' explicit name strings and only splits the series name on whitespace
		// when that set is empty.
		String[] splitSeriesNames =  episode.getSeries()
			.getStringsInName().<String> toArray(
					new String[0]);
		if (splitSeriesNames.length == 0) {
			splitSeriesNames = StringUtils.split(episode.getSeries()
					.getName());
		}
		boolean foundMatch = false;
		// A single search word that starts the candidate, ignoring case, is enough for a match.
		for (String aSeriesName : splitSeriesNames) {
			boolean match = StringUtils.startsWithIgnoreCase(
					possibleSeriesName, aSeriesName);
			if (match) {
				foundMatch = true;
				break;
			}
		}
		return foundMatch;
	}

	public void setNewsGroup(String newsGroup) {
		this.newsGroup = newsGroup;
	}

	public void setEpisode(Episode episode) {
		this.episode = episode;
	}

	/**
	 * Needs at least four fields: fewer raise ArrayIndexOutOfBoundsException and a non-numeric
	 * third field raises NumberFormatException. StringUtils.split drops empty fields, so an empty
	 * field shifts every later one. The title still goes through the 500-character cap in
	 * setTitle.
	 */
	public static NZBItem fromDelimitedString(String input){
		NZBItem item = new NZBItem();
		String [] bits = StringUtils.split(input,StringResources.get(""));
		item.setTitle(bits[FIRST_PART_INDEX]);
		item.setArticle(bits[NO_INDEX]);
		item.setPostDate(new Date(Long.parseLong(bits[SECOND_PART_INDEX])));
		item.setNewsGroup(bits[THIRD_PART_INDEX]);
		return item;
	}

	public Date getPostDate() {
		return postDate;
	}

	public String getTitle() {
		return title;
	}

	public void setPostDate(Date postDate) {
		this.postDate = postDate;
	}

}
