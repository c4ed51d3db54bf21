/*
 * Root node over a list of FeedSource objects. Building it immediately adds one FeedTreeNode child
 * per source, in list order.
 */
package nntp.e.tree;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import nntp.feed.FeedSource;
import unnamed.StringResources;

class FeedListNode extends UserObjectNode<List<FeedSource>>
{
	private static final Logger	log	= LoggerFactory
											.getLogger(FeedListNode.class);

	private void loadFeeds()
	{
		log.debug(StringResources.get(""));
		for(FeedSource feed : getUserObject()) {
			log.info(StringResources.get("") + feed);
			add(new FeedTreeNode(feed));
		}
	}

	@Override
	public String toString()
	{
		return StringResources.get("");
	}

	@Override
	public Object getValueAt(int column)
	{
		// The root shows the same resource text for every column index.
		return StringResources.get("");
	}

	public FeedListNode(List<FeedSource> userObject)
	{
		super(userObject, true);
		// Children are added here, after super has stored the list that loadFeeds reads through
		// getUserObject.
		loadFeeds();
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

}
