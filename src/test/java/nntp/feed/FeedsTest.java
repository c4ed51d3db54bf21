package nntp.feed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nntp.e.tree.FeedNode;
import nntp.e.tree.FeedTreeModels;
import nntp.e.tree.UserObjectNode;

import org.jdesktop.swingx.treetable.TreeTableNode;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.cnpi.rss.parser.RssParserException;

public class FeedsTest {

	static URI base;

	@BeforeClass
	public static void serveFeed() throws IOException {
		base = TestFeeds.start();
	}

	@Test
	public void aFeedsItemsLoadIntoTheFeedTree() throws Exception {
		FeedSource feed = new RemoteFeed("feed", base.resolve("feed.xml"), 1L);
		FeedNode node = (FeedNode) ((TreeTableNode) FeedTreeModels.createModel(Collections.singletonList(feed))
				.getRoot()).getChildAt(0);
		final CountDownLatch loaded = new CountDownLatch(1);
		feed.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				loaded.countDown();
			}
		});

		node.getFeed().load();

		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		assertEquals(2, node.getChildCount());
		FeedItem second = (FeedItem) ((UserObjectNode<?>) node.getChildAt(1)).getUserObject();
		assertEquals(base.resolve("show.nzb"), second.getUri());
	}

	@Test
	public void feedsThatCannotBeFetchedOrReadFail() throws Exception {
		try {
			new RemoteFeed("missing", base.resolve("missing.xml"), 2L).refresh();
			fail();
		} catch (IOException expected) {
		}
		try {
			new RemoteFeed("page", base.resolve("page.html"), 3L).refresh();
			fail();
		} catch (RssParserException expected) {
		}
	}
}
