/*
 * Tests the feed editor's presenter against a view built as a dynamic proxy. The proxy's handler
 * answers the field getters with the values a user would have typed and keeps the OK action the
 * presenter installs. The test stores a feed, edits it along that path and reads it back from the
 * database to check the new name and URL.
 */
package nntp.e.feededit;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;

import javax.swing.Action;

import org.junit.BeforeClass;
import org.junit.Test;

import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;
import com.galrelio.newsgroupdb.dao.TestDatabase;

public class FeedEditTest {

	@BeforeClass
	public static void startDatabase() {
		TestDatabase.start();
	}

	/** The editor's fields as the user left them; the OK action the presenter gave the view. */
	static class Fields implements InvocationHandler {
		String name;
		String url;
		Action ok;

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			if (method.getName().equals("getFeedName")) {
				return name;
			} else if (method.getName().equals("getUrl")) {
				return url;
			} else if (method.getName().equals("setOkAction")) {
				ok = (Action) args[0];
			}
			// Every other view method is ignored and gets null; a view method returning a
			// primitive would make the proxy throw on that null.
			return null;
		}
	}

	/** Opens the editor on the feed, fills in its fields and presses OK. */
	static boolean edit(RssFeed feed, String name, String url) {
		Fields fields = new Fields();
		FeedEditView view = (FeedEditView) Proxy.newProxyInstance(FeedEditView.class.getClassLoader(),
				new Class<?>[] { FeedEditView.class }, fields);
		FeedEditPresenter presenter = new FeedEditPresenter(view, feed);
		// Filled after construction, as a user would after the editor opens; by now the presenter
		// must have called setOkAction, or ok is null.
		fields.name = name;
		fields.url = url;
		fields.ok.actionPerformed(null);
		return presenter.isSaved();
	}

	@Test
	public void theFeedEditorSavesAnEditedFeed() throws Exception {
		RssFeed feed = new RssFeed();
		feed.setName("feed");
		feed.setUrl(new URI("http://localhost/feed.xml"));
		NewsGroupDao.saveRssItem(feed);

		// The presenter is given the feed as loaded from the database by id rather than the
		// instance just saved.
		assertTrue(edit(NewsGroupDao.getRSSFeedFromID(feed.getId()), "renamed", "http://localhost/other.xml"));

		RssFeed stored = NewsGroupDao.getRSSFeedFromID(feed.getId());
		assertEquals("renamed", stored.getName());
		assertEquals(new URI("http://localhost/other.xml"), stored.getUrl());
	}
}
