/*
 * Swing panel that shows a download's article table, with a progress bar and a right-click menu,
 * and acts as the view for a DownloadContext. The constructor builds the widgets, then asks the
 * controller for its table model and pushes every selection change back to it as model row
 * indexes. The controller talks back through property-change events, which ModelEvents routes to
 * the ViewHost setters. Most of those setters queue their work on the Swing event thread, so the
 * controller may fire events from any thread. Menu items call the controller directly and may also
 * carry Actions installed later through the set*Action methods.
 */
package nntp.download2;

import com.galrelio.gui.utility.ProgressBarRenderer;
import com.galrelio.gui.utility.StripingHighlighters;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nntp.config.SettingsHolder;
import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;
import nntp.download.state.DownloadStateFactory;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.decorator.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class ArticleTablePanel extends JPanel implements ViewHost {
	private JMenuItem markItem;
	private JXTitledPanel titledPanel;
	private JXTable table;
	private JPopupMenu popupMenu;
	private JCheckBoxMenuItem toggleItem;
	private JMenuItem openItem;
	private JMenu menu;
	private JScrollPane scrollPane;
	private JProgressBar progressBar;
	private final DownloadContext controller;
	/**
	 * Becomes true only inside the event-thread task queued by applyTableModel, so isActive
	 * reports false from construction until the first model is installed.
	 */
	private boolean loaded = false;


	private static final Logger logger = LoggerFactory.getLogger(ArticleTablePanel.class);

	private JSeparator firstSeparator;
	private static final long serialVersionUID = -9145999809937925460L;
	private JSeparator secondSeparator;

	private JMenuItem refreshItem;

	private JMenuItem fetchItem;

	/**
	 * JMenuItem.setAction keeps listeners added with addActionListener, so the Action runs
	 * alongside the handler wired in initComponents, and the Action's own properties may replace
	 * the item's text and icon.
	 */
	@Override
	public void setMarkAction(Action action) {
		markItem.setAction(action);
	}

	@Override
	public void removeSelectionListener(ListSelectionListener listener) {
		table.getSelectionModel().removeListSelectionListener(listener);
	}

	@Override
	public void setLabel(final String label) {
		// Queued on the event thread so a controller thread can update the label without touching
		// Swing directly.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setString(label);
			}
		});
	}

	@Override
	public void setTitle(String title) {

		// The title is set on the calling thread here, unlike the label and progress setters,
		// which queue their updates.
		logger.info(StringResources.get("") + title);
		titledPanel.setTitle(title);
	}

	/**
	 * Same text as getLabel.
	 */
	public String toString() {
		return titledPanel.getTitle();

	}

	@Override
	public DownloadContext getModel() {
		return controller;
	}

	@Override
	public void setProgressValue(final long value) {
		if (logger.isTraceEnabled()) {
			logger.trace(StringResources.get("") + value);
		}
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// JProgressBar works in int, so the long is narrowed here; only values within int
				// range show as expected.
				progressBar.setValue((int) value);

			}
		});

	}

	@Override
	public void setToggleAction(Action action) {
		toggleItem.setAction(action);
	}

	@Override
	public void setFetchAction(Action action) {
		fetchItem.setAction(action);

	}

	

	@Override
	public void setSelectedRows(final int[] rows) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Incoming indexes are model rows; they are converted because sorting can move
				// rows, e.g. model row 3 may show at view row 0. Rows are added to the current
				// selection and never cleared first, and each addition fires the selection
				// listener that reports back to the controller.
				for (int i : rows) {
					int viewRow = table.convertRowIndexToView(i);
					table.getSelectionModel().addSelectionInterval(viewRow, viewRow);
				}
			}
		});
	}

	/**
	 * Wired to fetchItem in initComponents, not to refreshItem.
	 */
	private void onRefreshClicked(ActionEvent event) {
		controller.downloadFirstPar();
	}

	@Override
	public void setAction(Action action) {
		openItem.setAction(action);
	}

	@Override
	public boolean isActive() {
		return loaded;
	}

	@Override
	public void setProgressVisible(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				progressBar.setVisible(enabled);

			}
		});
	}

	@Override
	public void setProgressMaximum(final long maximum) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				progressBar.setMaximum((int) maximum);

			}
		});
	}

	protected void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		// When at most one row is selected, the row under the pointer becomes the selection so the
		// menu acts on the clicked row; a larger selection is kept as is.
		if (table.getSelectedRowCount() <= 1) {
			int row = table.rowAtPoint(e.getPoint());
			table.getSelectionModel().setSelectionInterval(row, row);
		}
		// Done just before showing, so enabled states match the selection at that moment.
		updateMenuState();
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Mark and open are enabled only with a selection; this overrides the single-row rule
	 * ModelEvents applies to openItem whenever the popup is shown.
	 */
	private void updateMenuState() {

		boolean hasSelection = this.table.getSelectedRowCount() > 0;
		this.markItem.setEnabled(hasSelection);
		this.openItem.setEnabled(hasSelection);

	}

	/**
	 * Builds the popup as open item, separator, a submenu holding fetch, mark and refresh,
	 * separator, then the toggle, and puts the progress bar and scrolling table inside the titled
	 * panel.
	 */
	private void initComponents() {
		this.popupMenu = new JPopupMenu();
		this.openItem = new JMenuItem();
		this.firstSeparator = new JSeparator();
		this.menu = new JMenu();
		this.fetchItem = new JMenuItem();
		this.markItem = new JMenuItem();
		this.refreshItem = new JMenuItem();
		this.secondSeparator = new JSeparator();
		this.toggleItem = new JCheckBoxMenuItem();
		this.titledPanel = new JXTitledPanel();
		this.progressBar = new JProgressBar();
		this.scrollPane = new JScrollPane();
		this.table = new JXTable();
		this.openItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		this.openItem.setText(StringResources.get(""));
		this.openItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onOpenClicked(evt);
			}
		});
		this.popupMenu.add(this.openItem);
		this.popupMenu.add(this.firstSeparator);
		this.menu.setText(StringResources.get(""));
		this.fetchItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		this.fetchItem.setText(StringResources.get(""));
		this.fetchItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Fetch item starts the download of the first par through the controller.
				onRefreshClicked(evt);
			}
		});
		this.menu.add(this.fetchItem);
		this.markItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		this.markItem.setText(StringResources.get(""));
		this.markItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Mark item downloads the selected rows; the handler name does not match the item.
				onFetchClicked(evt);
			}
		});
		this.menu.add(this.markItem);
		this.refreshItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		this.refreshItem.setText(StringResources.get(""));
		this.refreshItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Refresh item stops the controller.
				onReloadClicked(evt);
			}
		});
		this.menu.add(this.refreshItem);
		this.popupMenu.add(this.menu);
		this.popupMenu.add(this.secondSeparator);
		// Starts checked whatever the saved setting is; it is synced with the setting only after
		// the first click.
		this.toggleItem.setSelected(true);
		this.toggleItem.setText(StringResources.get(""));
		this.toggleItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onToggleClicked(evt);
			}
		});
		this.popupMenu.add(this.toggleItem);
		setLayout(new BorderLayout());
		this.titledPanel.setTitle(StringResources.get(""));
		this.progressBar.setStringPainted(true);
		this.titledPanel.add(this.progressBar, StringResources.get(""));
		// Four empty placeholder rows and columns, replaced once applyTableModel runs on the event
		// thread.
		this.table.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] {
				StringResources.get(""), StringResources.get(""),
				StringResources.get(""), StringResources.get("") }));
		// Both press and release are checked because which one is the popup trigger differs
		// between platforms.
		this.table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				onMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				onMouseReleased(evt);
			}
		});
		this.scrollPane.setViewportView(this.table);
		this.titledPanel.add(this.scrollPane, StringResources.get(""));
		add(this.titledPanel, StringResources.get(""));
	}

	@Override
	public void setRefreshAction(Action action) {
		refreshItem.setAction(action);

	}

	@Override
	public void setBusy(final boolean busy) {

		// Logged before queueing, so the log shows when the request arrives, not when it takes
		// effect.
		logger.debug(StringResources.get("") + busy);
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				logger.info(StringResources.get("") + busy);
				Cursor cursor = busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor();
				logger.debug(StringResources.get("") + cursor);
				setCursor(cursor);
				// Only the table and the submenu are disabled; the open and toggle items sit
				// outside the submenu and keep their state.
				table.setEnabled(!busy);
				menu.setEnabled(!busy);
			}
		});

	}

	private void onMousePressed(MouseEvent evt) {
		if (evt.isPopupTrigger()) showPopup(evt);
	}

	@Override
	public int[] getSelectedRows() {

		// View selection is mapped to model rows so the controller gets stable indexes whatever
		// the sort, e.g. view rows {0, 2} may map to model rows {5, 1}.
		int[] rows = new int[table.getSelectedRowCount()];
		for (int i = 0; i < table.getSelectedRowCount(); i++) {
			int row = table.getSelectedRows()[i];
			rows[i] = table.convertRowIndexToModel(row);
		}
		return rows;
	}

	@Override
	public void clearSelection() {
		table.clearSelection();

	}

	private void onMouseReleased(MouseEvent evt) {
		if (evt.isPopupTrigger()) showPopup(evt);
	}

	private void onFetchClicked(ActionEvent event) {

		controller.downloadSelected();
	}

	

	@Override
	public Component getComponent() {
		return this;
	}

	private void onReloadClicked(ActionEvent event) {
		controller.stop();
	}

	@Override
	public void addSelectionListener(ListSelectionListener listener) {
		table.getSelectionModel().addListSelectionListener(listener);

	}

	public ArticleTablePanel(final DownloadContext controller) {
		// Widgets must exist before the controller is used, since applyTableModel and the
		// listeners below reference the table.
		initComponents();
		this.controller = controller;
		applyTableModel(this.controller.getNzb());
		table.setEditable(false);
		// The striping highlighter is skipped when the current look and feel's name matches the
		// resource string.
		if (!UIManager.getLookAndFeel().getName().equals(StringResources.get(""))) table.addHighlighter(StripingHighlighters
				.createHighlighter());
		// Every selection event is forwarded, including those fired while the user is still
		// dragging, and also those caused by setSelectedRows.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				ArticleTablePanel.this.controller.setSelectedRows(getSelectedRows());
			}
		});
		// Registered last, so controller events arrive only after the table and listeners are in
		// place.
		this.controller.addPropertyChangeListener(new ModelEvents());
	}

	@Override
	public String getLabel() {
		return titledPanel.getTitle();
	}

	private void onOpenClicked(ActionEvent event) {
		// Reads the controller's copy of the selection, kept current by the selection listener; it
		// needs at least one selected row, which the enabling rules on openItem require before the
		// item is usable.
		controller.downloadFile(controller.getSelectedRows()[0], true);
	}

	private void onToggleClicked(ActionEvent event) {
		// Flips the global option, then re-reads it so the check mark reflects the stored value
		// rather than the click alone.
		SettingsHolder.getSettings().setOptionEnabled(!SettingsHolder.getSettings().isOptionEnabled());
		this.toggleItem.setSelected(SettingsHolder.getSettings().isOptionEnabled());
		this.repaint();

	}

	private void applyTableModel(final TableModel m) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				logger.debug(StringResources.get(""));
				// Setting a model rebuilds the table's columns, so the renderers, widths and sort
				// order below must be reapplied after every model swap; the new model needs at
				// least three columns for indexes 0 to 2.
				table.setModel(m);
				table.getColumnModel().getColumn(2).setCellRenderer(new ProgressBarRenderer());
				table.getColumnModel().getColumn(0).setCellRenderer(new StatusCellRenderer());
				table.getColumnModel().getColumn(2).setMinWidth(250);
				table.getColumnModel().getColumn(2).setMaxWidth(500);
				table.getColumnModel().getColumn(0).setMinWidth(125);
				table.getColumnModel().getColumn(0).setMaxWidth(200);
				table.setSortOrder(1, SortOrder.ASCENDING);
				// Installing a model hides the progress bar, so a later progress phase has to show
				// it again through setProgressVisible.
				progressBar.setVisible(false);
				loaded = true;

			}
		});

	}

	/**
	 * JTable.rowAtPoint returns -1 when the point is below the last row.
	 */
	protected int rowAt(Point location) {
		return table.rowAtPoint(location);
	}

	/**
	 * Translates controller property changes into view updates by matching each property name
	 * against resource strings; each branch casts the new value to the type its setter expects, so
	 * a value of another type throws ClassCastException.
	 */
	private class ModelEvents implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {

			if (logger.isDebugEnabled()) logger.debug(StringResources.get("") + evt.getPropertyName()
					+ StringResources.get("") + evt.getNewValue());

			String name = evt.getPropertyName();
			Object value = evt.getNewValue();
			if (name.equals(StringResources.get(""))) {
				applyTableModel((TableModel) value);
			} else if (name.equals(StringResources.get(""))) {
				setTitle((String) value);
			} else if (name.equals(StringResources.get(""))) {
				setBusy((Boolean) value);
			} else if (name.equals(StringResources.get(""))) {
				setLabel((String) value);
			} else if (name.equals(StringResources.get(""))) {
				setProgressValue(((Long) evt.getNewValue()));
			} else if (name.equals(StringResources.get(""))) {
				setProgressMaximum(((Long) value));

			} else if (name.equals(StringResources.get(""))) {
				setProgressVisible(((Boolean) value));

			} else if (name.equals(StringResources.get(""))) {
				// The completion state is turned into a state object and executed at once on
				// whichever thread fired the event.
				CompletionState state = (CompletionState) value;
				logger.info(StringResources.get("") + state);
				DownloadStateFactory.create(state, controller).execute();
			
			} else if (name.equals(StringResources.get(""))) {
				int[] rows = (int[])value;
				
				setSelectedRows(rows);
				// The selection itself is applied later on the event thread, but the open item is
				// enabled now, only for exactly one row while the controller is not running.
				openItem.setEnabled(rows.length==1 && !controller.getRunning());
			}
		}
	}

}
