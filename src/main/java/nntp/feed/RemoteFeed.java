/*
 * Holds one RSS feed's name, URL and database id together with its most recently fetched articles.
 * Articles arrive either asynchronously through load(), which runs ArticleWorker and ignores calls
 * while one is pending, or synchronously through refresh(); both replace the article list and then
 * notify every change listener. Fetching parses the feed straight from its URL unless the URL
 * contains a configured marker string, in which case an HTTP GET is made with the username and
 * password from the settings.
 */
package nntp.feed;

import com.galrelio.events.Dialogs;
import com.sun.cnpi.rss.elements.Item;
import com.sun.cnpi.rss.elements.Rss;
import com.sun.cnpi.rss.parser.RssParserException;
import com.sun.cnpi.rss.parser.RssParserFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nntp.config.SettingsHolder;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * RSS Feed
 * 
 */
class RemoteFeed implements FeedSource {

	/**
	 * Used to load list of articles to this feed
	 */
	class ArticleWorker extends SwingWorker<List<FeedItem>, Void> {
		@Override
		protected List<FeedItem> doInBackground() throws Exception {
			// Runs off the event thread; any parse, I/O or URI failure reaches done() wrapped in
			// ExecutionException.
			return fetchArticles();
		}

		/**
		 * @see javax.swing.SwingWorker#done()
		 */
		@Override
		protected void done() {
			// Cleared before get(), so a failed fetch leaves the feed empty rather than showing
			// the previous articles.
			articles.clear();
			try {
				articles.addAll(get());
			} catch (ExecutionException e) {
				LOGGER.error(StringResources.get(""), e);
				Dialogs.showError(StringResources.get(""));
			} catch (InterruptedException e) {
				LOGGER.error(StringResources.get(""), e);
			}
			finally {
				// In finally so a later load() can start again and listeners are told even after a
				// failure, which is what lets a listener waiting for the load clear its own busy
				// state.
				loading = false;
				fireChange();
			}
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(RemoteFeed.class);
	/**
	 * Replaced as a whole by done() or refresh(); getItem, indexOf and size read it directly.
	 */
	private final List<FeedItem> articles = new ArrayList<FeedItem>();
	private final URI url;
	/**
	 * Copy-on-write, so fireChange keeps iterating over a snapshot while a listener removes itself
	 * inside stateChanged.
	 */
	private List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
	private final String name;
	private final Long id;
	/**
	 * Set by load() and cleared in ArticleWorker.done(), so at most one worker is started per
	 * pending load.
	 */
	private boolean loading = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedSource#addChangeListener(javax.swing.event.ChangeListener)
	 */
	@Override
	public synchronized void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RemoteFeed)) {
			return false;
		}
		final RemoteFeed test = (RemoteFeed) obj;
		return new EqualsBuilder().appendSuper(super.equals(obj)).append(getTitle(), test.getTitle()).isEquals();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedSource#getItem(int) {@inheritDoc} explicitly throws IllegalArgumentException
	 */
	@Override
	public FeedItem getItem(int index) {
		// Out-of-range indexes become IllegalArgumentException rather than the list's own
		// exception; with three articles, index 3 or -1 is rejected.
		if (index < 0 || index >= size()) {
			throw new IllegalArgumentException(StringResources.get(""));
		}
		return articles.get(index);
	}

	/**
	 * @return the id
	 */
	@Override
	public Long getId() {
		return id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedSource#getTitle()
	 */
	@Override
	public String getTitle() {
		return name;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(542, 981).append(getTitle()).toHashCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedSource#indexOf(nntp.feed.FeedItem) {@inheritDoc}
	 */
	@Override
	public int indexOf(FeedItem item) {
		return articles.indexOf(item);
	}

	/**
	 * @see nntp.feed.FeedSource#refresh()
	 */
	@Override
	public void refresh() throws RssParserException, IOException, URISyntaxException {
		// Fetches on the calling thread, and the list is replaced only after the fetch succeeds,
		// so on an exception the old articles remain, unlike the asynchronous path.
		final List<FeedItem> items = fetchArticles();
		articles.clear();
		articles.addAll(items);
		fireChange();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedSource#size()
	 */
	@Override
	public int size() {
		return articles.size();
	}

	@Override
	public String toString() {
		return getTitle();
	}

	private List<FeedItem> fetchArticles() throws RssParserException, IOException, URISyntaxException {
		final List<FeedItem> list = new ArrayList<FeedItem>();

		final Rss rss = loadRss();
		final Collection<Item> items = rss.getChannel().getItems();
		// Items are converted in channel order; one item with a malformed link aborts the whole
		// fetch with URISyntaxException.
		for (final Iterator<Item> iterator = items.iterator(); iterator.hasNext();) {
			final Item item = iterator.next();
			final FeedItem article = toArticle(item);
			list.add(article);
		}
		return list;
	}

	private void fireChange() {
		final ChangeEvent event = new ChangeEvent(this);
		for (final Iterator<ChangeListener> iterator = listeners.iterator(); iterator.hasNext();) {
			final ChangeListener listener = iterator.next();
			listener.stateChanged(event);
		}
	}

	/**
	 * Retrieves RSS feed from the internet
	 * 
	 * @return fetched RSS
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws RssParserException
	 */
	private Rss fetchRss() throws IOException, RssParserException {

		// Only status 200 is accepted; any other code, including a redirect, becomes an
		// IOException.
		final int STATUS_OK = 200;

		final String username = SettingsHolder.getSettings().getUsername();
		final String pass = SettingsHolder.getSettings().getPassword();
		// Validate.notEmpty throws IllegalArgumentException for a null or empty value, before any
		// request is made.
		Validate.notEmpty(username, StringResources.get(""));
		Validate.notEmpty(pass, StringResources.get(""));

		Rss rss = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// The credentials apply only to the host named by the resource string on port 80.
		httpclient.getCredentialsProvider().setCredentials(
				new AuthScope(StringResources.get(""), 80),
				new UsernamePasswordCredentials(username, pass));

		HttpGet httpget = new HttpGet(url);

		LOGGER.debug(StringResources.get("") + httpget.getRequestLine());
		try {
			HttpResponse response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() != STATUS_OK)
				throw new IOException(StringResources.get(""));

			HttpEntity entity = response.getEntity();
			// The body is parsed inside the try, so the connection manager is shut down only after
			// the stream has been read, and also when the request or parse fails.
			rss = RssParserFactory.createDefault().parse(entity.getContent());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return rss;
	}

	private Rss loadRss() throws RssParserException, IOException {
		// A null URL fails here with IllegalArgumentException before either fetch path.
		Validate.notNull(url, StringResources.get(""));

		// feeds on this host need an authenticated download
		if (StringUtils.contains(url.toString(), StringResources.get(""))) {
			return fetchRss();
		}
		// The parser opens the URL itself, without the configured credentials.
		return RssParserFactory.createDefault().parse(url.toURL());
	}

	/**
	 * Converts an RSS item into a FeedItem
	 * 
	 * @param item
	 *            RSS article
	 * @return equivalent rssArticle
	 * @throws URISyntaxException
	 */
	private FeedItem toArticle(final Item item) throws URISyntaxException {
		final URI link = new URI(item.getLink().getText());
		final String title = item.getTitle().getText();
		// Description and date fall back to resource defaults when the item lacks them; link and
		// title are read without such a check.
		String description = StringResources.get("");
		String date = StringResources.get("");

		if (item.getDescription() != null) {
			description = item.getDescription().getText();
		}
		if (item.getPubDate() != null) {
			date = item.getPubDate().getText();
		}

		return new RssFeedItem(title, link, description, date);
	}

	/**
	 * @param name
	 *            name of this feed
	 * @param url
	 *            URL associated with this feed
	 * @param id
	 *            database id of this feed
	 */
	public RemoteFeed(String name, URI url, Long id) {
		this.name = name;
		this.url = url;
		this.id = id;
	}

	/**
	 * @see nntp.feed.FeedSource#load()
	 */
	@Override
	public void load() {
		// if already executing, do nothing
		if (loading)
			return;

		// Set before execute(), so a second load() made before done() returns at the check above.
		loading = true;
		new ArticleWorker().execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nntp.feed.FeedSource#removeChangeListener(javax.swing.event.ChangeListener)
	 */
	@Override
	public synchronized void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

}
