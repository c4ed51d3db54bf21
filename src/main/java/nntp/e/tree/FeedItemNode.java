/*
 * Leaf tree-table node for one FeedItem, showing its title in column 0 and its date and time in
 * column 1.
 */
package nntp.e.tree;

import java.text.DateFormat;

import nntp.feed.FeedItem;
import unnamed.StringResources;

class FeedItemNode extends UserObjectNode<FeedItem>
{
	public static final int	TITLE_COLUMN	= 0;
	public static final int	DATE_COLUMN		= 1;
	/**
	 * These formatters are shared by all nodes and use the default locale's short styles.
	 */
	private static final DateFormat	dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	private static final DateFormat	timeFormat	= DateFormat.getTimeInstance(DateFormat.SHORT);

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	public FeedItemNode(FeedItem userObject)
	{
		super(userObject, false);

	}

	@Override
	public Object getValueAt(int column)
	{
		switch(column) {
			case TITLE_COLUMN:
				return getUserObject().getTitle();
			case DATE_COLUMN:
				// The date column joins the short date and the short time of the same value with a
				// resource separator; any other column index gets a resource fallback text.
				return dateFormat.format(getUserObject().getDate()) + StringResources.get("")+
						timeFormat.format(getUserObject().getDate());

			default:
				return StringResources.get("");
		}
	}

	@Override
	public String toString()
	{
		return getUserObject().getTitle();
	}

}
