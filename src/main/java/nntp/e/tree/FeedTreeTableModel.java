/*
 * Tree-table model with two columns. Headers are looked up by FeedItemNode's column constants,
 * with a resource fallback text for any other index.
 */
package nntp.e.tree;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

import unnamed.StringResources;

class FeedTreeTableModel extends DefaultTreeTableModel
{

	public FeedTreeTableModel(TreeTableNode root)
	{
		super(root);
	}

	@Override
	public String getColumnName(int column)
	{
		switch(column) {
			case FeedItemNode.TITLE_COLUMN:
				return StringResources.get("");
			case FeedItemNode.DATE_COLUMN:
				return StringResources.get("");
			default:
				return StringResources.get("");
		}
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

}
