/*
 * Carries the metadata of a single episode as a mutable bean: season/episode numbers, DVD
 * season/episode numbers, an absolute number, names, credits, a float rating, image references, an
 * air date and two long time values. Callers fill it through setters and read it through getters,
 * and no method computes anything from the fields. The guest star and director lists are stored as
 * read-only views, while the writers list is stored as passed. Twenty-five public string constants
 * are looked up from StringResources once when the class initialises.
 */
package com.galrelio.tvdb.model;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.StringResources;

public class EpisodeInfo
{

	private String overview;
	private String writer;
	public static final String TAG_FIRST;
	public static final String TAG_SECOND;
	public static final String TAG_THIRD;
	public static final String TAG_FOURTH;
	private String filename;
	private String director;
	/**
	 * 0 when never set. Because an int cannot be null, readers cannot tell an unset number from a
	 * real 0; the same holds for every int field here.
	 */
	private int absoluteNumber;
	/**
	 * Pairs with dvdEpisode. It is kept apart from seasonNumber and episodeNumber and is never
	 * derived from them.
	 */
	private int dvdSeason;
	private int dvdEpisode;
	public static final String TAG_FIFTH;
	public static final String TAG_SIXTH;
	public static final String TAG_SEVENTH;
	private String summary;
	public static final String TAG_EIGHTH;
	private int episodeId;
	public static final String TAG_NINTH;
	public static final String TAG_TENTH;
	private String imdbId;
	public static final String TAG_ELEVENTH;
	public static final String TAG_TWELFTH;
	public static final String TAG_THIRTEENTH;
	/**
	 * Fractional rating, 0.0f until setRating is called.
	 */
	private float rating;
	public static final String TAG_FOURTEENTH;
	public static final String TAG_FIFTEENTH;
	private int seasonNumber;
	private String title;
	/**
	 * Null until setGuestStars is called. After that it holds an unmodifiable view, so callers of
	 * getGuestStars cannot add or remove entries.
	 */
	private List<String> guestStars;
	private String productionCode;
	private String imageUrl;
	private String language;
	/**
	 * Set only through setLastUpdated. The class applies no unit or clock to it, and it is
	 * independent of timestamp.
	 */
	private long lastUpdated;
	public static final String TAG_SIXTEENTH;
	public static final String TAG_SEVENTEENTH;
	private String thumbnail;
	private String bannerUrl;
	public static final String TAG_EIGHTEENTH;
	public static final String TAG_NINETEENTH;
	/**
	 * List form of the directing credits, separate from the single director string; the two are
	 * never kept in step.
	 */
	private List<String> directors;
	private String episodeImage;
	public static final String TAG_TWENTIETH;
	public static final String TAG_TWENTY_FIRST;
	public static final String TAG_TWENTY_SECOND;
	public static final String TAG_TWENTY_THIRD;
	private String episodeName;
	private int episodeNumber;
	private long timestamp;
	public static final String TAG_TWENTY_FOURTH;
	/**
	 * Holds the Date reference passed to setFirstAired, not a copy, so later changes to that Date
	 * object show through getFirstAired.
	 */
	private Date firstAired;
	private int seasonId;
	private String credits;
	private String country;
	/**
	 * Stored as the caller's own list, unlike guestStars and directors, so later edits to that
	 * list stay visible here.
	 */
	private List<String> writers;
	private int airsAfterSeason;
	public static final String TAG_TWENTY_FIFTH;

	/**
	 * Leaves every field at its Java default: strings, lists and the date are null, and numbers
	 * are zero.
	 */
	public EpisodeInfo()
	{
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setDirector(String director)
	{
		this.director = director;
	}

	public long getLastUpdated()
	{
		return lastUpdated;
	}

	public void setAbsoluteNumber(int absoluteNumber)
	{
		this.absoluteNumber = absoluteNumber;
	}

	public void setDvdSeason(int dvdSeason)
	{
		this.dvdSeason = dvdSeason;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public void setBannerUrl(String bannerUrl)
	{
		this.bannerUrl = bannerUrl;
	}

	public void setDvdEpisode(int dvdEpisode)
	{
		this.dvdEpisode = dvdEpisode;
	}

	public int getSeasonNumber()
	{
		return seasonNumber;
	}

	public void setEpisodeNumber(int episodeNumber)
	{
		this.episodeNumber = episodeNumber;
	}

	public String getBannerUrl()
	{
		return bannerUrl;
	}

	public String getTitle()
	{
		return title;
	}

	public void setOverview(String overview)
	{
		this.overview = overview;
	}

	public String getImdbId()
	{
		return imdbId;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	/**
	 * Collections.unmodifiableList returns a read-only view, not a copy, so later changes the
	 * caller makes to stars still appear here. A null argument throws NullPointerException.
	 */
	public void setGuestStars(List<String> stars)
	{
		guestStars = Collections.unmodifiableList(stars);
	}

	public String getLanguage()
	{
		return language;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public float getRating()
	{
		return rating;
	}

	public int getDvdEpisode()
	{
		return dvdEpisode;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	/**
	 * Wraps the list the same way as setGuestStars: a read-only view of the caller's list, with
	 * NullPointerException on null.
	 */
	public void setDirectors(List<String> directors)
	{
		this.directors = Collections.unmodifiableList(directors);
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setSeasonNumber(int seasonNumber)
	{
		this.seasonNumber = seasonNumber;
	}

	public void setEpisodeName(String episodeName)
	{
		this.episodeName = episodeName;
	}

	public String getProductionCode()
	{
		return productionCode;
	}

	public String getOverview()
	{
		return overview;
	}

	public void setEpisodeImage(String image)
	{
		episodeImage = image;
	}

	public void setEpisodeId(int episodeId)
	{
		this.episodeId = episodeId;
	}

	public int getEpisodeId()
	{
		return episodeId;
	}

	public Date getFirstAired()
	{
		return firstAired;
	}

	public void setLastUpdated(long lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public String getEpisodeImage()
	{
		return episodeImage;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setProductionCode(String productionCode)
	{
		this.productionCode = productionCode;
	}

	public void setWriter(String writer)
	{
		this.writer = writer;
	}

	public int getDvdSeason()
	{
		return dvdSeason;
	}

	public String getEpisodeName()
	{
		return episodeName;
	}

	public int getAbsoluteNumber()
	{
		return absoluteNumber;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setRating(float rating)
	{
		this.rating = rating;
	}

	public void setImdbId(String imdbId)
	{
		this.imdbId = imdbId;
	}

	public String getDirector()
	{
		return director;
	}

	public String getWriter()
	{
		return writer;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * Returns null if setGuestStars was never called. Otherwise any attempt to modify the result
	 * throws UnsupportedOperationException.
	 */
	public List<String> getGuestStars()
	{
		return guestStars;
	}

	public void setFirstAired(Date firstAired)
	{
		this.firstAired = firstAired;
	}

	public String getSummary()
	{
		return summary;
	}

	public int getEpisodeNumber()
	{
		return episodeNumber;
	}

	public String getFilename()
	{
		return filename;
	}

	/**
	 * Null until setDirectors is called; after that the result rejects modification, as
	 * getGuestStars does.
	 */
	public List<String> getDirectors()
	{
		return directors;
	}

	public void setSeasonId(int seasonId)
	{
		this.seasonId = seasonId;
	}

	public void setCredits(String credits)
	{
		this.credits = credits;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setWriters(List<String> writers)
	{
		this.writers = writers;
	}

	public void setAirsAfterSeason(int airsAfterSeason)
	{
		this.airsAfterSeason = airsAfterSeason;
	}

	/**
	 * Assigns all twenty-five tag constants once when the class loads. A failing lookup surfaces
	 * as ExceptionInInitializerError.
	 */
	static
	{
		TAG_NINETEENTH = StringResources.get("");
		TAG_SIXTEENTH = StringResources.get("");
		TAG_TWELFTH = StringResources.get("");
		TAG_SECOND = StringResources.get("");
		TAG_TWENTIETH = StringResources.get("");
		TAG_EIGHTEENTH = StringResources.get("");
		TAG_NINTH = StringResources.get("");
		TAG_FIRST = StringResources.get("");
		TAG_SEVENTEENTH = StringResources.get("");
		TAG_TWENTY_FIRST = StringResources.get("");
		TAG_SIXTH = StringResources.get("");
		TAG_TWENTY_SECOND = StringResources.get("");
		TAG_TWENTY_FOURTH = StringResources.get("");
		TAG_SEVENTH = StringResources.get("");
		TAG_TWENTY_FIFTH = StringResources.get("");
		TAG_TWENTY_THIRD = StringResources.get("");
		TAG_EIGHTH = StringResources.get("");
		TAG_THIRTEENTH = StringResources.get("");
		TAG_ELEVENTH = StringResources.get("");
		TAG_THIRD = StringResources.get("");
		TAG_FOURTH = StringResources.get("");
		TAG_FIFTH = StringResources.get("");
		TAG_TENTH = StringResources.get("");
		TAG_FOURTEENTH = StringResources.get("");
		TAG_FIFTEENTH = StringResources.get("");
	}
}
