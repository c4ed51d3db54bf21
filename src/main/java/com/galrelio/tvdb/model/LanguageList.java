/*
 * Holds a list of LanguageInfo that starts empty, so getLanguages returns a list until
 * setLanguages swaps in another. One TAG constant is read from StringResources when the class
 * loads.
 */
package com.galrelio.tvdb.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringResources;

public class LanguageList
{

	private List<LanguageInfo> languages;
	public static final String TAG;

	public LanguageList()
	{
		languages = new ArrayList();
	}

	public List<LanguageInfo> getLanguages()
	{
		return languages;
	}

	public void setLanguages(List<LanguageInfo> languages)
	{
		this.languages = languages;
	}

	static
	{
		TAG = StringResources.get("");
	}
}
