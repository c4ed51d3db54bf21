package com.galrelio.tvdb.model;

import com.galrelio.tvdb.data.Language;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringResources;

public class LanguageList
{

	private List<Language> languages;
	public static final String TAG;

	public LanguageList()
	{
		languages = new ArrayList();
	}

	public List<LanguageInfo> getLanguages()
	{
		return (List<LanguageInfo>) (List) languages;
	}

	public void setLanguages(List<LanguageInfo> languages)
	{
		this.languages = (List<Language>) (List) languages;
	}

	static
	{
		TAG = StringResources.get("");
	}
}
