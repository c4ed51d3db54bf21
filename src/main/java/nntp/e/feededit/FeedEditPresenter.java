/*
 * Drives a FeedEditView for one RssFeed. The constructor fills the view from the feed and hooks
 * document listeners that enable the OK action only for a non-empty name and a valid URL. It also
 * installs OK and Cancel actions and a window-closing handler. OK checks and normalises the input,
 * writes the name and URI into the feed, stores it through NewsGroupDao and sets the saved flag.
 * Cancel and window closing remove the listeners and dispose the view.
 */
package nntp.e.feededit;

import com.galrelio.events.Dialogs;
import com.galrelio.events.LinkUtil;
import com.galrelio.gui.utility.DocumentTextListener;
import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class FeedEditPresenter
{
	/**
	 * Set only after a successful store in OkAction, so it stays false after Cancel, window
	 * closing or any rejected input.
	 */
	private boolean								saved		= false;
	private static final Logger					log			= LoggerFactory
																.getLogger(FeedEditPresenter.class);
	private final FeedEditView					view;
	private final RssFeed						feed;
	private final NameChangeListener			nameListener;
	private final UrlChangeListener				urlListener;
	private final AbstractAction				okAction;

	/**
	 * The checks run in turn: a non-empty name, then a non-empty URL, then a URL that LinkUtil
	 * accepts. For example, a name with an empty URL disables OK without calling LinkUtil.
	 */
	private void updateOkEnabled() {
		if(StringUtils.isEmpty(view.getFeedName())) {
			okAction.setEnabled(false);
		}
		else if(StringUtils.isEmpty(view.getUrl())) {
			okAction.setEnabled(false);
		}
		else if (!LinkUtil.isValidUrl(view.getUrl())) {
			okAction.setEnabled(false);
		}
		else {
			okAction.setEnabled(true);
		}
	}

	class NameChangeListener extends DocumentTextListener
	{

		public NameChangeListener()
		{
			super();
		}

		@Override
		protected void onTextChanged(String text)
		{
			updateOkEnabled();
		}
	}

	class UrlChangeListener extends DocumentTextListener
	{

		public UrlChangeListener()
		{
			super();
		}

		@Override
		protected void onTextChanged(final String text)
		{
			// When the text starts with a resource prefix, the rewrite is posted with invokeLater
			// so the document is not changed from inside its own change notification, which Swing
			// does not allow. The later setUrl reaches this listener again with the rewritten
			// text.
			if (StringUtils.startsWith(text, StringResources.get(""))) {
				SwingUtilities.invokeLater(new Runnable()
				{
					
					@Override
					public void run()
					{
						view.setUrl(StringUtils.replace(text, StringResources.get(""), StringResources.get("")));
					}
				});
			}
			updateOkEnabled();
		}

	}

	public FeedEditPresenter(FeedEditView view, RssFeed rssFeed)
	{
		// okAction is created before the listeners are added, because they call updateOkEnabled,
		// which needs it; filling the fields below can already reach it.
		okAction = new OkAction();
		nameListener = new NameChangeListener();
		urlListener = new UrlChangeListener();
		this.view = view;
		this.feed = rssFeed;
		view.addNameListener(nameListener);
		view.addUrlListener(urlListener);
		view.setFeedName(rssFeed.getName());
		// A feed without a URL makes toString throw here; the exception is logged and the field
		// gets a resource text instead.
		try {
		view.setUrl(rssFeed.getUrl().toString());
		} catch(NullPointerException e)
		{
			log.info(StringResources.get(""));
			view.setUrl(StringResources.get(""));
		}
		view.setOkAction(okAction);
		view.setCancelAction(new CancelAction());
		// The dialog ignores close clicks on its own, so this handler performs the close. It
		// unregisters itself first so it cannot run twice for the same view.
		view.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				view.removeWindowListener(this);
				closeDialog();
			}
		});
	}

	class OkAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 6892723430108970177L;

		public OkAction()
		{
			super.putValue(StringResources.get(""), StringResources.get(""));
			setEnabled(false);
			
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The duplicate-name check applies only to feeds without an id, so a stored feed's
			// name is not checked against other names.
			if (feed.getId() == null) {
				if (NewsGroupDao.isRssFeedExist(view.getFeedName())) {
					Dialogs.showMessage(StringResources.get("") + view.getFeedName() +
							StringResources.get(""));
					return;
				}
			}
			if (StringUtils.isEmpty(view.getFeedName())) {
				Dialogs.showMessage(StringResources.get(""));
				return;
			}
			// The name is written to the feed before the URL is checked, so a later rejection
			// still leaves the new name in the feed object even though nothing is stored.
			feed.setName(view.getFeedName());
			StringResources.get("");
			String url = view.getUrl();
			log.info(url);
			// The URL is normalised in two steps before validation: a resource substring is
			// replaced wherever it occurs, then a resource prefix is added if the text lacks it.
			if (url.indexOf(StringResources.get("")) >= 0) {
				log.info(StringResources.get(""));
				url = url.replace(StringResources.get(""), StringResources.get(""));
				log.info(StringResources.get("")+url);
			}
			if (!url.startsWith(StringResources.get(""))) {
				log.info(StringResources.get(""));
				url = StringResources.get("")+url;
			}
			// This validation runs on the normalised text, while updateOkEnabled checked the raw
			// field text.
			if(!LinkUtil.isValidUrl(url))
			{
				Dialogs.showMessage(StringResources.get(""));
				return;
			}
			log.info(StringResources.get("")+url);
			URI uri = LinkUtil.toUri(url);
			assert uri != null : StringResources.get("");
			feed.setUrl(uri);
			// Only after storing is saved set and the view hidden, which returns control from a
			// modal setVisible(true) call in the caller.
			NewsGroupDao.saveRssItem(feed);
			saved = true;
			view.setVisible(false);

		}
	}

	class CancelAction extends AbstractAction
	{
		private static final long	serialVersionUID	= -449557084722975542L;

		public CancelAction()
		{
			super.putValue(StringResources.get(""), StringResources.get(""));

		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			closeDialog();

		}
	}

	private void closeDialog()
	{
		// Listeners are removed before dispose so the view's documents keep no reference to this
		// presenter.
		view.removeNameListener(nameListener);
		view.removeUrlListener(urlListener);
		view.setVisible(false);
		view.dispose();
	}

	/**
	 * @return the saved
	 */
	public boolean isSaved()
	{
		return saved;
	}

}
