/*
 * Tests feed loading against the localhost server from TestFeeds and the database from
 * TestDatabase, both started once for the class. FeedListPresenter loads a feed into a tree node
 * on the Swing event thread. waitUntilLoaded polls the presenter's loading flag there until the
 * load ends, and the tree is then checked for the feed's two items. Other tests check that feeds
 * and items are found in mixed lists by equality, that an unreachable feed or a non-RSS page fails
 * on refresh, and that removing a node deletes the stored feed.
 */
package nntp.feed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import nntp.MainWindow.mvc.FileConsumer;
import nntp.e.tree.FeedNode;
import nntp.e.tree.FeedTreeModels;
import nntp.e.tree.UserObjectNode;

import org.jdesktop.swingx.treetable.TreeTableNode;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;
import com.galrelio.newsgroupdb.dao.TestDatabase;
import com.sun.cnpi.rss.parser.RssParserException;

public class FeedsTest {

	static URI base;

	@BeforeClass
	public static void serveFeed() throws IOException {
		base = TestFeeds.start();
		TestDatabase.start();
	}

	/**
	 * Builds a tree model holding only this feed and returns the root's first child, the node for
	 * it.
	 */
	static FeedNode node(FeedSource feed) {
		return (FeedNode) ((TreeTableNode) FeedTreeModels.createModel(Collections.singletonList(feed)).getRoot())
				.getChildAt(0);
	}

	/**
	 * Runs call on the event thread and waits for it; get rethrows any exception of the call
	 * wrapped in an ExecutionException.
	 */
	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	static void waitUntilLoaded(final FeedsController controller) throws Exception {
		Callable<Boolean> loading = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return controller.isLoading();
			}
		};
		// Polls every 20 ms for at most 10 seconds; the assert after the loop fails the test if
		// loading never ended.
		for (long end = System.currentTimeMillis() + 10000; onEdt(loading) && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertFalse(onEdt(loading));
	}

	@Test
	public void theFeedManagerLoadsAFeedsItemsIntoItsTree() throws Exception {
		final FeedNode node = node(FeedFactory.createFeed("feed", base.resolve("feed.xml"), 1L));
		final FeedsController controller = new FeedListPresenter(new FileConsumer() {
			@Override
			public void accept(File file) {
			}
		});
		onEdt(new Callable<Void>() {
			@Override
			public Void call() {
				// loadFeed runs on the event thread, and the load may still be going when this
				// returns, hence the wait below.
				controller.loadFeed(node);
				return null;
			}
		});
		waitUntilLoaded(controller);

		// feed.xml serves two items, Other.Programme.S01E01 and then Show.S01E02, so child 1 is
		// the show item.
		assertEquals(2, node.getChildCount());
		FeedItem second = (FeedItem) ((UserObjectNode<?>) node.getChildAt(1)).getUserObject();
		assertEquals(base.resolve("show.nzb"), second.getUri());

		// Refreshing the same feed again must not add its items a second time: the count stays 2.
		node.getFeed().refresh();
		assertEquals(2, node.getChildCount());
	}

	@Test
	public void feedsAndItemsAreFoundInMixedLists() throws Exception {
		FeedSource feed = FeedFactory.createFeed("feed", base.resolve("feed.xml"), 1L);
		feed.refresh();
		// indexOf calls equals on its argument against each element in turn, so a FeedItem or feed
		// must not match the null, the string or each other.
		List<Object> mixed = Arrays.asList(null, "feed", feed.getItem(0), feed);

		assertEquals(2, mixed.indexOf(feed.getItem(0)));
		assertEquals(3, mixed.indexOf(feed));
	}

	@Test
	public void feedsThatCannotBeFetchedOrReadFail() throws Exception {
		try {
			// missing.xml has no handler on the server, so the fetch fails with an IOException.
			FeedFactory.createFeed("missing", base.resolve("missing.xml"), 2L).refresh();
			fail();
		} catch (IOException expected) {
		}
		try {
			// page.html is fetched but is not RSS, so parsing fails instead.
			FeedFactory.createFeed("page", base.resolve("page.html"), 3L).refresh();
			fail();
		} catch (RssParserException expected) {
		}
	}

	@Test
	public void theFeedManagerRemovesAStoredFeed() throws Exception {
		RssFeed stored = new RssFeed();
		stored.setName("old");
		stored.setUrl(base.resolve("feed.xml"));
		NewsGroupDao.saveRssItem(stored);

		// A null file consumer is passed here; this test handles no file.
		final FeedsController controller = new FeedListPresenter(null);
		controller.removeFeed(node(FeedFactory.createFeed(stored.getName(), stored.getUrl(), stored.getId())));

		assertNull(NewsGroupDao.getRSSFeedFromID(stored.getId()));
		waitUntilLoaded(controller);
	}
}
