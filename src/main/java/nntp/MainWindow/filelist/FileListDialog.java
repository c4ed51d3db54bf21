/*
 * Modal Swing dialog listing item titles with Up, Down and Close controls, implementing
 * FileListView for FileListPresenter. The dialog only exposes widgets. Which actions the buttons
 * run, which items the list shows, and how selection changes are handled are all injected by the
 * presenter through the view methods. The Up and Down buttons share their Action with matching
 * popup menu items, so enabled state and labels stay in step between them.
 */
package nntp.MainWindow.filelist;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.Validate;
import org.jdesktop.swingx.JXHeader;

import unnamed.StringResources;

class FileListDialog extends JDialog implements FileListView {

	private static final long serialVersionUID = -3752579604991948315L;
	private JButton closeButton;
	private JButton downButton;
	private JList list;
	private JPopupMenu popupMenu;
	private JXHeader header;
	private JScrollPane scrollPane;
	private JButton upButton;
	private JMenuItem upMenuItem;
	private JMenuItem downMenuItem;

	/**
	 * Builds all widgets and the GroupLayout. Text, icon and the placeholder list contents come
	 * from StringResources, and setItems later replaces the list contents.
	 */
	private void initComponents() {

		popupMenu = new JPopupMenu();
		upMenuItem = new JMenuItem();
		downMenuItem = new JMenuItem();
		header = new JXHeader();
		closeButton = new JButton();
		scrollPane = new JScrollPane();
		list = new JList();
		upButton = new JButton();
		downButton = new JButton();

		upMenuItem.setText(StringResources.get(""));
		popupMenu.add(upMenuItem);

		downMenuItem.setText(StringResources.get(""));
		popupMenu.add(downMenuItem);

		// The window's close button does nothing by itself. Hiding or disposing is left to a
		// WindowListener, such as the presenter's.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(StringResources.get(""));
		header.setDescription(StringResources.get(""));
		header.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		header.setTitle(StringResources.get(""));

		closeButton.setText(StringResources.get(""));

		// Placeholder model with five fixed entries. It is shown only until setItems installs real
		// data.
		list.setModel(new AbstractListModel() {
			String[] items = { StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get("") };
			public int getSize() { return items.length; }
			public Object getElementAt(int i) { return items[i]; }
		});
		// Single selection keeps getSelectedIndex meaningful for the Up and Down moves.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(list);

		upButton.setText(StringResources.get(""));

		downButton.setText(StringResources.get(""));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addComponent(header, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(upButton)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(downButton)
					.addPreferredGap(ComponentPlacement.RELATED, 228, Short.MAX_VALUE)
					.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
					.addContainerGap()
				)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
					.addContainerGap()
					)
		);
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {closeButton, downButton, upButton});
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(header, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(closeButton)
						.addComponent(upButton)
						.addComponent(downButton)
					)
					.addContainerGap()
				)
		);
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {closeButton, downButton, upButton});
		pack();
	}

	/**
	 * Modal, so making it visible blocks the caller until it is hidden.
	 */
	public FileListDialog(JFrame mainFrame) {
		super(mainFrame, true);
		initComponents();
		setLocationRelativeTo(mainFrame);
	}


	/**
	 * Rejects an index outside 0 to size-1 with an IllegalArgumentException. The check uses the
	 * current model, so call it after setItems.
	 */
	@Override
	public void setSelectedIndex(int selectedIndex) {
		Validate.isTrue(selectedIndex>=0 && selectedIndex<list.getModel().getSize(), StringResources.get(""));
		list.setSelectedIndex(selectedIndex);
		
	}

	/**
	 * Replaces the whole list model, which clears the current selection.
	 */
	@Override
	public void setItems(Vector<String> items) {
		list.setListData(items);
	}

	@Override
	public void addSelectionListener(ListSelectionListener selectionListener) {
		list.addListSelectionListener(selectionListener);
	}

	@Override
	public void removeSelectionListener(ListSelectionListener selectionListener) {
		list.removeListSelectionListener(selectionListener);
	}

	/**
	 * Setting an Action replaces the button's text and icon with the Action's values and ties its
	 * enabled state to the Action.
	 */
	@Override
	public void setUpAction(Action action) {
		upButton.setAction(action);
		upMenuItem.setAction(action);
	}

	@Override
	public void setDownAction(Action action) {
		downButton.setAction(action);
		downMenuItem.setAction(action);
	}

	@Override
	public void setCloseAction(Action action) {
		closeButton.setAction(action);
	}

	@Override
	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

}
