/*
 * Tree-table node that wraps a FeedSource and can rebuild its children from it.
 */
package nntp.e.tree;

import org.jdesktop.swingx.treetable.TreeTableNode;

import nntp.feed.FeedSource;

public interface FeedNode extends TreeTableNode
{
	void loadChildren();
	
	FeedSource getFeed();

}
