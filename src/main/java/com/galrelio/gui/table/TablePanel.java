/*
 * Shows a JXTable in a scroll pane, with two buttons below it and a three-item popup menu, and
 * implements TableView so a binder can supply the model and actions. The primary action is shared
 * by the first button and first menu item, and the secondary action by the second button and
 * second menu item. The third action goes only to the third menu item. A right-button press
 * selects the row under the pointer, and a popup-trigger press opens the menu there, so menu
 * actions apply to the clicked row. Selection listeners and getSelectedRow both work through the
 * table's selection model.
 */
package com.galrelio.gui.table;

import com.galrelio.gui.utility.StripingHighlighters;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;

import unnamed.StringResources;

/**
 * 
 * Container for table
 * 
 *
 */
public class TablePanel extends JPanel implements TableView {

	// -- Instance Data
	private JScrollPane scrollPane;
	/**
	 * Shares its Action with firstMenuItem through setPrimaryAction.
	 */
	private JButton firstButton;
	private JMenuItem firstMenuItem;
	private JXTable table;
	/**
	 * The only control for the third action; there is no matching button.
	 */
	private JMenuItem thirdMenuItem;
	private static final long serialVersionUID = -2063465542009998667L;
	private JMenuItem secondMenuItem;
	private JPopupMenu popupMenu;
	private JButton secondButton;

	/**
	 * TablePanel Constructor
	 */
	public TablePanel() {
		// Must run first: the table does not exist until initComponents creates it.
		initComponents();
		// Striping comes from the overridable createHighlighter, which runs during construction.
		table.addHighlighter(createHighlighter());
	}

	/**
	 * add a selection listener to the table
	 *
	 */
	public void addSelectionListener(ListSelectionListener listener) {
		// The listener is added to the selection model, not to the data model, so it keeps working
		// after setModel swaps in a different TableModel.
		table.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * initialize components
	 */
	private void initComponents() {
		popupMenu = new JPopupMenu();
		firstMenuItem = new JMenuItem();
		secondMenuItem = new JMenuItem();
		thirdMenuItem = new JMenuItem();
		scrollPane = new JScrollPane();
		table = new JXTable();
		firstButton = new JButton();
		secondButton = new JButton();

		firstMenuItem.setText(StringResources.get("")); //$NON-NLS-1$
		popupMenu.add(firstMenuItem);

		secondMenuItem.setText(StringResources.get("")); //$NON-NLS-1$
		popupMenu.add(secondMenuItem);

		thirdMenuItem.setText(StringResources.get("")); //$NON-NLS-1$
		popupMenu.add(thirdMenuItem);

		// Placeholder model of four empty rows and four titled columns, shown until setModel
		// installs the real one.
		table.setModel(new DefaultTableModel(
				new Object[][] { 
						{ null, null, null, null }, 
						{ null, null, null, null },
						{ null, null, null, null }, 
						{ null, null, null, null } }, new String[] { 
								StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get("") })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// With sorting off, rows stay in model order, so the index from getSelectedRow can be used
		// directly against the bound model.
		table.setSortable(false);
		// Only presses are handled; both row selection and the popup check happen in
		// handleMousePressed.
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				handleMousePressed(evt);
			}
		});
		scrollPane.setViewportView(table);

		firstButton.setText(StringResources.get("")); //$NON-NLS-1$

		secondButton.setText(StringResources.get("")); //$NON-NLS-1$

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The scroll pane is 265 wide by preferred and stretches with the panel; the two buttons
		// sit side by side, left-aligned beneath it.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE).addGroup(layout.createSequentialGroup() 													.addComponent(firstButton)
																	.addPreferredGap(ComponentPlacement.RELATED)
																	.addComponent(secondButton)))
						.addContainerGap()));
		// The scroll pane is 207 high by preferred and absorbs extra height; the buttons share one
		// baseline row below it.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap().addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(firstButton).addComponent(secondButton)).addContainerGap()));
	}

	/**
	 * set the secondary action
	 * 
	 * @param action
	 */
	public void setSecondaryAction(Action action) {
		// The same Action instance drives both controls, so they share text and enabled state.
		secondButton.setAction(action);
		secondMenuItem.setAction(action);
	}

	private void handleMousePressed(MouseEvent evt) {
		// Runs before the popup check so the clicked row is selected before a menu action reads
		// getSelectedRow; right-clicking row 3 while row 0 is selected moves the selection to row
		// 3.
		if (SwingUtilities.isRightMouseButton(evt)) {
			Point p = evt.getPoint();
			int row = table.rowAtPoint(p);
			table.getSelectionModel().setSelectionInterval(row, row);
		}
		// Which press counts as a popup trigger is up to the platform's look and feel.
		if (evt.isPopupTrigger()) {
			popupMenu.show(table, evt.getX(), evt.getY());
		}
	}

	/**
	 * @return
	 * @see org.jdesktop.swingx.JXTable#getSelectedRow()
	 */
	public int getSelectedRow() {
		// Returns -1 when no row is selected.
		return table.getSelectedRow();
	}

	/**
	 * remove the selection listener
	 * 
	 * @param listener
	 */
	public void removeSelectionListener(ListSelectionListener listener) {
		table.getSelectionModel().removeListSelectionListener(listener);
	}

	/**
	 * set the third action
	 * 
	 * @param action
	 */
	public void setThirdAction(Action action) {
		thirdMenuItem.setAction(action);
	}

	/**
	 * create a highlighter
	 * 
	 * @return a highlighter
	 */
	protected Highlighter createHighlighter() {
		return StripingHighlighters.createHighlighter();
	}

	/*
	 * (non-Javadoc)
	 * @see com.galrelio.gui.table.TableView#setModel(javax.swing.table.TableModel)
	 */
	public void setModel(TableModel model) {
		// Replaces the placeholder model; the table keeps its selection model, so listeners added
		// earlier stay attached.
		table.setModel(model);
	}

	/* (non-Javadoc)
	 * @see com.galrelio.gui.table.TableView#setPrimaryAction(javax.swing.Action)
	 */
	public void setPrimaryAction(Action action) {
		firstButton.setAction(action);
		firstMenuItem.setAction(action);
	}


}
