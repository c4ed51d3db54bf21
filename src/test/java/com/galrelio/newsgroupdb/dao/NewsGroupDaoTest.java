/*
 * Runs NewsGroupDao against the database started once for the class by TestDatabase. It saves and
 * reads series, episodes and RSS feeds, and deletes a series with its episodes. It also checks
 * that each failing write throws a RuntimeException and leaves no transaction open in the session
 * factory's current session.
 */
package com.galrelio.newsgroupdb.dao;

import static org.junit.Assert.*;

import java.net.URI;

import org.apache.commons.lang.StringUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.NZBServerType;
import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.persistence.SessionFactoryHolder;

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
		// save assigns the id.
		assertNotNull(series.getId());
		Episode episode = TestDatabase.storeEpisode(series, 1, 1, false);

		RssFeed feed = new RssFeed();
		feed.setName("feed");
		feed.setUrl(new URI("http://localhost/feed"));
		NewsGroupDao.saveRssItem(feed);

		// Read back by id, the feed equals the saved one.
		assertEquals(feed, NewsGroupDao.getRSSFeedFromID(feed.getId()));
		Episode stored = NewsGroupDao.getEpisode(episode.getId());
		assertEquals("Episode 1", stored.getEpisodeName());
		// The loaded episode refers to the saved series, server type included.
		assertEquals(series.getId(), stored.getSeries().getId());
		assertEquals(NZBServerType.SpearNZB, stored.getSeries().getNzbServerType());

		NewsGroupDao.deleteRssFeedWithID(feed.getId());
		// Reading the deleted id returns null.
		assertNull(NewsGroupDao.getRSSFeedFromID(feed.getId()));
	}

	@Test
	public void anEpisodeWithoutOverviewIsStoredAndRead() {
		Episode episode = TestDatabase.storeEpisode(TestDatabase.storeSeries("Quiet"), 1, 1, false);
		episode.setOverview(null);
		NewsGroupDao.save(episode);
		assertNull(NewsGroupDao.getEpisode(episode.getId()).getOverview());
	}

	@Test
	public void failedWritesLeaveNoTransactionOpen() throws Exception {
		final RssFeed feed = new RssFeed();
		feed.setName("used");
		feed.setUrl(new URI("http://localhost/used"));
		NewsGroupDao.saveRssItem(feed);
		final Series series = TestDatabase.storeSeries("Short");
		series.setRssFeed(feed);
		NewsGroupDao.save(series);
		// A 60-character name, which the series writes below are expected to reject.
		series.setName(StringUtils.repeat("x", 60));
		final RssFeed twin = new RssFeed();
		twin.setName("used");
		// Same name and URL as the stored feed, so saving it is expected to fail.
		twin.setUrl(feed.getUrl());

		failsAndRollsBack(() -> NewsGroupDao.saveSeries(series));
		failsAndRollsBack(() -> NewsGroupDao.save(series));
		failsAndRollsBack(() -> NewsGroupDao.saveRssItem(twin));
		// Deleting the feed while the stored series refers to it is expected to fail, whether by
		// object or by id.
		failsAndRollsBack(() -> NewsGroupDao.delete(feed));
		failsAndRollsBack(() -> NewsGroupDao.deleteRssFeedWithID(feed.getId()));
	}

	private static void failsAndRollsBack(Runnable write) {
		try {
			write.run();
			// fail throws AssertionError, an Error, so the catch below does not hide a write that
			// succeeded.
			fail();
		} catch (RuntimeException expected) {
		}
		// A failed write must leave no active transaction behind.
		assertFalse(SessionFactoryHolder.getSessionFactory().getCurrentSession().getTransaction().isActive());
	}

	@Test
	public void unknownEpisodeIsNull() {
		// An id with no row reads as null rather than throwing.
		assertNull(NewsGroupDao.getEpisode(Long.valueOf(987654321L)));
	}

	@Test
	public void deletingSeriesDeletesItsEpisodes() {
		Series series = TestDatabase.storeSeries("Gone");
		Episode first = TestDatabase.storeEpisode(series, 1, 1, true);
		Episode second = TestDatabase.storeEpisode(series, 1, 2, false);

		// The series is loaded fresh before delete, and afterwards its two episodes are gone as
		// well.
		NewsGroupDao.delete(TestDatabase.load(Series.class, series.getId()));

		assertNull(TestDatabase.load(Series.class, series.getId()));
		assertNull(TestDatabase.load(Episode.class, first.getId()));
		assertNull(TestDatabase.load(Episode.class, second.getId()));
	}

}
