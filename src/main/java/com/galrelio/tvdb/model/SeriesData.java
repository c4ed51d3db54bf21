package com.galrelio.tvdb.model;

import com.galrelio.tvdb.data.Banner;
import com.galrelio.tvdb.data.Episode;
import com.galrelio.tvdb.data.Series;

import java.util.ArrayList;
import java.util.List;

public class SeriesData
{

	private List<Banner> banners;
	private List<Series> series;
	private long lastUpdated;
	private List<Episode> episodes;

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
		this.banners = (List<Banner>) (List) banners;
	}

	public List<SeriesInfo> getSeries()
	{
		return (List<SeriesInfo>) (List) series;
	}

	public void setEpisodes(List<EpisodeInfo> episodes)
	{
		this.episodes = (List<Episode>) (List) episodes;
	}

	public List<BannerInfo> getBanners()
	{
		return (List<BannerInfo>) (List) banners;
	}

	public void setLastUpdated(long lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public void setSeries(List<SeriesInfo> series)
	{
		this.series = (List<Series>) (List) series;
	}

	public List<EpisodeInfo> getEpisodes()
	{
		return (List<EpisodeInfo>) (List) episodes;
	}
}
