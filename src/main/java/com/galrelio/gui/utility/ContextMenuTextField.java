/*
 * Adds a right-click menu for cut, copy, paste, delete and select-all to a JTextField. Every
 * constructor passes its arguments to the matching JTextField constructor and then calls
 * installContextMenu, which registers one mouse listener. Each click asks for focus and hands the
 * event to showContextMenu, which reacts only to the right button. The menu and its five actions
 * are built anew on every right click, and the actions work on the enclosing field's text,
 * selection, and editable and enabled state.
 */
package com.galrelio.gui.utility;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

public class ContextMenuTextField extends JTextField
{
	private static final long	serialVersionUID	= 6987576816891166679L;

	public ContextMenuTextField(String text, int columns)
	{
		super(text, columns);
		installContextMenu();
	}

	public ContextMenuTextField(String text)
	{
		super(text);
		installContextMenu();
	}

	protected void installContextMenu()
	{
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Focus is taken on a click with any button, before showContextMenu filters for
				// the right one.
				requestFocus();
				ContextMenuTextField.this.showContextMenu(e);
			}
		});
	}

	public ContextMenuTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		installContextMenu();
	}

	public ContextMenuTextField()
	{
		installContextMenu();
	}

	public ContextMenuTextField(int columns)
	{
		super(columns);
		installContextMenu();
	}

	protected void showContextMenu(MouseEvent e)
	{
		if (SwingUtilities.isRightMouseButton(e))
		{
			// A JMenuItem made from an action reads isEnabled when it is created, so building
			// fresh items on each click makes them reflect the current selection, clipboard and
			// editable state.
			JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add(new CutAction());
			popupMenu.add(new CopyAction());
			popupMenu.add(new PasteAction());
			popupMenu.add(new DeleteAction());
			popupMenu.addSeparator();
			popupMenu.add(new SelectAllAction());

			// Maps the click point from the event's source component into this field's
			// coordinates, so the menu opens at the pointer.
			Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
			popupMenu.show(ContextMenuTextField.this, point.x, point.y);
		}
	}

	class DeleteAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 2172564896062044205L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Replacing the selection with null removes the selected text without touching the
			// clipboard.
			replaceSelection(null);
		}

		public DeleteAction()
		{
			super.putValue(unnamed.a.a(""), unnamed.a.a(""));
		}

		@Override
		public boolean isEnabled()
		{
			// getSelectedText returns null when nothing is selected, so an empty selection
			// disables the item.
			return isEditable() && ContextMenuTextField.this.isEnabled() && getSelectedText() != null;
		}

	}

	class CopyAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 2172564896062044205L;

		public CopyAction()
		{
			super.putValue(unnamed.a.a(""), unnamed.a.a(""));
		}

		@Override
		public boolean isEnabled()
		{
			// Copy needs only an enabled field with a selection; the field does not have to be
			// editable.
			return ContextMenuTextField.this.isEnabled() && getSelectedText() != null;
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			copy();
		}
	}

	class CutAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 2172564896062044205L;

		public CutAction()
		{
			super.putValue(unnamed.a.a(""), unnamed.a.a(""));
		}

		@Override
		public boolean isEnabled()
		{
			return ContextMenuTextField.this.isEnabled() && isEditable() && getSelectedText() != null;
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			cut();
		}
	}

	class PasteAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 2172564896062044205L;

		public PasteAction()
		{
			super.putValue(unnamed.a.a(""), unnamed.a.a(""));
		}

		@Override
		public boolean isEnabled()
		{
			if (!ContextMenuTextField.this.isEnabled() || !isEditable())
			{
				return false;
			}
			else
			{
				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
				// Enabled only when the system clipboard currently offers plain text.
				return clip.isDataFlavorAvailable(DataFlavor.stringFlavor);
			}
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			paste();
		}
	}

	class SelectAllAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 2172564896062044205L;

		public SelectAllAction()
		{
			super.putValue(unnamed.a.a(""), unnamed.a.a(""));
		}

		@Override
		public boolean isEnabled()
		{
			// An empty field returns false here.
			return isEditable() && getText().length() > 0;
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			selectAll();
			// The second selectAll runs after events already queued, such as those from the
			// closing menu, so the whole text stays selected even if they change the selection.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					selectAll();
				}
			});
		}
	}
}
