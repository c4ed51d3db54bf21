/*
 * Shows a list of RssFeed objects as an editable two-column Swing table of name and URL, and lets
 * callers add, update, remove and fetch feeds by row. Changes through updateFeed, removeFeed and
 * addFeed alter the shared list and fire the matching row event. Cell edits instead change the
 * RssFeed in place and save it through NewsGroupDao.
 */
package nntp.feed;

import com.galrelio.events.Dialogs;
import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * The Table model for feeds
 * 
 */
class DefaultFeedTableModel extends AbstractTableModel implements FeedTableModel {

	private final int COLUMN_COUNT = 2;
	private final int NAME_COLUMN = 0;
	private final int URL_COLUMN = NAME_COLUMN + 1;
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultFeedTableModel.class);
	private static final long serialVersionUID = 8944214551558202022L;
	/**
	 * Held as passed in, not copied, so the caller's list and this model share every change.
	 */
	private final List<RssFeed> feeds;

	private final String nameHeader = StringResources.get("");
	private final String urlHeader = StringResources.get("");

	/**
	 * Constructor
	 * 
	 * @param feeds
	 *            list of rss feeds managed by this model
	 */
	public DefaultFeedTableModel(final List<RssFeed> feeds) {
		this.feeds = feeds;
	}

	/**
	 * @see nntp.feed.FeedTableModel#updateFeed(com.galrelio.newsgroupdb.RssFeed)
	 *      explicitly throws {@link IndexOutOfBoundsException}
	 */
	@Override
	public void updateFeed(RssFeed feed) {
		// The row is found with indexOf, so matching goes by RssFeed.equals; a feed not in the
		// list throws IndexOutOfBoundsException.
		final int index = feeds.indexOf(feed);
		if(index<0)
			throw new IndexOutOfBoundsException(StringResources.get(""));
		
		feeds.set(index, feed);
		fireTableRowsUpdated(index, index);
	}

	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case NAME_COLUMN:
			return nameHeader;
		case URL_COLUMN:
			return urlHeader;
		}
		// Any column other than the two known ones throws IllegalArgumentException.
		throw new IllegalArgumentException(StringResources.get(""));
	}
	/**
	 * @see nntp.feed.FeedTableModel#getFeed(int)
	 */
	@Override
	public RssFeed getFeed(int row) {
		return feeds.get(row);
	}

	@Override
	public int getRowCount() {
		return feeds.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		final RssFeed item = feeds.get(rowIndex);
		switch (columnIndex) {
		case NAME_COLUMN:
			return item.getName();
		case URL_COLUMN:
			return item.getUrl().toString();
		}
		throw new IllegalArgumentException(StringResources.get(""));
	}

	/**
	 * @see nntp.feed.FeedTableModel#removeFeed(com.galrelio.newsgroupdb.RssFeed)
	 *      explicitly throws {@link IllegalArgumentException}
	 */
	@Override
	public void removeFeed(RssFeed feed) {

		// Same lookup as updateFeed, but a missing feed throws IllegalArgumentException instead.
		final int index = feeds.indexOf(feed);
		if(index<0)
			throw new IllegalArgumentException(StringResources.get(""));
		
		feeds.remove(index);
		fireTableRowsDeleted(index, index);
	}

	/**
	 * @see nntp.feed.FeedTableModel#addFeed(com.galrelio.newsgroupdb.RssFeed)
	 */
	@Override
	public void addFeed(RssFeed feed) {
		feeds.add(feed);
		// The new feed is appended, so its row is size minus one; with two feeds before the add,
		// row 2 is the one inserted.
		final int last = feeds.size() - 1;
		fireTableRowsInserted(last, last);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell accepts edits; setValueAt decides what each edit does.
		return true;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		final RssFeed item = feeds.get(rowIndex);
		boolean changed = false;
		switch (columnIndex) {
		case NAME_COLUMN:
			item.setName((String) aValue);
			changed = true;
			break;
		// The text must parse as a URI; if it doesn't, the error is logged and shown in a dialog,
		// changed stays false, and the feed keeps its old URL and is not saved.
		case URL_COLUMN:
			try {
				final URI uri = new URI((String) aValue);
				item.setUrl(uri);
				changed = true;
			} catch (URISyntaxException ex) {
				LOGGER.error(StringResources.get("") + aValue, ex);
				Dialogs.showError(StringResources.get(""));
			}
			break;
		default:
			throw new IllegalArgumentException(StringResources.get(""));

		}

		if (changed) {
			LOGGER.debug(StringResources.get(""));
			NewsGroupDao.saveRssItem(item);
			LOGGER.info(StringResources.get(""));
		}
	}

}
