/*
 * Holds a list of BannerInfo that is empty at construction, plus one shared TAG constant read from
 * StringResources when the class loads.
 */
package com.galrelio.tvdb.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringResources;

public class BannerList
{

	public static final String TAG;
	private List<BannerInfo> banners;

	public BannerList()
	{
		banners = new ArrayList();
	}

	public List<BannerInfo> getBanners()
	{
		return banners;
	}

	public void setBanners(List<BannerInfo> banners)
	{
		this.banners = banners;
	}

	static
	{
		TAG = StringResources.get("");
	}
}
