/*
 * Node for one FeedSource whose children are FeedItemNodes. It listens for changes on the source
 * and rebuilds its children from scratch on each change.
 */
package nntp.e.tree;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nntp.feed.FeedItem;
import nntp.feed.FeedSource;

class FeedTreeNode extends UserObjectNode<FeedSource> implements FeedNode
{

	@Override
	public FeedSource getFeed()
	{
		return getUserObject();
	}

	@Override
	public String toString()
	{
		return getUserObject().getTitle();
	}

	public FeedTreeNode(FeedSource userObject)
	{
		super(userObject, true);
		// Children are not built here; they appear on the first change event or on an explicit
		// loadChildren call.
		userObject.addChangeListener(new FeedChanged());
		
	}

	@Override
	public void loadChildren()
	{
		FeedSource source = getUserObject();
		// Clearing and re-adding by index makes the children match the source's current items in
		// order; for example, three items give children 0 to 2.
		children.clear();
			for(int i = 0; i < source.size(); i++) {
				FeedItem item = source.getItem(i);
				super.add(new FeedItemNode(item));
			}
	}

	class FeedChanged implements ChangeListener
	{

		@Override
		public void stateChanged(ChangeEvent e)
		{
			loadChildren();
			
		}

	}

	

}
