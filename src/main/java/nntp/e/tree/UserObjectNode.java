/*
 * Base tree-table node that keeps a typed user object, returns it as T, and by default shows its
 * toString in one column.
 */
package nntp.e.tree;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public abstract class UserObjectNode<T> extends DefaultMutableTreeTableNode
{

	public UserObjectNode(T userObject, boolean allowsChildren)
	{
		super(userObject);
		
	}
	
	@SuppressWarnings("unchecked") 
	@Override
	public T getUserObject()
	{
		// The unchecked cast returns the stored object as T, the type the constructor accepts.
		return (T) super.getUserObject();
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public String toString()
	{
		return getUserObject().toString();
	}

}
