/*
 * Lookup interface for series, episodes, zipped series bundles per language, banner URLs and lists
 * of changes since a given time. SeriesClient implements it and ApiFactory creates instances.
 * Every lookup reports failures as ApiException except getBannerUrl, which only throws
 * MalformedURLException.
 */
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

	URL getBannerUrl(String path) throws MalformedURLException;

	
	EpisodeInfo getEpisode(int episodeId, LanguageInfo lang)
			throws ApiException;

	ShowBundle getDefaultZip(int seriesId) throws ApiException;

	ShowBundle getZip(int seriesId, LanguageInfo lang) throws ApiException;


	EpisodeInfo getEpisodeByLanguage(int episodeId, String lang)
			throws ApiException;


	SeriesData searchSeries(String name) throws ApiException;


	SeriesInfo getSeries(int seriesId) throws ApiException;


	ShowBundle getSeriesZip(int seriesId, String lang) throws ApiException;
}
