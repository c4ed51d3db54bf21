/*
 * Holds one language entry as a mutable bean with a numeric id, a name and an abbreviation. Three
 * string constants are looked up from StringResources once at class initialisation.
 */
package com.galrelio.tvdb.model;

import unnamed.StringResources;

public class LanguageInfo
{

	public static final String TAG_FIRST;
	private String name;
	/**
	 * 0 until setId is called.
	 */
	private int id;
	private String abbreviation;
	public static final String TAG_SECOND;
	public static final String TAG_THIRD;

	public LanguageInfo()
	{
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAbbreviation()
	{
		return abbreviation;
	}

	public int getId()
	{
		return id;
	}

	public void setAbbreviation(String abbreviation)
	{
		this.abbreviation = abbreviation;
	}

	public String getName()
	{
		return name;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	static
	{
		TAG_FIRST = StringResources.get("");
		TAG_THIRD = StringResources.get("");
		TAG_SECOND = StringResources.get("");
	}
}
