/*
 * Describes one artwork entry as a mutable bean: path, url, thumbnail, type, language, resolution,
 * an int rating and a sort position. Six public string constants are looked up once from
 * StringResources when the class initialises and stay fixed afterward. Other code can read those
 * constants without creating an instance.
 */
package com.galrelio.tvdb.model;

import unnamed.StringResources;

public class BannerInfo
{

	private String url;
	public static final String TAG_FIRST;
	private int sortOrder;
	private String path;
	public static final String TAG_SECOND;
	public static final String TAG_THIRD;
	public static final String TAG_FOURTH;
	public static final String TAG_FIFTH;
	public static final String TAG_SIXTH;
	private String language;
	private String type;
	private int id;
	private String thumbnail;
	private String resolution;
	/**
	 * Whole-number rating, 0 until setRating is called.
	 */
	private int rating;

	public BannerInfo()
	{
	}

	public String getLanguage()
	{
		return language;
	}

	public String getType()
	{
		return type;
	}

	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public int getId()
	{
		return id;
	}

	public String getPath()
	{
		return path;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public String getUrl()
	{
		return url;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public void setResolution(String resolution)
	{
		this.resolution = resolution;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
	}

	/**
	 * Runs once when the class loads. If any lookup here throws, the JVM reports
	 * ExceptionInInitializerError and the class cannot be used afterward.
	 */
	static
	{
		TAG_SECOND = StringResources.get("");
		TAG_SIXTH = StringResources.get("");
		TAG_FIFTH = StringResources.get("");
		TAG_FOURTH = StringResources.get("");
		TAG_THIRD = StringResources.get("");
		TAG_FIRST = StringResources.get("");
	}
}
