/*
 * Holds one series' metadata as a mutable bean and, through compareTo, orders series by name and
 * then by first air date. The alias and genre lists start empty and are handed out as unmodifiable
 * views. toString prints a multi-line summary of name, poster and site url. Twenty-two public
 * string constants are loaded from StringResources when the class initialises.
 */
package com.galrelio.tvdb.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import unnamed.StringResources;

public class SeriesInfo
	implements Comparable
{

	public static final String TAG_FOURTEENTH;
	private String title;
	public static final String TAG_THIRTEENTH;
	private String language;
	public static final String TAG_FIFTEENTH;
	private String seriesId;
	private String imdbId;
	public static final String TAG_SEVENTH;
	private String overview;
	private Date firstAired;
	private String network;
	private String status;
	private String contentRating;
	public static final String TAG_TENTH;
	private int runtime;
	public static final String TAG_ELEVENTH;
	public static final String TAG_TWELFTH;
	private int episodeCount;
	private String name;
	public static final String TAG_FIRST;
	private String airDay;
	/**
	 * Numeric id, separate from the string seriesId. The two are set independently and never
	 * reconciled.
	 */
	private int id;
	private long lastUpdated;
	private String banner;
	private List<String> genres;
	private String poster;
	private String description;
	private List<String> aliasNames;
	private int seasonCount;
	private String siteUrl;
	public static final String TAG_NINETEENTH;
	/**
	 * Long stored as given and independent of lastUpdated; no clock or unit is applied here.
	 */
	private long fetchedAt;
	public static final String TAG_TWENTIETH;
	public static final String TAG_TWENTY_SECOND;
	public static final String TAG_SECOND;
	/**
	 * Fractional rating, 0.0f until setRating is called.
	 */
	private float rating;
	private List<String> actors;
	private String fanart;
	private String slug;
	private String tagline;
	private int year;
	private String zap2itId;
	private String airsTime;

	/**
	 * Starts both lists empty so that getAliasNames and getGenres can wrap them without hitting
	 * null. All other fields keep Java defaults.
	 */
	public SeriesInfo()
	{
		aliasNames = new ArrayList();
		genres = new ArrayList();
	}

	public void setSeriesId(String seriesId)
	{
		this.seriesId = seriesId;
	}

	public String getOverview()
	{
		return overview;
	}

	public void setOverview(String overview)
	{
		this.overview = overview;
	}

	public String getPoster()
	{
		return poster;
	}

	public int getSeasonCount()
	{
		return seasonCount;
	}

	public Date getFirstAired()
	{
		return firstAired;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public float getRating()
	{
		return rating;
	}

	public int getEpisodeCount()
	{
		return episodeCount;
	}

	public void setFetchedAt(long fetchedAt)
	{
		this.fetchedAt = fetchedAt;
	}

	public String getContentRating()
	{
		return contentRating;
	}

	public void setRuntime(int runtime)
	{
		this.runtime = runtime;
	}

	/**
	 * Validate throws IllegalArgumentException for a null or non-SeriesInfo argument. Names are
	 * compared first, and first air dates break ties. CompareToBuilder places a null value before
	 * a non-null one. For example, two series with the same name that aired in different years
	 * sort with the earlier one first.
	 */
	public int compareTo(Object other)
	{
		Validate.notNull(other, StringResources.get(""));
		Validate.isTrue(other instanceof SeriesInfo, StringResources.get(""));
		SeriesInfo oth = (SeriesInfo)other;
		return (new CompareToBuilder()).append(getName(), oth.getName()).append(getFirstAired(), oth.getFirstAired()).toComparison();
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Stores a read-only view of the caller's list, not a copy, so the caller's later edits still
	 * show. A null argument throws NullPointerException.
	 */
	public void setAliasNames(List<String> aliases)
	{
		aliasNames = Collections.unmodifiableList(aliases);
	}

	public String getImdbId()
	{
		return imdbId;
	}

	public String getSiteUrl()
	{
		return siteUrl;
	}

	public String getBanner()
	{
		return banner;
	}

	public String getTitle()
	{
		return title;
	}

	public void setRating(float rating)
	{
		this.rating = rating;
	}

	public void setPoster(String poster)
	{
		this.poster = poster;
	}

	public void setEpisodeCount(int episodeCount)
	{
		this.episodeCount = episodeCount;
	}

	public void setNetwork(String network)
	{
		this.network = network;
	}

	/**
	 * Stores the caller's list as is, and getGenres wraps it on each read. A null passed here
	 * therefore makes getGenres throw NullPointerException.
	 */
	public void setGenres(List<String> genres)
	{
		this.genres = genres;
	}

	public void setContentRating(String contentRating)
	{
		this.contentRating = contentRating;
	}

	public String getNetwork()
	{
		return network;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getLanguage()
	{
		return language;
	}

	/**
	 * Wraps the list again on every call, so the result rejects modification whether or not
	 * setAliasNames was used.
	 */
	public List<String> getAliasNames()
	{
		return Collections.unmodifiableList(aliasNames);
	}

	public long getLastUpdated()
	{
		return lastUpdated;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setBanner(String banner)
	{
		this.banner = banner;
	}

	public int getRuntime()
	{
		return runtime;
	}

	public String getAirDay()
	{
		return airDay;
	}

	public void setAirDay(String airDay)
	{
		this.airDay = airDay;
	}

	public void setLastUpdated(long lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public void setSiteUrl(String siteUrl)
	{
		this.siteUrl = siteUrl;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public long getFetchedAt()
	{
		return fetchedAt;
	}

	/**
	 * Each call returns a fresh read-only view, which still reflects later changes to the stored
	 * list.
	 */
	public List<String> getGenres()
	{
		return Collections.unmodifiableList(genres);
	}

	public String toString()
	{
		// MULTI_LINE_STYLE puts each appended value on its own line, and the labels come from
		// StringResources.
		return (new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)).append(StringResources.get(""), getName()).append(StringResources.get(""), getPoster()).append(StringResources.get(""), getSiteUrl()).toString();
	}

	public String getName()
	{
		return name;
	}

	public String getStatus()
	{
		return status;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setFirstAired(Date firstAired)
	{
		this.firstAired = firstAired;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * Returns the same looked-up string for every instance; no field of the series takes part.
	 */
	public String getLabel()
	{
		return StringResources.get("");
	}

	public String getSeriesId()
	{
		return seriesId;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setImdbId(String imdbId)
	{
		this.imdbId = imdbId;
	}

	public void setSeasonCount(int seasonCount)
	{
		this.seasonCount = seasonCount;
	}

	/**
	 * These are declared among the methods, but the static block below still assigns them, as Java
	 * requires for every blank static final field.
	 */
	public static final String TAG_NINTH;
	public static final String TAG_THIRD;
	public static final String TAG_TWENTY_FIRST;
	public static final String TAG_EIGHTH;
	public static final String TAG_EIGHTEENTH;
	public static final String TAG_FOURTH;
	public static final String TAG_SIXTEENTH;
	public static final String TAG_FIFTH;
	public static final String TAG_SIXTH;
	public static final String TAG_SEVENTEENTH;

	/**
	 * Stores the caller's list by reference, without the read-only wrapping applied to aliases.
	 */
	public void setActors(List<String> actors)
	{
		this.actors = actors;
	}

	public void setFanart(String fanart)
	{
		this.fanart = fanart;
	}

	public void setSlug(String slug)
	{
		this.slug = slug;
	}

	public void setTagline(String tagline)
	{
		this.tagline = tagline;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public void setZap2itId(String zap2itId)
	{
		this.zap2itId = zap2itId;
	}

	public String getAirsTime()
	{
		return airsTime;
	}

	/**
	 * Assigns all twenty-two tag constants once when the class loads. A failing lookup surfaces as
	 * ExceptionInInitializerError.
	 */
	static
	{
		TAG_SIXTH = StringResources.get("");
		TAG_TENTH = StringResources.get("");
		TAG_TWENTY_FIRST = StringResources.get("");
		TAG_FOURTEENTH = StringResources.get("");
		TAG_THIRTEENTH = StringResources.get("");
		TAG_FIFTEENTH = StringResources.get("");
		TAG_SEVENTH = StringResources.get("");
		TAG_TWENTIETH = StringResources.get("");
		TAG_SEVENTEENTH = StringResources.get("");
		TAG_SIXTEENTH = StringResources.get("");
		TAG_FOURTH = StringResources.get("");
		TAG_EIGHTH = StringResources.get("");
		TAG_TWENTY_SECOND = StringResources.get("");
		TAG_SECOND = StringResources.get("");
		TAG_NINETEENTH = StringResources.get("");
		TAG_TWELFTH = StringResources.get("");
		TAG_ELEVENTH = StringResources.get("");
		TAG_EIGHTEENTH = StringResources.get("");
		TAG_FIFTH = StringResources.get("");
		TAG_NINTH = StringResources.get("");
		TAG_THIRD = StringResources.get("");
		TAG_FIRST = StringResources.get("");
	}
}
