/*
 * Tree cell renderer that picks icons by node type before DefaultTreeCellRenderer draws the label.
 * FeedNode values get a folder icon when closed or as a leaf, and an open icon when expanded.
 * FeedItemNode values get an item icon, and other values keep whatever icons are currently set.
 * Icons come from class-path resources under a common resource prefix.
 */
package nntp.e.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class FeedTreeCellRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Field initialisers run before the constructor body, so folderIcon is loaded first, then
	 * itemIcon and openIcon.
	 */
	private final ImageIcon folderIcon = loadIcon(StringResources
			.get(""));
	private final ImageIcon openIcon;
	private final ImageIcon itemIcon;
	private static final Logger	log	= LoggerFactory
											.getLogger(FeedTreeCellRenderer.class);

	private ImageIcon loadIcon(String resourceName)
	{
		// The resource name is appended to a shared prefix; a missing resource makes getResource
		// return null.
		return new ImageIcon(this.getClass().getResource(
				StringResources.get("") + resourceName));
	}

	private static final long	serialVersionUID	= -4221163956906057773L;

	public FeedTreeCellRenderer()
	{
		this.itemIcon = loadIcon(StringResources.get(""));
		this.openIcon = loadIcon(StringResources.get(""));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		log.trace(String.format(StringResources.get(""), value.getClass().getName(),
				value));
		// The icon setters change state on the renderer itself, and the super call reads that
		// state, so icons must be set before delegating. The leaf icon stays as last set until
		// another branch changes it.
		if(value instanceof FeedNode) {
			log.trace(StringResources.get(""));
			setClosedIcon(folderIcon);
			setOpenIcon(openIcon);
			setLeafIcon(folderIcon);
		}
		else if(value instanceof FeedItemNode) {
			log.trace(StringResources.get(""));
			setLeafIcon(itemIcon);
		}
		else {
			log.trace(StringResources.get(""));

		}
		return super.getTreeCellRendererComponent(tree, value, sel, expanded,
				leaf, row, hasFocus);
	}
}
