/*
 * Builds a Swing panel that implements ConnectionState. It shows a series list on the left and, on
 * the right, an episode table with a season chooser, server and destination controls, and
 * check-interval options. A caller wires in behaviour through Action setters, add/remove listener
 * pairs and model setters. setSeries, selectSeries and setTableModel queue their work on the event
 * dispatch thread with invokeLater, so they run in the order they were called. The other setters
 * change components directly on the calling thread.
 */
package nntp.banner;

import com.galrelio.gui.utility.PopupMenus;
import com.galrelio.gui.utility.StripingHighlighters;
import com.galrelio.newsgroupdb.NZBServerType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nntp.banner.model.Alias;
import nntp.banner.model.ConnectionState;
import nntp.banner.model.SeriesEntry;

import org.apache.commons.lang.Validate;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class SeriesSettingsView extends JPanel implements ConnectionState {
	private JSpinner checkIntervalSpinner;
	private JMenuItem selectNoneItem;
	private JCheckBox useDateCheckBox;
	private JXList seriesList;
	private JLabel portLabel;
	/**
	 * Created when the field is initialised, before the constructor runs. The constructor installs
	 * it on seriesList, and reset detaches it again and clears its cache.
	 */
	private final SeriesBannerRenderer seriesRenderer = new SeriesBannerRenderer();
	private JLabel seasonLabel;
	private JMenuItem removeSeriesItem;
	private JMenuItem seriesDestinationItem;
	private JMenuItem addSeriesItem;
	private JMenuItem selectAllItem;
	private JPopupMenu tableMenu;
	private JLabel serverLabel;
	private JMenuItem addRemoveDestinationsItem;
	private JPopupMenu listMenu;
	private JXTitledPanel settingsPanel;
	private JXPanel listPanel;
	private static final long serialVersionUID = -6100197834180895443L;
	private JXPanel tablePanel;
	private JPopupMenu buttonMenu;
	private JSeparator listSeparator;
	private JXPanel hostPanel;
	private JMenu dropdownMenu;
	private JButton removeSeriesButton, destinationButton, addSeriesButton;
	private JMenuItem renameItem;
	private static final Logger logger = LoggerFactory.getLogger(SeriesSettingsView.class);
	private JCheckBox separateSeasonsCheckBox;
	private JButton rssSettingsButton;
	private JSeparator menuSeparator;
	private JXHyperlink linkLabel;
	private JScrollPane tableScroll;
	private JMenuItem refreshSeriesItem;
	/**
	 * Held weakly, so this view does not keep the dialog alive. The field stays null until
	 * setDialog is called.
	 */
	private WeakReference<JDialog> dialogRef;
	private JPanel contentPanel;
	private JCheckBox autoRenameCheckBox;
	private JComboBox serverCombo, seasonCombo;
	private JLabel titleLabel;
	private JSeparator tableSeparator;
	private JLabel spinnerLabel;
	private JMenuItem refreshAllItem;
	private JScrollPane listScroll;
	private JXTable episodeTable;

	@Override
	public void setFirstAired(String firstAired) {
	}

	/**
	 * Replaces the list contents with a new model that holds the given array. Called with an empty
	 * array, it disables the remove button and leaves nothing selected; a null array fails inside
	 * the queued task on the event thread.
	 */
	@Override
	public void setSeries(SeriesEntry[] items) {
		// The work is queued, so a later selectSeries or setTableModel call, which is also queued,
		// sees this new model.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// This affects only the button, not removeSeriesItem, even though
				// setRemoveSeriesAction gives both the same Action. A later change to the Action's
				// enabled state overrides this setting again.
				removeSeriesButton.setEnabled(items.length > 0);
				seriesList.setModel(new SeriesViewNameListModel(items));
				if (items.length > 0) {
					// Selecting row 0 fires the ListSelectionListeners added through
					// addSeriesListener. A new non-empty series array therefore always announces a
					// selection.
					seriesList.getSelectionModel().setSelectionInterval(0, 0);
				}
			}
		});
	}

	/**
	 * Creates every component the other methods use. It must run before any other method, because
	 * until then all the component fields are null.
	 */
	private void buildLayout() {
		listMenu = new JPopupMenu();
		addSeriesItem = new JMenuItem();
		removeSeriesItem = new JMenuItem();
		listSeparator = new JSeparator();
		refreshSeriesItem = new JMenuItem();
		renameItem = new JMenuItem();
		menuSeparator = new JSeparator();
		refreshAllItem = new JMenuItem();
		tableMenu = new JPopupMenu();
		selectAllItem = new JMenuItem();
		selectNoneItem = new JMenuItem();
		buttonMenu = new JPopupMenu();
		seriesDestinationItem = new JMenuItem();
		addRemoveDestinationsItem = new JMenuItem();
		tableSeparator = new JSeparator();
		dropdownMenu = new JMenu();
		contentPanel = new JPanel();
		settingsPanel = new JXTitledPanel();
		checkIntervalSpinner = new JSpinner();
		spinnerLabel = new JLabel();
		separateSeasonsCheckBox = new JCheckBox();
		autoRenameCheckBox = new JCheckBox();
		titleLabel = new JLabel();
		listPanel = new JXTitledPanel();
		addSeriesButton = new JButton();
		removeSeriesButton = new JButton();
		listScroll = new JScrollPane();
		seriesList = new JXList();
		tablePanel = new JXPanel();
		tableScroll = new JScrollPane();
		episodeTable = new JXTable();
		seasonCombo = new JComboBox();
		seasonLabel = new JLabel();
		hostPanel = new JXPanel();
		serverLabel = new JLabel();
		linkLabel = new JXHyperlink();
		portLabel = new JLabel();
		serverCombo = new JComboBox();
		destinationButton = new JButton();
		rssSettingsButton = new JButton();
		useDateCheckBox = new JCheckBox();

		// Menu texts and labels set here are initial values; setting an Action later replaces the
		// text with the Action's name.
		addSeriesItem.setText(StringResources.get(""));
		listMenu.add(addSeriesItem);

		removeSeriesItem.setText(StringResources.get(""));
		listMenu.add(removeSeriesItem);
		listMenu.add(listSeparator);

		refreshSeriesItem.setText(StringResources.get(""));
		listMenu.add(refreshSeriesItem);

		renameItem.setText(StringResources.get(""));
		listMenu.add(renameItem);
		listMenu.add(menuSeparator);

		refreshAllItem.setText(StringResources.get(""));
		listMenu.add(refreshAllItem);

		selectAllItem.setText(StringResources.get(""));
		tableMenu.add(selectAllItem);

		selectNoneItem.setText(StringResources.get(""));
		tableMenu.add(selectNoneItem);

		seriesDestinationItem.setText(StringResources.get(""));
		buttonMenu.add(seriesDestinationItem);

		addRemoveDestinationsItem.setText(StringResources.get(""));
		buttonMenu.add(addRemoveDestinationsItem);
		buttonMenu.add(tableSeparator);

		dropdownMenu.setText(StringResources.get(""));
		buttonMenu.add(dropdownMenu);

		// A one-cell GridLayout makes contentPanel, added last, fill this whole panel.
		setLayout(new GridLayout(1, 0));

		settingsPanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));
		settingsPanel.setTitle(StringResources.get(""));

		spinnerLabel.setText(StringResources.get(""));

		separateSeasonsCheckBox.setText(StringResources.get(""));

		autoRenameCheckBox.setText(StringResources.get(""));

		titleLabel.setText(StringResources.get(""));

		// Places the interval label, spinner and title in one row, with the two checkboxes stacked
		// at the right. The flexible gap pushes the checkboxes to the trailing edge.
		GroupLayout settingsLayout = new GroupLayout(settingsPanel);
		settingsPanel.setLayout(settingsLayout);
		settingsLayout.setHorizontalGroup(settingsLayout.createParallelGroup(Alignment.LEADING).addGroup(
			Alignment.TRAILING,
			settingsLayout.createSequentialGroup().addContainerGap().addComponent(spinnerLabel)
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(checkIntervalSpinner, GroupLayout.PREFERRED_SIZE, 66,
					GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(titleLabel)
				.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(
					settingsLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(separateSeasonsCheckBox, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(autoRenameCheckBox)).addContainerGap()));
		settingsLayout.setVerticalGroup(settingsLayout.createParallelGroup(Alignment.LEADING).addGroup(
			settingsLayout
				.createSequentialGroup()
				.addGroup(
					settingsLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
							settingsLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
									settingsLayout.createParallelGroup(Alignment.CENTER).addComponent(spinnerLabel)
										.addComponent(checkIntervalSpinner, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(titleLabel)))
						.addGroup(
							settingsLayout.createSequentialGroup().addGap(6, 6, 6).addComponent(separateSeasonsCheckBox).addGap(11, 11, 11)
								.addComponent(autoRenameCheckBox))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Nests one titled border inside another, so the list panel shows two titles.
		listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(StringResources.get("")),
			StringResources.get("")));

		addSeriesButton.setText(StringResources.get(""));
		addSeriesButton.setToolTipText(StringResources.get(""));
		addSeriesButton.setName(StringResources.get(""));

		removeSeriesButton.setText(StringResources.get(""));
		removeSeriesButton.setToolTipText(StringResources.get(""));
		// Press, release and click all go to showListPopup. Which of these events counts as the
		// popup trigger depends on the platform.
		seriesList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				handleListRelease(evt);
			}

			@Override
			public void mouseClicked(MouseEvent evt) {
				handleListMouse(evt);
			}

			@Override
			public void mousePressed(MouseEvent evt) {
				handleListPress(evt);
			}
		});
		listScroll.setViewportView(seriesList);

		GroupLayout listLayout = new GroupLayout(listPanel);
		listPanel.setLayout(listLayout);
		// Sets the list panel's width: the scroll pane prefers 221 pixels and may grow. The add
		// and remove buttons sit below it, aligned on their baselines.
		listLayout.setHorizontalGroup(listLayout.createParallelGroup(Alignment.LEADING).addGroup(
			listLayout
				.createSequentialGroup()
				.addGroup(
					listLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
							listLayout.createSequentialGroup().addContainerGap().addComponent(addSeriesButton)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(removeSeriesButton))
						.addGroup(
							listLayout.createSequentialGroup().addGap(6, 6, 6)
								.addComponent(listScroll, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE))).addContainerGap()));
		listLayout.setVerticalGroup(listLayout.createParallelGroup(Alignment.LEADING).addGroup(
			Alignment.TRAILING,
			listLayout.createSequentialGroup().addComponent(listScroll, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(listLayout.createParallelGroup(Alignment.BASELINE).addComponent(removeSeriesButton).addComponent(addSeriesButton))));

		tablePanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		// A placeholder model of four empty rows and four columns, shown until setTableModel
		// installs the real model.
		episodeTable.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null },
			{ null, null, null, null }, { null, null, null, null } }, new String[] { StringResources.get(""),
			StringResources.get(""), StringResources.get(""), StringResources.get("") }));
		episodeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		episodeTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				handleTableRelease(evt);
			}

			@Override
			public void mousePressed(MouseEvent evt) {
				handleTablePress(evt);
			}
		});
		tableScroll.setViewportView(episodeTable);

		// Placeholder string items. setSeasonModel is expected to replace them with Integer items,
		// which getSelectedSeason casts to.
		seasonCombo.setModel(new DefaultComboBoxModel(new String[] { StringResources.get(""), StringResources.get(""),
			StringResources.get(""), StringResources.get("") }));

		seasonLabel.setText(StringResources.get(""));

		GroupLayout tableLayout = new GroupLayout(tablePanel);
		tablePanel.setLayout(tableLayout);
		// In GroupLayout, a size of -1 is DEFAULT_SIZE. Here the table scroll pane prefers 315
		// pixels wide, and the season combo may shrink to zero and stretch to fill.
		tableLayout.setHorizontalGroup(tableLayout.createParallelGroup(Alignment.LEADING).addGroup(
			Alignment.TRAILING,
			tableLayout.createSequentialGroup().addContainerGap()
				.addGroup(
					tableLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(tableScroll, Alignment.LEADING, -1, 315, Short.MAX_VALUE)
						.addGroup(
							tableLayout.createSequentialGroup().addComponent(seasonLabel).addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(seasonCombo, 0, 0, Short.MAX_VALUE))).addContainerGap()));
		tableLayout.setVerticalGroup(tableLayout.createParallelGroup(Alignment.LEADING).addGroup(
			tableLayout
				.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					tableLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(seasonCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(seasonLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE).addContainerGap()));

		hostPanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		serverLabel.setText(StringResources.get(""));

		linkLabel.setText(StringResources.get(""));

		portLabel.setText(StringResources.get(""));

		// Placeholder items, replaced through setServerModel. getServerType casts the selected
		// item to NZBServerType.
		serverCombo.setModel(new DefaultComboBoxModel(new String[] { StringResources.get(""), StringResources.get(""),
			StringResources.get(""), StringResources.get("") }));

		destinationButton.setText(StringResources.get(""));
		// This listener stays attached after setDestinationAction installs an Action. A click then
		// runs both the Action and onDestinationClicked.
		destinationButton.addActionListener(new ActionListener() {
		@Override
				public void actionPerformed(ActionEvent ae) {
					onDestinationClicked(ae);

				}
				
				
			});

		rssSettingsButton.setText(StringResources.get(""));
		rssSettingsButton.setName(StringResources.get(""));

		useDateCheckBox.setText(StringResources.get(""));
		useDateCheckBox.setToolTipText(StringResources.get(""));

		GroupLayout hostLayout = new GroupLayout(hostPanel);
		hostPanel.setLayout(hostLayout);
		// Lays out labels, combo and hyperlink, and buttons in three columns, with the use-date
		// checkbox spanning the full width below them.
		hostLayout.setHorizontalGroup(hostLayout.createParallelGroup(Alignment.LEADING).addGroup(
			Alignment.TRAILING,
			hostLayout
				.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					hostLayout
						.createParallelGroup(Alignment.TRAILING)
						.addComponent(useDateCheckBox, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
						.addGroup(
							hostLayout
								.createSequentialGroup()
								.addGroup(
									hostLayout.createParallelGroup(Alignment.LEADING).addComponent(serverLabel)
										.addComponent(portLabel, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
									ComponentPlacement.RELATED)
								.addGroup(
									hostLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(serverCombo, Alignment.TRAILING, 0, 82, Short.MAX_VALUE)
										.addComponent(linkLabel, Alignment.TRAILING, -1, 82, Short.MAX_VALUE)).addGap(12, 12, 12)
								.addGroup(
									hostLayout.createParallelGroup(Alignment.LEADING).addComponent(destinationButton, Alignment.TRAILING)
										.addComponent(rssSettingsButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 117,
											GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
		// Forces the destination and RSS buttons to the same width, whichever one has the longer
		// text.
		hostLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { destinationButton, rssSettingsButton });
		// The zero-to-max gap at the top and the fixed 87-pixel gap at the bottom decide where the
		// rows sit within the panel's fixed height of 124.
		hostLayout.setVerticalGroup(hostLayout.createParallelGroup(Alignment.LEADING).addGroup(
			hostLayout
				.createSequentialGroup()
				.addGap(0, 0, Short.MAX_VALUE)
				.addGroup(
					hostLayout.createParallelGroup(Alignment.BASELINE).addComponent(destinationButton).addComponent(serverLabel)
						.addComponent(linkLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(
					hostLayout.createParallelGroup(Alignment.BASELINE).addComponent(portLabel)
						.addComponent(serverCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(rssSettingsButton)).addPreferredGap(ComponentPlacement.RELATED).addComponent(useDateCheckBox)
				.addGap(87, 87, 87)));

		GroupLayout contentLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentLayout);
		// The list panel keeps its preferred width. The table, host and settings panels share the
		// remaining column and stretch horizontally.
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(Alignment.LEADING).addGroup(
			contentLayout
				.createSequentialGroup()
				.addContainerGap()
				.addComponent(listPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(
					contentLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(settingsPanel, 0, 367, Short.MAX_VALUE)
						.addComponent(hostPanel, Alignment.TRAILING, 0, -1, Short.MAX_VALUE)).addContainerGap()));
		// In the right column only the table panel grows vertically, since host and settings keep
		// fixed or preferred heights. The list panel spans the full height beside them.
		contentLayout.setVerticalGroup(contentLayout.createParallelGroup(Alignment.LEADING).addGroup(
			contentLayout.createSequentialGroup().addContainerGap().addGroup(
				contentLayout.createParallelGroup(Alignment.LEADING).addGroup(
					contentLayout.createSequentialGroup().addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(hostPanel, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addComponent(
					listPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)).addContainerGap()));

		this.add(contentPanel);
	}

	@Override
	public Dimension getViewSize() {
		return null;
	}

	/**
	 * Removes the cell renderer from seriesList and empties the renderer's cache. Only the
	 * constructor installs the renderer.
	 */
	@Override
	public void reset() {
		seriesList.setCellRenderer(null);
		seriesRenderer.clearCache();
	}

	@Override
	public void setSummary(String summary) {
	}

	@Override
	public void setSeriesDestinationAction(Action a) {
		seriesDestinationItem.setAction(a);
	}

	@Override
	public void addSpinnerListener(ChangeListener li) {
		checkIntervalSpinner.addChangeListener(li);
	}

	@Override
	public void ensureEdt(String reason) {
		// Throws IllegalArgumentException from commons-lang when called off the event dispatch
		// thread. Callers use it as a guard before touching components.
		Validate.isTrue(SwingUtilities.isEventDispatchThread());
	}

	/**
	 * A null server type clears the combo selection. Otherwise the combo is updated only when its
	 * current item is null or not equal to serverType, so a repeat call with the same value
	 * neither logs nor selects again.
	 */
	@Override
	public void setServerType(final NZBServerType serverType) {
		if (serverType == null) {
			serverCombo.setSelectedItem(null);
			return;
		}
		boolean select = false;
		// The comparison calls equals on the combo's current item. Matching therefore depends on
		// the server model holding NZBServerType instances.
		if (serverCombo.getSelectedItem() != null) {
			if (!serverCombo.getSelectedItem().equals(serverType)) {
				select = true;
			}
		}
		else {
			select = true;
		}
		if (select) {
			logger.info(StringResources.get("") + serverType);
			serverCombo.setSelectedItem(serverType);
		}
	}

	@Override
	public void setAddRemoveDestinationsAction(Action a) {
		addRemoveDestinationsItem.setAction(a);
	}

	@Override
	public void setRefreshAllAction(Action a) {
		refreshAllItem.setAction(a);
	}

	@Override
	public void removeServerListener(ItemListener li) {
		serverCombo.removeItemListener(li);
	}

	/**
	 * Queued after any pending setSeries, so the item is searched for in the newest model. Items
	 * are matched with equals, and passing true scrolls the selected row into view.
	 */
	@Override
	public void selectSeries(final SeriesEntry item) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				seriesList.setSelectedValue(item, true);
			}
		});
	}

	@Override
	public void setUseDateIdentifierAction(Action a) {
		useDateCheckBox.setAction(a);
	}

	/**
	 * A negative season disables the combo and leaves its selection unchanged. For example, -1
	 * disables it, while 3 enables it and selects the item equal to Integer 3. A null season
	 * throws when unboxed at the comparison.
	 */
	@Override
	public void setSelectedSeason(Integer season) {
		logger.info(StringResources.get("") + season);
		seasonCombo.setEnabled(season >= 0);
		// The season is selected by equals, so the season model must hold Integer items for a
		// match.
		if (season >= 0) {
			seasonCombo.setSelectedItem(season);
		}
	}

	/**
	 * buildLayout must come first because it creates seriesList and episodeTable. The renderer and
	 * the striping highlighter are then installed on those components.
	 */
	public SeriesSettingsView() {
		buildLayout();
		seriesList.setCellRenderer(seriesRenderer);
		episodeTable.addHighlighter(StripingHighlighters.createHighlighter());
	}

	@Override
	public void setRssSettingsAction(Action a) {
		rssSettingsButton.setAction(a);
	}

	/**
	 * Selects the row under the pointer before showing the menu, so the menu actions work on that
	 * row. Below the last cell, locationToIndex returns the nearest index; on an empty list it
	 * returns -1, which clears the selection.
	 */
	private void showListPopup(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			seriesList.setSelectedIndex(seriesList.locationToIndex(evt.getPoint()));
			listMenu.show(seriesList, evt.getX(), evt.getY());
		}

	}

	@Override
	public void setServerModel(ComboBoxModel model) {
		serverCombo.setModel(model);
	}

	/**
	 * Affects only the server combo and the destination button; every other control keeps its
	 * state.
	 */
	@Override
	public void setControlsEnabled(boolean enable) {
		serverCombo.setEnabled(enable);
		destinationButton.setEnabled(enable);
	}

	@Override
	public void setDestinationText(String destination) {
	}

	@Override
	public void setSpinnerModel(SpinnerModel spinModel) {
		checkIntervalSpinner.setModel(spinModel);
	}

	@Override
	public void setRenameAction(Action a) {
		renameItem.setAction(a);
	}

	/**
	 * A change in selection fires the ChangeListeners added through addUseDateListener. Those
	 * listeners therefore also see updates made by code, not only by the user.
	 */
	@Override
	public void setUseDateChecked(boolean b) {
		useDateCheckBox.setSelected(b);
	}

	@Override
	public void addServerListener(ItemListener li) {
		serverCombo.addItemListener(li);
	}
	private void onDestinationClicked(ActionEvent ae) {
		
	}

	private void handleListMouse(MouseEvent evt) {
		showListPopup(evt);

	}

	/**
	 * Unboxes the selected item. This requires the season model to supply a non-null Integer; a
	 * String or null item throws.
	 */
	@Override
	public int getSelectedSeason() {
		return (Integer) seasonCombo.getSelectedItem();
	}

	@Override
	public void setLinkAction(Action a) {
		linkLabel.setAction(a);
	}

	/**
	 * The same Action drives both the button and the list-menu item, so they share its text and
	 * enabled state.
	 */
	@Override
	public void setRemoveSeriesAction(Action a) {
		removeSeriesButton.setAction(a);
		removeSeriesItem.setAction(a);
	}

	@Override
	public Component getRootView() {
		return this;
	}

	/**
	 * Needs setDialog to have been called first, or dialogRef is null. After the dialog has been
	 * garbage-collected, the method returns null.
	 */
	@Override
	public JDialog getDialog() {
		return dialogRef.get();
	}

	@Override
	public NZBServerType getServerType() {
		return (NZBServerType) serverCombo.getSelectedItem();
	}

	@Override
	public void setRetryAction(Action a) {
		selectNoneItem.setAction(a);
	}

	@Override
	public void setLinkText(String name) {
		linkLabel.setText(name);
	}

	@Override
	public void setAddSeriesAction(Action a) {
		addSeriesButton.setAction(a);
		addSeriesItem.setAction(a);
	}

	@Override
	public void removeSeriesListener(ListSelectionListener li) {
		seriesList.removeListSelectionListener(li);
	}

	@Override
	public void setSelectAllAction(Action a) {
		selectAllItem.setAction(a);
	}

	@Override
	public void removeUseDateListener(ChangeListener li) {
		useDateCheckBox.removeChangeListener(li);
	}

	@Override
	public void setSeparateSeasonsAction(Action a) {
		separateSeasonsCheckBox.setAction(a);
	}

	private void handleTablePress(MouseEvent evt) {
		showTablePopup(evt);
	}

	@Override
	public void setAirsTime(String airsTime) {
	}

	/**
	 * Rebuilds the dropdown submenu from the given actions in list order. It then passes
	 * buttonMenu and destinationButton to PopupMenus.showBelow, so every call also triggers that
	 * step. An empty list leaves the submenu empty.
	 */
	@Override
	public void setMenuActions(List<Action> actions) {
		dropdownMenu.removeAll();
		for (Action a : actions) {
			dropdownMenu.add(a);
		}
		PopupMenus.showBelow(destinationButton, buttonMenu);
	}

	@Override
	public void setSelectNoneAction(Action a) {
		selectNoneItem.setAction(a);
	}

	@Override
	public void addSeriesListener(ListSelectionListener li) {
		seriesList.addListSelectionListener(li);
	}

	@Override
	public void addUseDateListener(ChangeListener listener) {
		useDateCheckBox.addChangeListener(listener);
	}

	private void handleListRelease(MouseEvent evt) {
		showListPopup(evt);
	}

	@Override
	public void setRefreshSeriesAction(Action a) {
		refreshSeriesItem.setAction(a);
	}
	
	@Override
	public void removeSpinnerListener(ChangeListener li) {
		checkIntervalSpinner.removeChangeListener(li);
	}

	/**
	 * Queued on the event thread, so it applies after any earlier setSeries call. The previous
	 * table model is replaced outright.
	 */
	@Override
	public void setTableModel(final TableModel model) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				episodeTable.setModel(model);
				
			}
		});
	}

	@Override
	public void setDialog(JDialog dia) {
		dialogRef = new WeakReference<JDialog>(dia);
	}

	@Override
	public void addSeasonActionListener(ActionListener li) {
		seasonCombo.addActionListener(li);
	}

	@Override
	public void setAutoRenameAction(Action a) {
		autoRenameCheckBox.setAction(a);
	}

	@Override
	public void setSeasonModel(ComboBoxModel m) {
		seasonCombo.setModel(m);
	}

	private void handleTableRelease(MouseEvent evt) {
		showTablePopup(evt);
	}

	@Override
	public void setIcon(Image img) {
	}

	/**
	 * Selects the row under the pointer only when nothing is selected, so an existing multi-row
	 * selection survives the right-click. rowAtPoint returns -1 outside the rows, and then the
	 * selection stays empty.
	 */
	private void showTablePopup(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			if ((episodeTable.getSelectedRowCount() == 0)) {
				int index = episodeTable.rowAtPoint(evt.getPoint());
				if (index >= 0) {
					episodeTable.getSelectionModel().setSelectionInterval(index, index);
				}
			}
			tableMenu.show(episodeTable, evt.getX(), evt.getY());
		}
	}

	private void handleListPress(MouseEvent evt) {
		showListPopup(evt);
	}

	@Override
	public void setTooltip(String text) {
	}

	@Override
	public void setDestinationAction(Action a) {
		destinationButton.setAction(a);
	}

	/**
	 * Shows a list of Alias objects as one editable text column. It reads the list it was given
	 * directly, so edits go straight into those Alias objects through setValue.
	 */
	private class TextInNameTableModel extends AbstractTableModel {
		private static final long serialVersionUID = -2305917755348823115L;

		@Override
		public int getColumnCount() {
			return 1;
		}

		private final List<Alias> textItems;

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return textItems.get(rowIndex).getValue();
		}

		@Override
		public String getColumnName(int column) {
			return StringResources.get("");
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		@Override
		public int getRowCount() {
			return textItems.size();
		}

		public TextInNameTableModel(List<Alias> items) {
			this.textItems = items;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Only column 0 exists and can be edited. The cast requires the editor to supply a
			// String.
			if (columnIndex == 0) {
				textItems.get(rowIndex).setValue((String) aValue);
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return (columnIndex == 0);
		}
	}

	/**
	 * A fixed-size list model over the given array. It never fires change events, so setSeries
	 * builds a new model instead of updating this one.
	 */
	private class SeriesViewNameListModel extends AbstractListModel {
		private final SeriesEntry[] seriesItems;
		private static final long serialVersionUID = 4828916624057141079L;

		public SeriesViewNameListModel(SeriesEntry[] items) {
			this.seriesItems = items;

		}

		@Override
		public Object getElementAt(int index) {
			return seriesItems[index];
		}

		@Override
		public int getSize() {
			return seriesItems.length;
		}
	}

	/**
	 * A read-only list model over an array of extension strings. The size and each element come
	 * straight from that array.
	 */
	private class AvailableFileExtensionListModel extends AbstractListModel {
		private final String[] extensions;
		private static final long serialVersionUID = 5241826812815274783L;

		public AvailableFileExtensionListModel(String[] extensions) {
			this.extensions = extensions;
		}

		@Override
		public Object getElementAt(int index) {
			return extensions[index];
		}

		@Override
		public int getSize() {
			return extensions.length;
		}
	}
}
