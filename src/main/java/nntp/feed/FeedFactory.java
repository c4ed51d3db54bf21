package nntp.feed;

import com.galrelio.gui.listeditor.ListActions;
import com.galrelio.gui.table.TableView;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.awt.Dialog;
import java.awt.Frame;
import java.net.URI;

import nntp.MainWindow.mvc.FileConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Package factory class
 * 
 */
public class FeedFactory {
	/**
	 * Creates the exporter for rss
	 * 
	 * @return the exporter
	 */
	public static FeedExporter createDownloader() {
		return new FeedFileWriter();
	}

	/**
	 * Creates a dialog for the user to select a RSS feed for viewing, called from frames
	 * 
	 * @param frame
	 *            The {@link Frame} to bind the feed dialog to
	 * @return The {@link FeedSource} chosen
	 */
	public static FeedSource chooseFeedInFrame(Frame frame, FileConsumer opener) {
		final FeedDialog dialog = new FeedDialog(frame);
		return openFeedDialog(opener, dialog);
	}

	/**
	 * Creates a new model, used for viewers
	 * 
	 * @return the table model of the stored feeds
	 */
	public static FeedTableModel createFeedList() {
		return new DefaultFeedTableModel(NewsGroupDao.getRssItems());
	}

	/**
	 * Prevents instantiation
	 */
	private FeedFactory() {
	}

	/**
	 * shows the feeds in a list
	 * 
	 * @param parent
	 *            the frame to parent the feed list to
	 */
	public static void showFeedManager(Frame parent, FileConsumer opener) {
		LOGGER.debug(StringResources.get(""));
		final FeedDialog dialog = new FeedDialog(parent);
		final FeedsController model = new FeedListPresenter(opener);
		new FeedsPresenter(model, dialog, false);
		dialog.setVisible(true);
		LOGGER.debug(StringResources.get(""));
	}

	/**
	 * Creates a dialog for the user to select a RSS feed for viewing, called from dialogs
	 * 
	 * @param dialog
	 *            The {@link Dialog} to bind the feed dialog to
	 * @return The {@link FeedSource} chosen
	 */
	public static FeedSource chooseFeedInDialog(Dialog dialog, FileConsumer opener) {
		final FeedDialog feedDialog = new FeedDialog(dialog);
		return openFeedDialog(opener, feedDialog);
	}

	/**
	 * Factory method to create a rss feed
	 * 
	 * @param name
	 *            arbitrary name given by the user
	 * @param url
	 *            URL of the feed
	 * @param id
	 *            database id of the feed
	 * @return the newly created feed
	 */
	public static FeedSource createFeed(final String name, final URI url, final Long id) {
		return new RemoteFeed(name, url, id);
	}

	/**
	 * Opens and manages the feed dialog
	 * 
	 * @param opener
	 *            the file consumer
	 * @param dialog
	 *            the dialog
	 * @return the selected feed
	 */
	private static FeedSource openFeedDialog(FileConsumer opener, FeedDialog dialog) {
		final FeedsController controller = new FeedListPresenter(opener);
		final FeedsPresenter presenter = new FeedsPresenter(controller, dialog, true);
		dialog.setVisible(true);
		return presenter.getSelectedFeed().getFeed();
	}

	/**
	 * Creates the list actions for a feed table model and its view
	 * 
	 * @param model
	 *            the model to use
	 * @param view
	 *            the view to use
	 * @return the actions
	 */
	public static ListActions createFeedActions(FeedTableModel model, TableView view) {
		return new FeedActions(model, view);
	}

	private final static Logger LOGGER = LoggerFactory.getLogger(FeedFactory.class);
}
