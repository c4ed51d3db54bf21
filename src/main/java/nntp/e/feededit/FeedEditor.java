/*
 * Static entry points that build a FeedEditDialog for a parent window, attach a FeedEditPresenter,
 * show the dialog and report whether the feed was stored.
 */
package nntp.e.feededit;

import com.galrelio.newsgroupdb.RssFeed;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class FeedEditor
{

	public static boolean newFeed(JDialog owner)
	{
		// A fresh RssFeed goes through the same edit path as an existing one.
		RssFeed feed = new RssFeed();
		return editFeed(owner, feed);
	}

	public static boolean editFeed(JDialog owner, RssFeed rssFeed)
	{
		FeedEditView view = createView(owner);
		FeedEditPresenter presenter = new FeedEditPresenter(view, rssFeed);
		// With the modal dialog, this call returns only once OK, Cancel or closing hides it, so
		// isSaved then reflects what the user did.
		view.setVisible(true);
		return presenter.isSaved();
	}

	public static boolean editFeed(JFrame frame, RssFeed rssFeed)
	{
		FeedEditView view = new FeedEditDialog(frame);
		FeedEditPresenter presenter = new FeedEditPresenter(view, rssFeed);
		view.setVisible(true);
		return presenter.isSaved();
	}

	private static FeedEditView createView(JDialog owner)
	{
		return new FeedEditDialog(owner);
	}

	private FeedEditor()
	{
	}

}
