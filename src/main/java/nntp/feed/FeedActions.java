/*
 * Supplies the add, edit and remove Swing actions that a list editor shows for a FeedTableModel.
 * Edit and remove act on the feed at the row currently selected in the TableView. Add and edit
 * open FeedEditor over the main frame and change the model only when the editor returns true.
 * Remove deletes the feed from the database through NewsGroupDao and then drops it from the model.
 */
package nntp.feed;

import com.galrelio.gui.listeditor.ListActions;
import com.galrelio.gui.table.TableView;
import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import nntp.MainWindow.mvc.ApplicationImpl;
import nntp.e.feededit.FeedEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class FeedActions implements ListActions {

	private static final Logger logger = LoggerFactory
			.getLogger(FeedActions.class);

	private final FeedTableModel model;

	/**
	 * addAction is built by a field initializer and editAction in the constructor; the inner
	 * actions read model and selector only when fired, so building them before those fields are
	 * assigned is harmless.
	 */
	private final Action editAction, addAction = new AddAction();

	private final TableView selector;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galrelio.gui.listeditor.ListActions#getEditAction()
	 */
	@Override
	public Action getEditAction() {
		return editAction;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galrelio.gui.listeditor.ListActions#getAddAction()
	 */
	@Override
	public Action getAddAction() {
		return addAction;
	}

	public FeedActions(final FeedTableModel model, final TableView selector) {
		this.editAction = new EditAction();
		this.model = model;
		this.selector = selector;
	}

	private final Action removeAction = new RemoveAction();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galrelio.gui.listeditor.ListActions#getRemoveAction()
	 */
	@Override
	public Action getRemoveAction() {
		return removeAction;
	}

	class RemoveAction extends AbstractAction {
		private static final long serialVersionUID = 5825453066876439851L;

		public RemoveAction() {
			// Each putValue stores a value under a key, both looked up from string resources.
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The row selected in the table view is passed straight to model.getFeed as the feed
			// index.
			final int index = selector.getSelectedRow();
			final RssFeed feed = model.getFeed(index);
			// The feed is deleted from the database before it leaves the model, so if delete
			// throws, the table still lists it.
			NewsGroupDao.delete(feed);
			model.removeFeed(feed);
		}
	}

	class EditAction extends AbstractAction {

		private static final long serialVersionUID = -3836699343741180205L;

		public EditAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			final int index = selector.getSelectedRow();
			final RssFeed feed = model.getFeed(index);

			// The feed object is edited in place; only a true result from the editor writes it
			// back through updateFeed.
			if (FeedEditor.editFeed(ApplicationImpl.getMainFrame(), feed)) {
				model.updateFeed(feed);
			}
		}
	}

	class AddAction extends AbstractAction {

		private static final long serialVersionUID = 2917724651828399599L;

		public AddAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			logger.debug(StringResources.get(""));
			final RssFeed feed = new RssFeed();

			// The new RssFeed reaches the model only if the editor returns true; otherwise it is
			// dropped and only a debug line is logged.
			if (FeedEditor.editFeed(ApplicationImpl.getMainFrame(), feed)) {
				model.addFeed(feed);
				logger.info(StringResources.get("") + feed);
			} else {
				logger.debug(StringResources.get(""));
			}

		}
	}
}
