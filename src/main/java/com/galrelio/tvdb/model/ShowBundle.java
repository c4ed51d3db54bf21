/*
 * Bundles a SeriesData, a BannerList and an ActorList that are taken from the constructor. Each
 * setter swaps one part without touching the others.
 */
package com.galrelio.tvdb.model;

public class ShowBundle
{

	private ActorList actors;
	private SeriesData seriesData;
	private BannerList banners;

	/**
	 * Stores the three references as given with no null checks, so any part may be null.
	 */
	public ShowBundle(SeriesData seriesData, BannerList banners, ActorList actors)
	{
		this.seriesData = seriesData;
		this.banners = banners;
		this.actors = actors;
	}

	public BannerList getBanners()
	{
		return banners;
	}

	public void setActors(ActorList actors)
	{
		this.actors = actors;
	}

	public SeriesData getSeriesData()
	{
		return seriesData;
	}

	public void setBanners(BannerList banners)
	{
		this.banners = banners;
	}

	public void setSeriesData(SeriesData seriesData)
	{
		this.seriesData = seriesData;
	}

	public ActorList getActors()
	{
		return actors;
	}
}
