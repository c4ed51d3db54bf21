/*
 * Tests that NZB download tasks find an episode in RSS feeds served on localhost by TestFeeds. A
 * multi-server task fetches the NZB of the item that names the series, moves on to the next feed
 * when an item cannot be downloaded, and returns null when no item names the series. The shared
 * feed is loaded once before all tests. Each test builds a season 1, episode 2 episode with the
 * helper and compares the found file's text with the served NZB. The task factories must throw
 * IllegalArgumentException for series they cannot search.
 */
package nntp.download;

import static org.junit.Assert.*;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import nntp.feed.FeedFactory;
import nntp.feed.FeedSource;
import nntp.feed.TestFeeds;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.Series;

public class EpisodeSourcesTest {

	static FeedSource feed;

	@BeforeClass
	public static void loadFeed() throws Exception {
		URI base = TestFeeds.start();
		// Refreshed once here, so every test searches the same loaded items.
		feed = FeedFactory.createFeed("feed", base.resolve("feed.xml"), 1L);
		feed.refresh();
	}

	/**
	 * Season 1, episode 2 matches the S01E02 item titles that TestFeeds serves.
	 */
	static Episode episode(String seriesName) {
		Series series = new Series();
		series.setName(seriesName);
		Episode episode = new Episode();
		episode.setSeries(series);
		episode.setSeasonNumber(1);
		episode.setEpisodeNumber(2);
		return episode;
	}

	@Test
	public void theTvNzbSourceDownloadsTheNzbOfTheItemThatNamesTheSeries() throws Exception {
		Episode episode = episode("Show");

		EpisodeFile found = NzbTasks.createMultiServerTask(episode, Collections.singletonList(feed)).findEpisode();

		assertSame(episode, found.getEpisode());
		assertEquals(TestFeeds.NZB, FileUtils.readFileToString(found.getFile(), StandardCharsets.UTF_8));
	}

	@Test
	public void theTvNzbSourceTriesTheNextFeedWhenAnItemCannotBeDownloaded() throws Exception {
		// broken.xml lists a Show.S01E02 item whose link, missing.nzb, has no handler on the test
		// server, so the task must fall through to feed, second in the list.
		FeedSource broken = FeedFactory.createFeed("broken", TestFeeds.start().resolve("broken.xml"), 2L);
		broken.refresh();

		EpisodeFile found = NzbTasks.createMultiServerTask(episode("Show"), Arrays.asList(broken, feed)).findEpisode();

		assertEquals(TestFeeds.NZB, FileUtils.readFileToString(found.getFile(), StandardCharsets.UTF_8));
	}

	@Test
	public void aSeriesThatNoItemNamesFindsNothing() throws Exception {
		Episode episode = episode("Absent Show");
		// Giving the series an RSS feed lets the single-server task search; without one it
		// refuses, as the last test shows.
		episode.getSeries().setRssFeed(new RssFeed());

		assertNull(NzbTasks.createMultiServerTask(episode, Collections.singletonList(feed)).findEpisode());
		assertNull(NzbTasks.createSingleServerTask(episode, feed).findEpisode());
	}

	@Test
	public void sourcesRefuseSeriesTheyCannotSearch() throws Exception {
		try {
			NzbTasks.createSingleServerTask(episode("Show"), feed).findEpisode();
			fail("no RSS feed of its own");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// An episode whose series has no NZB category is refused when the task is created,
			// before any search.
			NzbTasks.createNzbTask(episode("Show"));
			fail("no NZB category");
		} catch (IllegalArgumentException expected) {
		}
	}
}
