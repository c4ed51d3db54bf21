/*
 * Groups lists of series entries, banners and episodes together with a long lastUpdated value. All
 * three lists start empty, and each setter replaces its list with the reference passed in.
 */
package com.galrelio.tvdb.model;

import java.util.ArrayList;
import java.util.List;

public class SeriesData
{

	private List<BannerInfo> banners;
	private List<SeriesInfo> series;
	/**
	 * Stored as given; nothing here keeps it in step with the lastUpdated values of the SeriesInfo
	 * or EpisodeInfo entries it holds.
	 */
	private long lastUpdated;
	private List<EpisodeInfo> episodes;

	public SeriesData()
	{
		series = new ArrayList();
		banners = new ArrayList();
		episodes = new ArrayList();
	}

	public long getLastUpdated()
	{
		return lastUpdated;
	}

	public void setBanners(List<BannerInfo> banners)
	{
		this.banners = banners;
	}

	public List<SeriesInfo> getSeries()
	{
		return series;
	}

	public void setEpisodes(List<EpisodeInfo> episodes)
	{
		this.episodes = episodes;
	}

	public List<BannerInfo> getBanners()
	{
		return banners;
	}

	public void setLastUpdated(long lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public void setSeries(List<SeriesInfo> series)
	{
		this.series = series;
	}

	public List<EpisodeInfo> getEpisodes()
	{
		return episodes;
	}
}
