package com.galrelio.tvdb;

import com.galrelio.tvdb.model.EpisodeInfo;
import com.galrelio.tvdb.model.KeyPair;
import com.galrelio.tvdb.model.LanguageInfo;
import com.galrelio.tvdb.model.SeriesData;
import com.galrelio.tvdb.model.SeriesInfo;
import com.galrelio.tvdb.model.ShowBundle;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;

public interface SeriesApi {

	
	List<KeyPair> getUpdates(Date time) throws ApiException;

	URL getBannerUrl(String url) throws MalformedURLException;

	
	EpisodeInfo getSeriesZip(int season, LanguageInfo lang)
			throws ApiException;

	ShowBundle getDefaultZip(int episode) throws ApiException;

	ShowBundle getZip(int episode, LanguageInfo lang) throws ApiException;


	EpisodeInfo getSeriesZipByLanguage(int season, String lang)
			throws ApiException;


	SeriesData getSeriesFull(String lang) throws ApiException;


	SeriesInfo getEpisode(int episode) throws ApiException;


	ShowBundle getEpisodeZip(int episode, String lang) throws ApiException;
}
