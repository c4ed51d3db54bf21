/*
 * Factory that builds a FeedTreeTableModel whose root is a FeedListNode over the given feeds; the
 * list overload chains createRootNode into createModel.
 */
package nntp.e.tree;

import java.util.List;

import org.jdesktop.swingx.treetable.TreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

import nntp.feed.FeedSource;

public class FeedTreeModels
{
	public static TreeTableModel createModel(List<FeedSource> feeds)
	{
		return createModel(createRootNode(feeds));
	}

	public static TreeTableModel createModel(TreeTableNode root)
	{
		return new FeedTreeTableModel(root);
	}

	public static TreeTableNode createRootNode(List<FeedSource> feeds)
	{
		return new FeedListNode(feeds);
	}

	private FeedTreeModels()
	{
	}
}
