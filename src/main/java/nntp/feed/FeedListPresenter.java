/*
 * Supplies the feed list dialog with data and actions through two bound properties, the loading
 * flag and the feed tree model. reloadFeeds raises the loading flag and starts UpdateModelWorker,
 * which reads the stored feeds in the background, wraps each as a FeedSource through FeedFactory,
 * and publishes the tree model from done(), where loading is cleared again. Editing and removing
 * go through NewsGroupDao and then reload the tree. openArticles exports each chosen item to a
 * temporary file and passes it to the file consumer, which is held only weakly.
 */
package nntp.feed;

import com.galrelio.events.Dialogs;
import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nntp.MainWindow.mvc.ApplicationImpl;
import nntp.MainWindow.mvc.FileConsumer;
import nntp.download.NzbException;
import nntp.e.feededit.FeedEditor;
import nntp.e.tree.FeedNode;
import nntp.e.tree.FeedTreeModels;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Presenter for feed list
 *
 */
class FeedListPresenter implements FeedsController {
	/**
	 * Loads the stored feeds into a tree model in the background
	 */
	class UpdateModelWorker extends SwingWorker<TreeTableModel, Void> {

		/**
		 * Runs off the event thread and only builds FeedSource objects from stored records, so no
		 * feed is downloaded here.
		 */
		@Override
		protected TreeTableModel doInBackground() throws Exception {

			List<RssFeed> feeds = NewsGroupDao.getRssItems();
			final List<FeedSource> sources = new ArrayList<FeedSource>();

			for (final RssFeed feed : feeds) {
				final String name = feed.getName();
				final URI url = feed.getUrl();
				sources.add(createFeed(name, url, feed.getId()));
			}

			return FeedTreeModels.createModel(sources);
		}

		@Override
		protected void done() {
			try {
				// done() runs on the event thread; get() wraps any failure from doInBackground in
				// ExecutionException, so its cause is logged and the wrapper goes to the error
				// dialog.
				setTreeModel(get());
			} catch (final ExecutionException ex) {
				LOGGER.error(StringResources.get(""), ex.getCause());
				Dialogs.showException(ApplicationImpl.getMainFrame(), ex, StringResources.get(""),
						StringResources.get(""));
			} catch (InterruptedException ex) {
				LOGGER.error(StringResources.get(""), ex);
			}
			finally {
				// Kept in finally so the loading flag drops whether the model was built, the build
				// failed or the wait was interrupted.
				setLoading(false);
			}
		}

		private FeedSource createFeed(String name, URI url, Long id) throws Exception {
	    	return FeedFactory.createFeed(name, url, id);
		}

	}

	private static final Logger LOGGER = LoggerFactory.getLogger(FeedListPresenter.class);
	private final PropertyChangeSupport changeSupport;
	/**
	 * Weakly held so the presenter does not keep the consumer alive; openArticles reads it at the
	 * start and again before each hand-off.
	 */
	private final WeakReference<FileConsumer> openerRef;
	private boolean loading;

	/**
	 * Stays null until the first UpdateModelWorker completes.
	 */
	private TreeTableModel model = null;
	@Override
	public void reloadFeeds() {
		// Raised before the worker starts, so listeners always see loading begin before done()
		// clears it.
		setLoading(true);
		new UpdateModelWorker().execute();
	}

	/**
	 * @see FeedsController#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public synchronized void addPropertyChangeListener(final PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * @see FeedsController#editFeed(javax.swing.JDialog, nntp.e.tree.FeedNode)
	 */
	@Override
	public void editFeed(JDialog dialog, FeedNode node) {
		// The stored record is re-read by the node's id, so the editor works on database data
		// rather than the in-memory FeedSource; the reload afterwards rebuilds the tree from the
		// database.
		final RssFeed feed = NewsGroupDao.getRSSFeedFromID(node.getFeed().getId());
		FeedEditor.editFeed(dialog, feed);
		reloadFeeds();
	}

	/**
	 * @see FeedsController#getModel()
	 */
	@Override
	public TreeTableModel getModel() {
		return model;
	}

	/**
	 * @see FeedsController#loadFeed(nntp.e.tree.FeedNode)
	 */
	@Override
	public void loadFeed(final FeedNode node) {
		// Loading stays true until the feed reports a change; the listener then removes itself so
		// repeated loads do not pile up listeners on the same feed.
		setLoading(true);
		// one-shot listener: unregisters itself once the feed has loaded
		node.getFeed().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				node.getFeed().removeChangeListener(this);
				setLoading(false);
			}
		});
		node.getFeed().load();
	}

	/**
	 * @see FeedsController#isLoading()
	 */
	@Override
	public boolean isLoading() {
		return loading;
	}

	/**
	 * @see FeedsController#openArticles(java.util.List)
	 */
	@Override
	public void openArticles(List<FeedItem> items) throws URISyntaxException, IOException, NzbException {
		// Validate.notNull throws IllegalArgumentException, so nothing is exported when the
		// consumer is already gone.
		Validate.notNull(openerRef.get(), StringResources.get(""));

		for (final FeedItem item : items) {
			final FeedExporter exporter = FeedWriterFactory.createWriter(item);
			// An item with no writer aborts the rest of the batch; files already exported and
			// handed over for earlier items stay as they are.
			if (exporter == null) {
				LOGGER.warn(StringResources.get("") + item);
				throw new NotImplementedException(StringResources.get("") + item.getUri());
			}

			// The file name is the last path segment of the item's description placed in the JVM
			// temp directory, plus a suffix; for example a description of "a/b/foo" gives the temp
			// directory joined with "foo", then the suffix.
			final String fileName = FilenameUtils.concat(SystemUtils.JAVA_IO_TMPDIR,
					FilenameUtils.getName(item.getDescription()))
					+ StringResources.get("");
			final File file = new File(fileName);
			exporter.export(item, file);
			// A file the exporter did not create is logged and skipped rather than stopping the
			// batch.
			if (!file.exists()) {
				LOGGER.warn(StringResources.get("") + file);
				continue;
			}

			// If the consumer was collected since the check above, the file is left exported but
			// not opened.
			final FileConsumer opener = openerRef.get();
			if (opener != null) {
				opener.accept(file);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see FeedsController#removeFeed(nntp.e.tree.FeedNode)
	 */
	@Override
	public void removeFeed(final FeedNode node) {
		NewsGroupDao.deleteRssFeedWithID(node.getFeed().getId());
		reloadFeeds();
	}

	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)  {
		changeSupport.removePropertyChangeListener(listener);
	}

	private void setLoading(final boolean value) {
		final boolean old = isLoading();
		loading = value;
		// PropertyChangeSupport fires nothing when old and new are equal, so a repeated
		// setLoading(true) notifies only once.
		changeSupport.firePropertyChange(StringResources.get(""), old, isLoading());
	}

	@Override
	public void setTreeModel(TreeTableModel model) {
		final TreeTableModel old = getModel();
		this.model = model;
		// Equal old and new models produce no event, so setting the same model again is silent.
		changeSupport.firePropertyChange(StringResources.get(""), old, getModel());
	}

	/**
	 *
	 * @param opener
	 *            A reference to the opener of exported files
	 */
	public FeedListPresenter(final FileConsumer opener) {
		changeSupport = new PropertyChangeSupport(this);
		loading = false;
		openerRef = new WeakReference<FileConsumer>(opener);
	}
}
