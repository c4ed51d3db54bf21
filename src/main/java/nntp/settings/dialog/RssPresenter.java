/*
 * Connects an RssDialog to the selected series of a SeriesCatalog and shows that series' current
 * feed name. When the user picks a feed in FeedFactory's chooser, the presenter looks up the
 * stored feed by id in the DAO, sets it on the series, saves the series and refreshes the name.
 * The close button and the window close box both end in close(), which detaches the actions and
 * disposes the dialog.
 */
package nntp.settings.dialog;

import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

import nntp.feed.FeedFactory;
import nntp.feed.FeedSource;
import nntp.banner.model.SeriesCatalog;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class RssPresenter {
	private class CloseAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public CloseAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			close();
		}
	}

	private class RssSelectionAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public RssSelectionAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			chooseFeed();
		}
	}

	private final RssDialog dialog;
	private static final Logger logger = LoggerFactory.getLogger(RssPresenter.class);

	private final SeriesCatalog catalog;

	public RssPresenter(final RssDialog dialog, final SeriesCatalog catalog) {
		this.dialog = dialog;
		this.catalog = catalog;
		// The anonymous listener removes itself, as no field keeps it for close() to remove.
		this.dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				dialog.removeWindowListener(this);
				close();
			}
		});
		dialog.setCloseAction(new CloseAction());
		dialog.setSelectAction(new RssSelectionAction());
		refreshFeedName();
	}

	private void refreshFeedName() {
		// Validate.notNull throws IllegalArgumentException when no series is selected or the
		// selection holds none.
		Validate.notNull(catalog.getSelected());
		Validate.notNull(catalog.getSelected().getSeries());
		try {
			dialog.setFeedName(catalog.getSelected().getSeries().getRssFeed().getName());
		} catch (NullPointerException exception) {
			dialog.setFeedName(StringResources.get(""));
		}
	}

	private void close() {
		dialog.setCloseAction(null);
		dialog.setSelectAction(null);
		dialog.setVisible(false);
		dialog.dispose();
	}

	private void chooseFeed() {
		final FeedSource feed;
		// A null result means no feed was chosen; this is logged and the series is left as it was.
		if ((feed = FeedFactory.chooseFeedInDialog(dialog, null)) == null) {
			logger.info(StringResources.get(""));
			return;
		}
		logger.info(StringResources.get("") + feed);
		// The chooser's FeedSource is mapped to the stored feed by its id before it is set on the
		// series and saved.
		catalog.getSelected().getSeries().setRssFeed(NewsGroupDao.getRSSFeedFromID(feed.getId()));
		NewsGroupDao.save(catalog.getSelected().getSeries());
		refreshFeedName();
	}

}
