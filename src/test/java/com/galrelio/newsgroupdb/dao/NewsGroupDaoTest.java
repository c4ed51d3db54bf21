package com.galrelio.newsgroupdb.dao;

import static org.junit.Assert.*;

import java.net.URI;

import org.junit.BeforeClass;
import org.junit.Test;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.NZBServerType;
import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.Series;

public class NewsGroupDaoTest {

	@BeforeClass
	public static void startDatabase() {
		TestDatabase.start();
	}

	@Test
	public void storesSeriesEpisodeAndFeedRows() throws Exception {
		Series series = new Series();
		series.setName("Show");
		series.setLastUpdted(1L);
		series.setNzbServerType(NZBServerType.SpearNZB);
		NewsGroupDao.save(series);
		assertNotNull(series.getId());

		Episode episode = new Episode();
		episode.setSeries(series);
		episode.setEpisodeName("Pilot");
		episode.setOverview("");
		episode.setSeasonNumber(1);
		episode.setEpisodeNumber(1);
		episode.setTvdbID(77);
		episode.setLastUpdated(1L);
		episode.setDownloaded(false);
		NewsGroupDao.save(episode);

		RssFeed feed = new RssFeed();
		feed.setName("feed");
		feed.setUrl(new URI("http://localhost/feed"));
		NewsGroupDao.saveRssItem(feed);

		assertEquals("feed", NewsGroupDao.getRSSFeedFromID(feed.getId()).getName());
		Episode stored = NewsGroupDao.getEpisode(episode.getId());
		assertEquals("Pilot", stored.getEpisodeName());
		assertEquals(series.getId(), stored.getSeries().getId());
		assertEquals(NZBServerType.SpearNZB, stored.getSeries().getNzbServerType());
	}
}
