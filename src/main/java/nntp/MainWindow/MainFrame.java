/*
 * Main application window: it builds a toolbar of drop-down buttons, a tabbed pane whose tabs are
 * ViewHost components, and a status bar holding a busy label and a progress bar, then exposes them
 * through MainWindowView and ItemProvider so a controller can attach Actions and add, look up,
 * move, select and remove tabs. The constructor must run initComponents first, because every
 * widget field is assigned there. Updates that may come from any thread (progress, status text,
 * links, download and connection state, tab enabling) are posted to the event dispatch thread with
 * invokeLater. addItem, removeItem and selectItem instead demand that they are already called on
 * that thread. The settings' show-monitor flag drives the system monitor's visibility and the
 * monitor check item.
 */
package nntp.MainWindow;

import com.galrelio.events.LinkUtil;

import de.javasoft.swing.DropDownButton;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.SystemMonitor;
import de.javasoft.synthetica.addons.systemmonitor.Collector;
import de.javasoft.synthetica.addons.systemmonitor.CollectorFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import nntp.MainWindow.mvc.AlertPopup;
import nntp.MainWindow.mvc.MainWindowView;
import nntp.MainWindow.resources.Resources;
import nntp.config.SettingsHolder;
import nntp.download.controller.ViewHost;
import nntp.eventlog.LogEntry;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXStatusBar;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * The main application frame.
 * 
 */
class MainFrame extends JXFrame implements ItemProvider, MainWindowView
{
	/**
	 * Notify Java about the correct version.
	 */
	private static final long serialVersionUID = -4978027415511645705L;

	/**
	 * The logger to use for this class.
	 */
	private static final Logger log = LoggerFactory.getLogger(MainFrame.class);

	/**
	 * The collector of the BPS values.
	 * 
	 * 
	 */
	private final Collector bpsCollector = new BPSMonitorCollector();

	/**
	 * Reports the values of the progress bar to the system monitor.
	 * 
	 */
	private class BPSMonitorCollector implements Collector
	{
		/**
		 * The system monitor polls these two values, so its throughput curve plots the progress
		 * bar's value against its maximum; while idle setDownloading(false) has set both to 0,
		 * giving 0 of 0.
		 */
		@Override
		public double getValue()
		{
			return progressBar.getValue();
		}

		@Override
		public double getMaxValue()
		{
			return progressBar.getMaximum();
		}
	}

	/**
	 * Creates every widget, fills the standalone popup menus, wires the listeners, lays out the
	 * toolbar, tabbed pane and status bar with GroupLayout, and packs the frame. All component
	 * fields are first assigned here, so nothing may touch them before this runs.
	 */
	private void initComponents()
	{

		previewPopup = new JPopupMenu();
		previewSampleMenuItem = new JMenuItem();
		previewNfoMenuItem = new JMenuItem();
		separatorBeforeLinks = new JSeparator();
		linksMenu = new JMenu();
		downloadPopup = new JPopupMenu();
		downloadAllMenuItem = new JMenuItem();
		downloadSelectedMenuItem = new JMenuItem();
		separatorBeforeDownloadParFiles = new JSeparator();
		downloadParFilesMenuItem = new JMenuItem();
		downloadStartAtMenuItem = new JMenuItem();
		filePopup = new JPopupMenu();
		openNzbMenuItem = new JMenuItem();
		queueMenuItem = new JMenuItem();
		previouslyOpenedMenuItem = new JMenuItem();
		checkNewShowsMenuItem = new JMenuItem();
		separatorBeforeRss = new JSeparator();
		rssMenuItem = new JMenuItem();
		nzbDatabaseMenuItem = new JMenuItem();
		separatorBeforeLog = new JSeparator();
		logMenuItem = new JMenuItem();
		workingDirectoryMenuItem = new JMenuItem();
		statusPopup = new JPopupMenu();
		speedLimitCheckItem = new JCheckBoxMenuItem();
		separatorBeforeMonitor = new JSeparator();
		monitorCheckItem = new JCheckBoxMenuItem();
		helpPopup = new JPopupMenu();
		helpMenuItem = new JMenuItem();
		separatorBeforeLicense = new JSeparator();
		licenseMenuItem = new JMenuItem();
		orderMenuItem = new JMenuItem();
		separatorBeforeAbout = new JSeparator();
		aboutMenuItem = new JMenuItem();
		statusBar = new JXStatusBar();
		progressBar = new JProgressBar();
		statusLabel = new JXBusyLabel();
		toolBar = new JToolBar();
		// The file, download, preview and help buttons are declared as JButton but created as
		// DropDownButton; the constructor and the preview-listener methods cast them back, so they
		// must keep this type.
		fileButton = new DropDownButton(StringResources.get(""));
		separatorAfterFile = new JToolBar.Separator();
		downloadButton = new DropDownButton(StringResources.get(""));
		pauseButton = new JButton();
		previewButton = new DropDownButton(StringResources.get(""));
		separatorAfterPreview = new JToolBar.Separator();
		settingsButton = new JButton();
		separatorAfterSettings = new JToolBar.Separator();
		helpButton = new DropDownButton(StringResources.get(""));
		separatorAfterHelp = new JToolBar.Separator();
		tabbedPane = new JYTabbedPane();

		previewSampleMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		previewSampleMenuItem.setText(StringResources.get(""));
		previewPopup.add(previewSampleMenuItem);

		previewNfoMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		previewNfoMenuItem.setText(StringResources.get(""));
		previewPopup.add(previewNfoMenuItem);
		previewPopup.add(separatorBeforeLinks);

		linksMenu.setText(StringResources.get(""));
		previewPopup.add(linksMenu);

		downloadAllMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		downloadAllMenuItem.setText(StringResources.get(""));
		downloadPopup.add(downloadAllMenuItem);

		downloadSelectedMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		downloadSelectedMenuItem.setText(StringResources.get(""));
		downloadPopup.add(downloadSelectedMenuItem);
		downloadPopup.add(separatorBeforeDownloadParFiles);

		downloadParFilesMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		downloadParFilesMenuItem.setText(StringResources.get(""));
		downloadPopup.add(downloadParFilesMenuItem);

		downloadStartAtMenuItem.setText(StringResources.get(""));
		downloadPopup.add(downloadStartAtMenuItem);

		filePopup.setToolTipText(StringResources.get(""));

		openNzbMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		openNzbMenuItem.setText(StringResources.get(""));
		openNzbMenuItem.setToolTipText(StringResources.get(""));
		filePopup.add(openNzbMenuItem);

		queueMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.ALT_MASK));
		queueMenuItem.setText(StringResources.get(""));
		filePopup.add(queueMenuItem);

		previouslyOpenedMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		previouslyOpenedMenuItem.setText(StringResources.get(""));
		previouslyOpenedMenuItem.setToolTipText(StringResources.get(""));
		filePopup.add(previouslyOpenedMenuItem);

		checkNewShowsMenuItem.setText(StringResources.get(""));
		filePopup.add(checkNewShowsMenuItem);
		filePopup.add(separatorBeforeRss);

		rssMenuItem.setText(StringResources.get(""));
		filePopup.add(rssMenuItem);

		nzbDatabaseMenuItem.setText(StringResources.get(""));
		filePopup.add(nzbDatabaseMenuItem);
		filePopup.add(separatorBeforeLog);

		logMenuItem.setText(StringResources.get(""));
		filePopup.add(logMenuItem);

		workingDirectoryMenuItem.setText(StringResources.get(""));
		filePopup.add(workingDirectoryMenuItem);

		// Each time the status popup opens, the monitor check item is resynced from the settings,
		// because the flag can change through the settings listener installed in
		// setupSystemMonitor while the popup is closed.
		statusPopup.addPopupMenuListener(new PopupMenuListener()
		{
			@Override
			public void popupMenuCanceled(final PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e)
			{
				refreshCheckState(e);
			}
		});
		// Both check items start selected; only monitorCheckItem is refreshed on popup, so
		// speedLimitCheckItem keeps its state until the user or an attached Action changes it.
		speedLimitCheckItem.setSelected(true);
		speedLimitCheckItem.setText(StringResources.get(""));
		statusPopup.add(speedLimitCheckItem);
		statusPopup.add(separatorBeforeMonitor);

		monitorCheckItem.setSelected(true);
		monitorCheckItem.setText(StringResources.get(""));
		statusPopup.add(monitorCheckItem);

		helpMenuItem.setText(StringResources.get(""));
		helpPopup.add(helpMenuItem);
		helpPopup.add(separatorBeforeLicense);

		licenseMenuItem.setText(StringResources.get(""));
		helpPopup.add(licenseMenuItem);

		orderMenuItem.setText(StringResources.get(""));
		helpPopup.add(orderMenuItem);
		helpPopup.add(separatorBeforeAbout);

		aboutMenuItem.setText(StringResources.get(""));
		helpPopup.add(aboutMenuItem);

		// With DO_NOTHING_ON_CLOSE the title-bar close button neither hides nor exits the frame by
		// itself; the window listener added next only logs activation.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(StringResources.get(""));
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowActivated(final java.awt.event.WindowEvent evt)
			{
				logWindowActivated(evt);
			}
		});

		statusBar.setBorder(null);

		statusLabel.setText(StringResources.get(""));
		// The popup trigger is checked on press, release and click alike, because Swing platforms
		// differ in which mouse event reports isPopupTrigger.
		statusLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(final MouseEvent event)
			{
				handleMouseClicked(event);
			}

			@Override
			public void mousePressed(final MouseEvent event)
			{
				handleMousePressed(event);
			}

			@Override
			public void mouseReleased(final MouseEvent event)
			{
				handleMouseRelease(event);
			}
		});

		// The status label stretches to take any extra width, an 18 pixel gap follows, and the
		// progress bar stays fixed at 190 pixels wide.
		final GroupLayout oLayout = new GroupLayout(statusBar);
		statusBar.setLayout(oLayout);
		oLayout.setHorizontalGroup(
				oLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, oLayout.createSequentialGroup().addContainerGap().addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE).
						addGap(18, 18, 18).addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE).
						addContainerGap()));
		oLayout.setVerticalGroup(
				oLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, oLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
						addGroup(oLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
								addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
						addContainerGap()));

		toolBar.setFloatable(false);
		toolBar.setRollover(true);

		fileButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		fileButton.setText(StringResources.get(""));
		fileButton.setToolTipText(StringResources.get(""));
		fileButton.setHorizontalTextPosition(SwingConstants.CENTER);
		fileButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		fileButton.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt)
			{
				fireFileClick(evt);
			}
		});
		toolBar.add(fileButton);
		toolBar.add(separatorAfterFile);

		downloadButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		downloadButton.setText(StringResources.get(""));
		downloadButton.setToolTipText(StringResources.get(""));
		downloadButton.setHorizontalTextPosition(SwingConstants.CENTER);
		downloadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolBar.add(downloadButton);

		pauseButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		pauseButton.setText(StringResources.get(""));
		pauseButton.setToolTipText(StringResources.get(""));
		pauseButton.setFocusable(false);
		pauseButton.setHorizontalTextPosition(SwingConstants.CENTER);
		pauseButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolBar.add(pauseButton);

		previewButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		previewButton.setText(StringResources.get(""));
		previewButton.setFocusable(false);
		previewButton.setHorizontalTextPosition(SwingConstants.CENTER);
		previewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		previewButton.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt)
			{
				firePreviewClick(evt);
			}
		});
		toolBar.add(previewButton);
		toolBar.add(separatorAfterPreview);

		settingsButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		settingsButton.setText(StringResources.get(""));
		settingsButton.setToolTipText(StringResources.get(""));
		settingsButton.setHorizontalTextPosition(SwingConstants.CENTER);
		settingsButton.setName(StringResources.get(""));
		settingsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolBar.add(settingsButton);
		toolBar.add(separatorAfterSettings);

		helpButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		helpButton.setText(StringResources.get(""));
		helpButton.setFocusable(false);
		helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
		helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolBar.add(helpButton);
		toolBar.add(separatorAfterHelp);

		// Vertically the toolbar sits at its preferred height, an 18 pixel gap follows, the tabbed
		// pane absorbs all extra height, and the status bar stays at its preferred height at the
		// bottom.
		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 712, Short.MAX_VALUE).addComponent(statusBar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
						addGroup(layout.createSequentialGroup().addContainerGap().addComponent(tabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE).
								addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(toolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
						addGap(18, 18, 18).addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(statusBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout
								.PREFERRED_SIZE)));
		// pack sizes the frame to the preferred sizes above; the constructor later keeps only the
		// width and replaces the height.
		pack();
	}

	private JButton fileButton;

	private JMenuItem downloadAllMenuItem;

	private JProgressBar progressBar;

	private JButton downloadButton;

	private JSeparator separatorBeforeDownloadParFiles;

	private JXStatusBar statusBar;

	private JCheckBoxMenuItem speedLimitCheckItem;

	private JMenuItem workingDirectoryMenuItem;

	private JMenuItem previewSampleMenuItem;

	private JCheckBoxMenuItem monitorCheckItem;

	private JYTabbedPane tabbedPane;

	private JXBusyLabel statusLabel;

	private JMenuItem previewNfoMenuItem;

	private JPopupMenu filePopup;

	private JMenuItem downloadStartAtMenuItem;

	private JMenuItem orderMenuItem;

	private JPopupMenu previewPopup;

	private JPopupMenu downloadPopup;

	private JPopupMenu statusPopup;

	private JButton previewButton;

	private JMenuItem downloadParFilesMenuItem;

	private JMenuItem aboutMenuItem;

	private JMenuItem logMenuItem;

	private JSeparator separatorBeforeRss;

	private JSeparator separatorBeforeLog;

	private JMenuItem queueMenuItem;

	private JButton pauseButton;

	private JSeparator separatorBeforeMonitor;

	private JMenuItem previouslyOpenedMenuItem;

	private JMenu linksMenu;

	private JMenuItem downloadSelectedMenuItem;

	private JSeparator separatorBeforeAbout;

	private JMenuItem licenseMenuItem;

	private JToolBar toolBar;

	private JToolBar.Separator separatorAfterFile;

	private JMenuItem nzbDatabaseMenuItem;

	private JToolBar.Separator separatorAfterHelp;

	private JToolBar.Separator separatorAfterSettings;

	private JToolBar.Separator separatorAfterPreview;

	private JSeparator separatorBeforeLicense;

	private JMenuItem openNzbMenuItem;

	private JPopupMenu helpPopup;

	private JMenuItem checkNewShowsMenuItem;

	private JMenuItem rssMenuItem;

	private JButton helpButton;

	private JMenuItem helpMenuItem;

	private JButton settingsButton;

	private JSeparator separatorBeforeLinks;

	/**
	 * Constructs a new instance.
	 */
	public MainFrame()
	{
		initComponents();

		// Each item added to a drop-down popup here leaves the standalone popup it was placed in
		// by initComponents, since a Swing component has only one parent; the separators stay
		// behind in the standalone popups.
		DropDownButton menu = (DropDownButton) this.fileButton;
		menu.getPopupMenu().add(openNzbMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(queueMenuItem);
		menu.getPopupMenu().add(previouslyOpenedMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(checkNewShowsMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(rssMenuItem);
		menu.getPopupMenu().add(nzbDatabaseMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(logMenuItem);
		menu.getPopupMenu().add(workingDirectoryMenuItem);
		menu = (DropDownButton) this.downloadButton;
		menu.getPopupMenu().add(downloadAllMenuItem);
		menu.getPopupMenu().add(downloadSelectedMenuItem);
		menu.getPopupMenu().add(downloadParFilesMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(downloadStartAtMenuItem);
		menu = (DropDownButton) this.previewButton;
		menu.getPopupMenu().add(previewSampleMenuItem);
		menu.getPopupMenu().add(previewNfoMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(linksMenu);
		menu = (DropDownButton) this.helpButton;
		menu.getPopupMenu().add(helpMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(licenseMenuItem);
		menu.getPopupMenu().add(orderMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(aboutMenuItem);

		setupSystemMonitor();
		resizeToHalfScreen();

		// setDownloading posts its work with invokeLater, so the progress bar is hidden and zeroed
		// and close buttons are enabled on all tabs only after the constructor returns.
		setDownloading(false);
		log.info(StringResources.get(""));
		setTransferHandler(new FileDropHandler());
		// Set the icon for the frame.
		setIconImage(Resources.loadIcon(StringResources.get("")).getImage());
		// Passing null centres the frame on the screen; this must follow the resize, because
		// centring uses the frame's current size.
		setLocationRelativeTo(null);
	}

	/**
	 * Resizes the frame to half the height of the screen.
	 */
	private void resizeToHalfScreen()
	{
		// Keeps the width chosen by pack and sets the height to half the screen height by integer
		// division, e.g. a 1080 pixel screen gives 540, and 1081 also gives 540.
		final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		d.setSize(getSize().width, d.height / 2);
		setSize(d);
	}

	@Override
	public JFrame getFrame()
	{
		return this;
	}

	/**
	 * Sets up the system monitor.
	 */
	private void setupSystemMonitor()
	{
		// Builds a monitor with three collectors (the progress-bar collector, heap usage and CPU
		// usage), gives each a caption and colour, and places it at the end of the toolbar after a
		// separator. Its initial visibility comes from the settings. A listener on the shared
		// settings object then keeps it in step whenever the matching property changes.
		final SystemMonitor monitor = new SystemMonitor();
		StringResources.get("");

		monitor.addCollector(StringResources.get(""), bpsCollector);
		monitor.addCollector(
				CollectorFactory.CollectorID.HEAP_MEMORY_USAGE.id,
				CollectorFactory.getFactory().createCollector(CollectorFactory.CollectorID.HEAP_MEMORY_USAGE.id));
		monitor.addCollector(CollectorFactory.CollectorID.CPU_USAGE.id, 1000,
				CollectorFactory.getFactory().createCollector(CollectorFactory.CollectorID.CPU_USAGE.id));

		monitor.addCaption(
				CollectorFactory.CollectorID.CPU_USAGE.id,
				StringResources.get(""),
				StringResources.get(""),
				false);
		monitor.addCaption(
				StringResources.get(""),
				StringResources.get(""),
				StringResources.get(""),
				false);
		monitor.addCaption(
				CollectorFactory.CollectorID.HEAP_MEMORY_USAGE.id,
				StringResources.get(""),
				StringResources.get(""),
				true);

		monitor.setColor(StringResources.get(""), Color.orange.brighter());
		monitor.setColor(CollectorFactory.CollectorID.CPU_USAGE.id, Color.green);
		monitor.setColor(CollectorFactory.CollectorID.HEAP_MEMORY_USAGE.id, Color.cyan);

		monitor.setPopupEnabled(true);
		monitor.setVisible(SettingsHolder.getSettings().isShowMonitor());
		this.toolBar.addSeparator();
		this.toolBar.add(monitor);

		SettingsHolder.getSettings().addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent event)
			{
				// Only the one matching property name changes the monitor; its new value is
				// unboxed as a Boolean, so that property must carry a non-null Boolean.
				if (event.getPropertyName().equals(StringResources.get("")))
				{
					final boolean visible = (Boolean) event.getNewValue();
					monitor.setVisible(visible);
				}
			}
		});
	}

	@Override
	public Component getRootComponent()
	{
		return this;
	}

	/**
	 * Shows the popup menu below the download button.
	 */
	@Override
	public void showDownloadPopup()
	{
		// Popup coordinates are in the button's own space, so x 0 aligns with its left edge; the y
		// offset adds the button's y within the toolbar to its height, e.g. y 2 and height 50 put
		// the popup top 52 pixels below the button's top.
		this.downloadPopup.show(this.downloadButton, 0, this.downloadButton.getY() + this.downloadButton.getHeight());
	}

	/**
	 * Like the other set...Action methods, setAction makes the component take its text, icon,
	 * tooltip and enabled state from the Action, so the text assigned in initComponents is
	 * replaced once an action is attached.
	 */
	@Override
	public void setLogAction(final Action action)
	{
		this.logMenuItem.setAction(action);
	}

	@Override
	public void setShowMonitorAction(final Action action)
	{
		this.monitorCheckItem.setAction(action);
	}

	@Override
	public void setDownloadAllAction(final Action action)
	{
		this.downloadAllMenuItem.setAction(action);
	}

	@Override
	public void setSpeedLimitAction(final Action action)
	{
		this.speedLimitCheckItem.setAction(action);
	}

	@Override
	public void setCheckNewShowsAction(final Action action)
	{
		this.checkNewShowsMenuItem.setAction(action);
	}

	@Override
	public void setPreviouslyOpenedAction(final Action action)
	{
		this.previouslyOpenedMenuItem.setAction(action);
	}

	@Override
	public void setPauseAction(final Action action)
	{
		this.pauseButton.setAction(action);
	}

	/**
	 * Moves a tab to another position.
	 * 
	 * @param index
	 *            The current position of the tab.
	 * @param order
	 *            The new position of the tab.
	 * @param component
	 *            Not used.
	 */
	@Override
	public void moveItem(final int index /* from */, final int order /* to */,
			final int component /* unused */)
	{
		this.tabbedPane.moveTab(index, order);
	}

	@Override
	public ViewHost getItemByName(final String titleText)
	{
		// Compares each tab's ViewHost label, not its tab title, and returns the first match or
		// null with a warning. A null or empty name fails Validate with IllegalArgumentException.
		// Every tab component is cast to ViewHost, so a tab holding any other component throws
		// ClassCastException.
		Validate.notEmpty(titleText, StringResources.get(""));
		ViewHost item = null;

		for (int i = 0; i < this.tabbedPane.getTabCount(); i++)
		{
			final ViewHost current = (ViewHost) this.tabbedPane.getComponentAt(i);

			if (current.getLabel().equals(titleText))
			{
				item = current;
				break;
			}
		}

		if (item == null)
		{
			log.warn(StringResources.get("") + titleText);
		}

		return item;
	}

	/**
	 * Called when an item needs to be added to the list.
	 * 
	 * @param titleText
	 *            The text for the title of the item.
	 * @param component
	 *            The component to add.
	 */
	@Override
	public void addItem(final ViewHost component, final String titleText)
	{
		// Must run on the event dispatch thread. The title must be non-null and differ from one
		// resource string. The host's component is appended as the last tab. Lookups in this class
		// cast tab components back to ViewHost, so getComponent must return the host itself.
		Validate.isTrue(SwingUtilities.isEventDispatchThread(), StringResources.get(""));
		Validate.notNull(component, StringResources.get(""));
		Validate.notNull(titleText, StringResources.get(""));
		Validate.isTrue(!titleText.equals(StringResources.get("")));
		log.debug(StringResources.get("") + component + StringResources.get("") + titleText);

		log.debug(StringResources.get("") + component
				+ StringResources.get("") + titleText);

		// The selection is saved and restored so that appending does not change the visible tab,
		// e.g. with tabs 0 and 1 and tab 1 selected, the new tab 2 is added and selection is set
		// back to 1. An empty pane reports -1, so the new first tab stays selected.
		final int childIndex = this.tabbedPane.getSelectedIndex();
		this.tabbedPane.add(titleText, component.getComponent());

		if (childIndex >= 0)
		{
			this.tabbedPane.setSelectedIndex(childIndex);
		}
	}

	/**
	 * Called when the title of an item's tab changes.
	 */
	@Override
	public void updateItem(final ViewHost item, final String titleText)
	{
		// indexOfComponent returns -1 for a host whose component is not in the pane, and
		// setTitleAt then throws IndexOutOfBoundsException.
		this.tabbedPane.setTitleAt(this.tabbedPane.indexOfComponent(item.getComponent()), titleText);
	}

	/**
	 * Occurs when a user should be notified that a log message has occured.
	 * 
	 * @param message
	 *            The log message.
	 */
	@Override
	public void addLogEntry(final LogEntry message)
	{
		// Each log entry opens its own alert dialog showing the entry's name.
		new AlertPopup(this).setMessageText(message.getName()).showDialog();
	}

	@Override
	public void setProgress(final float max, final float current, final String message)
	{
		// Callable from any thread; the bar update is posted to the event dispatch thread. The
		// float is rounded, e.g. 99.6 becomes 100. The maximum only ever grows here and is lowered
		// only when setDownloading(false) zeroes it.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				final int cast = Math.round(max);
				if (progressBar.getMaximum() < max)
				{
					if (log.isTraceEnabled())
					{
						log.trace(String.format(StringResources.get(""), cast));
					}

					progressBar.setMaximum(cast);
				}

				if (log.isTraceEnabled())
				{
					log.trace(String.format(StringResources.get(""), cast));
				}

				progressBar.setValue(cast);
				progressBar.setString(String.format(StringResources.get(""), current, message));
			}
		});
	}

	@Override
	public void setItemSelected(final ViewHost item, final boolean selected)
	{
		Validate.notNull(item, StringResources.get(""));
	}

	@Override
	public void setDownloadStartAtAction(final Action action)
	{
		this.downloadStartAtMenuItem.setAction(action);
	}

	@Override
	public void setWorkingDirectoryAction(final Action action)
	{
		this.workingDirectoryMenuItem.setAction(action);
	}

	@Override
	public ViewHost getItem(final int index)
	{
		// A negative index fails Validate with IllegalArgumentException, while an index past the
		// last tab is caught, logged and yields null, e.g. index 5 with 3 tabs returns null.
		Validate.isTrue(index >= 0, StringResources.get(""));
		ViewHost item = null;

		try
		{
			item = (ViewHost) this.tabbedPane.getComponentAt(index);
		}
		catch (final IndexOutOfBoundsException err)
		{
			log.warn(StringResources.get("") + index + StringResources.get(""));
		}

		return item;
	}

	@Override
	public void setPreviewNfoAction(final Action action)
	{
		this.previewNfoMenuItem.setAction(action);
	}

	@Override
	public int getItemCount()
	{
		return this.tabbedPane.getComponentCount();
	}

	@Override
	public void setPreviewSampleEnabled(final boolean enabled)
	{
		this.previewSampleMenuItem.setEnabled(enabled);
	}

	@Override
	public void setExitAction(final Action action)
	{
		this.previewSampleMenuItem.setAction(action);
	}

	@Override
	public List<String> getItemTitles()
	{
		// Returns a read-only snapshot of the tab titles in tab order, so later tab changes do not
		// show up in the list.
		final List<String> list = new ArrayList<String>();

		for (int i = 0; i < this.tabbedPane.getTabCount(); i++)
		{
			list.add(this.tabbedPane.getTitleAt(i));
		}

		return Collections.unmodifiableList(list);
	}

	@Override
	public void setPreviewAction(final Action action)
	{
		this.previewButton.setAction(action);
	}

	@Override
	public void setHelpAction(final Action action)
	{
		this.helpButton.setAction(action);
		this.helpMenuItem.setAction(action);
	}

	@Override
	public void setLinks(final List<String> names)
	{
		// Rebuilds the links submenu on the event dispatch thread. The names list is read only
		// when the task runs, so the caller should not change it afterwards. Each item opens its
		// own trimmed text in the desktop browser. Text that LinkUtil cannot turn into a URI is
		// only logged. Where Desktop is unsupported, a click does nothing. An IOException from
		// browse is logged and shown in an error dialog.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				log.info(StringResources.get("") + names.size() + StringResources.get(""));
				linksMenu.removeAll();

				for (final String name : names)
				{
					final JMenuItem item = new JMenuItem(name);
					item.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(final ActionEvent e)
						{
							if (Desktop.isDesktopSupported())
							{
								final JMenuItem source = (JMenuItem) e.getSource();

								try
								{
									final String link = StringUtils.trim(source.getText());
									log.info(StringResources.get("") + link);
									final URI url = LinkUtil.toUri(link);

									if (url != null)
									{
										Desktop.getDesktop().browse(url);
									}
									else
									{
										log.info(StringResources.get("") + link);
									}
								}
								catch (final IOException err)
								{
									log.error(StringResources.get(""), err);
									JXErrorPane.showDialog(err);
								}
							}
						}
					});
					linksMenu.add(item);
				}
			}
		});
	}

	@Override
	public void selectItem(final ViewHost component)
	{
		// Must run on the event dispatch thread; a null host is logged and ignored, leaving the
		// selection unchanged.
		Validate.isTrue(SwingUtilities.isEventDispatchThread());

		if (component == null)
		{
			log.debug(StringResources.get(""));
			return;
		}

		log.debug(StringResources.get("") + component);
		this.tabbedPane.setSelectedComponent(component.getComponent());
	}

	@Override
	public void removePreviewPopupListener(final PopupMenuListener listener)
	{
		// After construction the preview items live in this drop-down popup, so listeners are
		// attached to and removed from it; removal needs the same listener instance that was
		// added.
		final DropDownButton button = DropDownButton.class.cast(this.previewButton);
		button.getPopupMenu().removePopupMenuListener(listener);
	}

	@Override
	public void addPreviewPopupListener(final PopupMenuListener listener)
	{
		final DropDownButton button = DropDownButton.class.cast(this.previewButton);

		button.getPopupMenu().addPopupMenuListener(listener);
	}

	@Override
	public ViewHost getSelectedItem()
	{
		// Returns null when no tab is selected, e.g. when the pane is empty.
		if (this.tabbedPane.getSelectedComponent() == null)
		{
			return null;
		}

		return (ViewHost) this.tabbedPane.getSelectedComponent();
	}

	@Override
	public void setDownloadAction(final Action action)
	{
		this.downloadButton.setAction(action);
	}

	@Override
	public synchronized List<ViewHost> getItems()
	{
		// Builds a read-only snapshot of all tab hosts in tab order. A tab whose component is not
		// a ViewHost fails Validate with IllegalArgumentException naming the component's class.
		final List<ViewHost> items = new ArrayList<ViewHost>();

		for (int i = 0; i < this.tabbedPane.getTabCount(); i++)
		{
			final Component component = this.tabbedPane.getComponentAt(i);
			Validate.notNull(StringResources.get("") + i);
			Validate.isTrue(component instanceof ViewHost, StringResources.get("") + component.getClass().getName());
			items.add((ViewHost) component);
		}

		return Collections.unmodifiableList(items);
	}

	@Override
	public void setRssAction(final Action action)
	{
		this.rssMenuItem.setAction(action);
	}

	@Override
	public void setLicenseAction(final Action action)
	{
		this.licenseMenuItem.setAction(action);
	}

	@Override
	public void setSettingsAction(final Action action)
	{
		this.settingsButton.setAction(action);
	}

	@Override
	public void setDownloadParFilesAction(final Action action)
	{
		this.downloadParFilesMenuItem.setAction(action);
	}

	@Override
	public void setAboutAction(final Action action)
	{
		this.aboutMenuItem.setAction(action);
	}

	@Override
	public void removeItem(final ViewHost item)
	{
		// Must run on the event dispatch thread; the tab is found by the host's component.
		Validate.isTrue(SwingUtilities.isEventDispatchThread(), StringResources.get(""));
		this.tabbedPane.remove(item.getComponent());
	}

	@Override
	public ViewHost getSelectedItem2()
	{
		// Casting a null selection yields null, so with no tab selected this returns null just as
		// getSelectedItem does.
		return (ViewHost) this.tabbedPane.getSelectedComponent();
	}

	@Override
	public void setQueueAction(final Action action)
	{
		this.queueMenuItem.setAction(action);
	}

	@Override
	public void setDownloadSelectedAction(final Action action)
	{
		this.downloadSelectedMenuItem.setAction(action);
	}

	@Override
	public void setNzbDatabaseAction(final Action action)
	{
		this.nzbDatabaseMenuItem.setAction(action);
	}

	/**
	 * Each call appends a new item for the action at the end of the file drop-down, so calling it
	 * twice shows two entries.
	 */
	@Override
	public void setCloseAction(final Action action)
	{
		((DropDownButton) this.fileButton).getPopupMenu().add(action);
	}

	@Override
	public void setPreviewSampleAction(final Action action)
	{
		this.previewSampleMenuItem.setAction(action);
	}

	@Override
	public void setOrderAction(final Action action)
	{
		this.orderMenuItem.setAction(action);
	}

	@Override
	public void addChangeListener(final ChangeListener listener)
	{
		this.tabbedPane.addChangeListener(listener);
	}

	@Override
	public void setOpenNzbAction(final Action action)
	{
		this.openNzbMenuItem.setAction(action);
	}

	@Override
	public void setStatusText(final String text)
	{
		// Posted to the event dispatch thread, unlike clearStatusText; a text queued here still
		// runs after a later direct clear and overwrites it.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				statusLabel.setText(text);
			}
		});
	}

	@Override
	public void clearStatusText()
	{
		// Sets the label directly, so it must be called on the event dispatch thread.
		this.statusLabel.setText(StringResources.get(""));
	}

	@Override
	public void clearLinkMenu()
	{
		// Clears the submenu directly on the caller's thread; a setLinks task still queued runs
		// afterwards and fills the menu again.
		this.linksMenu.removeAll();
	}

	@Override
	public void setTabsEnabled(final boolean enabled)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				tabbedPane.setEnabled(enabled);
			}
		});
	}

	@Override
	public void setDownloading(final boolean enabled)
	{
		// While downloading, no tab shows a close button, the preview popup is disabled and the
		// progress bar is visible with its text painted. When stopped, all tabs get close buttons,
		// the bar is hidden and its maximum and value are zeroed, so the next setProgress raises
		// the maximum from 0. Any exception is logged with the requested state instead of escaping
		// into the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					log.debug(StringResources.get("") + enabled);

					if (enabled)
					{
						tabbedPane.setCloseButtonStrategy(JYTabbedPane.CloseButtonStrategy.NONE);
					}
					else
					{
						tabbedPane.setCloseButtonStrategy(JYTabbedPane.CloseButtonStrategy.ALL_TABS);
					}

					previewPopup.setEnabled(!enabled);
					progressBar.setStringPainted(enabled);
					progressBar.setVisible(enabled);

					if (!enabled)
					{
						progressBar.setMaximum(0);
						progressBar.setValue(0);
					}
				}
				catch (final Exception err)
				{
					log.error(StringResources.get("") + enabled, err);
				}
			}
		});
	}

	@Override
	public void setConnected(final boolean connected)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// The label's busy animation runs while connected and stops otherwise.
				statusLabel.setBusy(connected);
			}
		});
	}

	private void fireFileClick(final java.awt.event.ActionEvent evt)
	{
		// Clicking the main part of the file button runs the open item's action through doClick,
		// as if it had been chosen from the drop-down.
		this.openNzbMenuItem.doClick();
	}

	private void firePreviewClick(final java.awt.event.ActionEvent evt)
	{
		// Clicking the main part of the preview button likewise runs the NFO preview item's
		// action.
		this.previewNfoMenuItem.doClick();
	}

	private void logWindowActivated(final java.awt.event.WindowEvent evt)
	{
		log.info(StringResources.get(""));
	}

	private void showPopupIfTriggered(final MouseEvent event)
	{
		// Shows the status popup at the mouse position, in the label's coordinates, only for the
		// platform's popup-trigger event.
		if (event.isPopupTrigger())
		{
			this.statusPopup.show(this.statusLabel, event.getX(), event.getY());
		}
	}

	private void handleMouseClicked(final MouseEvent event)
	{
		showPopupIfTriggered(event);
	}

	private void handleMouseRelease(final MouseEvent event)
	{
		showPopupIfTriggered(event);
	}

	private void handleMousePressed(final MouseEvent event)
	{
		showPopupIfTriggered(event);
	}

	private void refreshCheckState(final PopupMenuEvent event)
	{
		// Reads the show-monitor flag from the shared settings each time, so the check mark
		// matches the monitor's visibility even after the flag changed elsewhere.
		this.monitorCheckItem.setSelected(SettingsHolder.getSettings().isShowMonitor());
	}
}
