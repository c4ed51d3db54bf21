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

	private void initComponents()
	{

		undoPopup = new JPopupMenu();
		exitMenuItem = new JMenuItem();
		aboutMenuItem = new JMenuItem();
		separatorBeforeLinks = new JSeparator();
		linksMenu = new JMenu();
		retryPopup = new JPopupMenu();
		newMenuItem = new JMenuItem();
		resumeMenuItem = new JMenuItem();
		separatorBeforeSettings = new JSeparator();
		settingsMenuItem = new JMenuItem();
		copyMenuItem = new JMenuItem();
		newTabPopup = new JPopupMenu();
		newTabMenuItem = new JMenuItem();
		cancelMenuItem = new JMenuItem();
		clearMenuItem = new JMenuItem();
		pasteMenuItem = new JMenuItem();
		separatorBeforeRedo = new JSeparator();
		redoMenuItem = new JMenuItem();
		pauseMenuItem = new JMenuItem();
		separatorBeforeSave = new JSeparator();
		saveMenuItem = new JMenuItem();
		helpMenuItem = new JMenuItem();
		statusPopup = new JPopupMenu();
		refreshCheckItem = new JCheckBoxMenuItem();
		separatorBeforeMonitor = new JSeparator();
		monitorCheckItem = new JCheckBoxMenuItem();
		addPopup = new JPopupMenu();
		addMenuItem = new JMenuItem();
		separatorBeforeCut = new JSeparator();
		cutMenuItem = new JMenuItem();
		removeMenuItem = new JMenuItem();
		separatorBeforeMoveDown = new JSeparator();
		moveDownMenuItem = new JMenuItem();
		statusBar = new JXStatusBar();
		progressBar = new JProgressBar();
		statusLabel = new JXBusyLabel();
		toolBar = new JToolBar();
		newTabButton = new DropDownButton(StringResources.get(""));
		separatorAfterNewTab = new JToolBar.Separator();
		retryButton = new DropDownButton(StringResources.get(""));
		moveUpButton = new JButton();
		undoButton = new DropDownButton(StringResources.get(""));
		separatorAfterUndo = new JToolBar.Separator();
		startButton = new JButton();
		separatorAfterStart = new JToolBar.Separator();
		addButton = new DropDownButton(StringResources.get(""));
		separatorAfterAdd = new JToolBar.Separator();
		tabbedPane = new JYTabbedPane();

		exitMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		exitMenuItem.setText(StringResources.get(""));
		undoPopup.add(exitMenuItem);

		aboutMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		aboutMenuItem.setText(StringResources.get(""));
		undoPopup.add(aboutMenuItem);
		undoPopup.add(separatorBeforeLinks);

		linksMenu.setText(StringResources.get(""));
		undoPopup.add(linksMenu);

		newMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		newMenuItem.setText(StringResources.get(""));
		retryPopup.add(newMenuItem);

		resumeMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		resumeMenuItem.setText(StringResources.get(""));
		retryPopup.add(resumeMenuItem);
		retryPopup.add(separatorBeforeSettings);

		settingsMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		settingsMenuItem.setText(StringResources.get(""));
		retryPopup.add(settingsMenuItem);

		copyMenuItem.setText(StringResources.get(""));
		retryPopup.add(copyMenuItem);

		newTabPopup.setToolTipText(StringResources.get(""));

		newTabMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		newTabMenuItem.setText(StringResources.get(""));
		newTabMenuItem.setToolTipText(StringResources.get(""));
		newTabPopup.add(newTabMenuItem);

		cancelMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.ALT_MASK));
		cancelMenuItem.setText(StringResources.get(""));
		newTabPopup.add(cancelMenuItem);

		clearMenuItem.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		clearMenuItem.setText(StringResources.get(""));
		clearMenuItem.setToolTipText(StringResources.get(""));
		newTabPopup.add(clearMenuItem);

		pasteMenuItem.setText(StringResources.get(""));
		newTabPopup.add(pasteMenuItem);
		newTabPopup.add(separatorBeforeRedo);

		redoMenuItem.setText(StringResources.get(""));
		newTabPopup.add(redoMenuItem);

		pauseMenuItem.setText(StringResources.get(""));
		newTabPopup.add(pauseMenuItem);
		newTabPopup.add(separatorBeforeSave);

		saveMenuItem.setText(StringResources.get(""));
		newTabPopup.add(saveMenuItem);

		helpMenuItem.setText(StringResources.get(""));
		newTabPopup.add(helpMenuItem);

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
		refreshCheckItem.setSelected(true);
		refreshCheckItem.setText(StringResources.get(""));
		statusPopup.add(refreshCheckItem);
		statusPopup.add(separatorBeforeMonitor);

		monitorCheckItem.setSelected(true);
		monitorCheckItem.setText(StringResources.get(""));
		statusPopup.add(monitorCheckItem);

		addMenuItem.setText(StringResources.get(""));
		addPopup.add(addMenuItem);
		addPopup.add(separatorBeforeCut);

		cutMenuItem.setText(StringResources.get(""));
		addPopup.add(cutMenuItem);

		removeMenuItem.setText(StringResources.get(""));
		addPopup.add(removeMenuItem);
		addPopup.add(separatorBeforeMoveDown);

		moveDownMenuItem.setText(StringResources.get(""));
		addPopup.add(moveDownMenuItem);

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

		newTabButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		newTabButton.setText(StringResources.get(""));
		newTabButton.setToolTipText(StringResources.get(""));
		newTabButton.setHorizontalTextPosition(SwingConstants.CENTER);
		newTabButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		newTabButton.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt)
			{
				fireNewTabClick(evt);
			}
		});
		toolBar.add(newTabButton);
		toolBar.add(separatorAfterNewTab);

		retryButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		retryButton.setText(StringResources.get(""));
		retryButton.setToolTipText(StringResources.get(""));
		retryButton.setHorizontalTextPosition(SwingConstants.CENTER);
		retryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolBar.add(retryButton);

		moveUpButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		moveUpButton.setText(StringResources.get(""));
		moveUpButton.setToolTipText(StringResources.get(""));
		moveUpButton.setFocusable(false);
		moveUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
		moveUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolBar.add(moveUpButton);

		undoButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		undoButton.setText(StringResources.get(""));
		undoButton.setFocusable(false);
		undoButton.setHorizontalTextPosition(SwingConstants.CENTER);
		undoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		undoButton.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt)
			{
				fireReplyClick(evt);
			}
		});
		toolBar.add(undoButton);
		toolBar.add(separatorAfterUndo);

		startButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		startButton.setText(StringResources.get(""));
		startButton.setToolTipText(StringResources.get(""));
		startButton.setHorizontalTextPosition(SwingConstants.CENTER);
		startButton.setName(StringResources.get(""));
		startButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolBar.add(startButton);
		toolBar.add(separatorAfterStart);

		addButton.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		addButton.setText(StringResources.get(""));
		addButton.setFocusable(false);
		addButton.setHorizontalTextPosition(SwingConstants.CENTER);
		addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolBar.add(addButton);
		toolBar.add(separatorAfterAdd);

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
		pack();
	}

	private JButton newTabButton;

	private JMenuItem newMenuItem;

	private JProgressBar progressBar;

	private JButton retryButton;

	private JSeparator separatorBeforeSettings;

	private JXStatusBar statusBar;

	private JCheckBoxMenuItem refreshCheckItem;

	private JMenuItem helpMenuItem;

	private JMenuItem exitMenuItem;

	private JCheckBoxMenuItem monitorCheckItem;

	private JYTabbedPane tabbedPane;

	private JXBusyLabel statusLabel;

	private JMenuItem aboutMenuItem;

	private JPopupMenu newTabPopup;

	private JMenuItem copyMenuItem;

	private JMenuItem removeMenuItem;

	private JPopupMenu undoPopup;

	private JPopupMenu retryPopup;

	private JPopupMenu statusPopup;

	private JButton undoButton;

	private JMenuItem settingsMenuItem;

	private JMenuItem moveDownMenuItem;

	private JMenuItem saveMenuItem;

	private JSeparator separatorBeforeRedo;

	private JSeparator separatorBeforeSave;

	private JMenuItem cancelMenuItem;

	private JButton moveUpButton;

	private JSeparator separatorBeforeMonitor;

	private JMenuItem clearMenuItem;

	private JMenu linksMenu;

	private JMenuItem resumeMenuItem;

	private JSeparator separatorBeforeMoveDown;

	private JMenuItem cutMenuItem;

	private JToolBar toolBar;

	private JToolBar.Separator separatorAfterNewTab;

	private JMenuItem pauseMenuItem;

	private JToolBar.Separator separatorAfterAdd;

	private JToolBar.Separator separatorAfterStart;

	private JToolBar.Separator separatorAfterUndo;

	private JSeparator separatorBeforeCut;

	private JMenuItem newTabMenuItem;

	private JPopupMenu addPopup;

	private JMenuItem pasteMenuItem;

	private JMenuItem redoMenuItem;

	private JButton addButton;

	private JMenuItem addMenuItem;

	private JButton startButton;

	private JSeparator separatorBeforeLinks;

	/**
	 * Constructs a new instance.
	 */
	public MainFrame()
	{
		initComponents();

		DropDownButton menu = (DropDownButton) this.newTabButton;
		menu.getPopupMenu().add(newTabMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(cancelMenuItem);
		menu.getPopupMenu().add(clearMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(pasteMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(redoMenuItem);
		menu.getPopupMenu().add(pauseMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(saveMenuItem);
		menu.getPopupMenu().add(helpMenuItem);
		menu = (DropDownButton) this.retryButton;
		menu.getPopupMenu().add(newMenuItem);
		menu.getPopupMenu().add(resumeMenuItem);
		menu.getPopupMenu().add(settingsMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(copyMenuItem);
		menu = (DropDownButton) this.undoButton;
		menu.getPopupMenu().add(exitMenuItem);
		menu.getPopupMenu().add(aboutMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(linksMenu);
		menu = (DropDownButton) this.addButton;
		menu.getPopupMenu().add(addMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(cutMenuItem);
		menu.getPopupMenu().add(removeMenuItem);
		menu.getPopupMenu().addSeparator();
		menu.getPopupMenu().add(moveDownMenuItem);

		setupSystemMonitor();
		resizeToHalfScreen();

		setDownloading(false);
		log.info(StringResources.get(""));
		setTransferHandler(new FileDropHandler());
		// Set the icon for the frame.
		setIconImage(Resources.loadIcon(StringResources.get("")).getImage());
		setLocationRelativeTo(null);
	}

	/**
	 * Resizes the frame to half the height of the screen.
	 */
	private void resizeToHalfScreen()
	{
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
		monitor.setVisible(SettingsHolder.getSettings().isDebugMode());
		this.toolBar.addSeparator();
		this.toolBar.add(monitor);

		SettingsHolder.getSettings().addListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent event)
			{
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
		this.retryPopup.show(this.retryButton, 0, this.retryButton.getY() + this.retryButton.getHeight());
	}

	@Override
	public void setLogAction(final Action action)
	{
		this.saveMenuItem.setAction(action);
	}

	@Override
	public void setShowMonitorAction(final Action action)
	{
		this.monitorCheckItem.setAction(action);
	}

	@Override
	public void setDownloadAllAction(final Action action)
	{
		this.newMenuItem.setAction(action);
	}

	@Override
	public void setSpeedLimitAction(final Action action)
	{
		this.refreshCheckItem.setAction(action);
	}

	@Override
	public void setCheckNewShowsAction(final Action action)
	{
		this.pasteMenuItem.setAction(action);
	}

	@Override
	public void setPreviouslyOpenedAction(final Action action)
	{
		this.clearMenuItem.setAction(action);
	}

	@Override
	public void setPauseAction(final Action action)
	{
		this.moveUpButton.setAction(action);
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
		Validate.isTrue(SwingUtilities.isEventDispatchThread(), StringResources.get(""));
		Validate.notNull(component, StringResources.get(""));
		Validate.notNull(titleText, StringResources.get(""));
		Validate.isTrue(!titleText.equals(StringResources.get("")));
		log.debug(StringResources.get("") + component + StringResources.get("") + titleText);

		log.debug(StringResources.get("") + component
				+ StringResources.get("") + titleText);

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
		new AlertPopup(this).setMessageText(message.getName()).showDialog();
	}

	@Override
	public void setProgress(final float max, final float current, final String message)
	{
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
		this.copyMenuItem.setAction(action);
	}

	@Override
	public void setWorkingDirectoryAction(final Action action)
	{
		this.helpMenuItem.setAction(action);
	}

	@Override
	public ViewHost getItem(final int index)
	{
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
		this.aboutMenuItem.setAction(action);
	}

	@Override
	public int getItemCount()
	{
		final int result = this.tabbedPane.getComponentCount();
		return result;
	}

	@Override
	public void setSpinnerVisible(final boolean visible)
	{
		this.exitMenuItem.setEnabled(visible);
	}

	@Override
	public void setExitAction(final Action action)
	{
		this.exitMenuItem.setAction(action);
	}

	@Override
	public List<String> getItemTitles()
	{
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
		this.undoButton.setAction(action);
	}

	@Override
	public void setHelpAction(final Action action)
	{
		this.addButton.setAction(action);
		this.addMenuItem.setAction(action);
	}

	@Override
	public void setLinks(final List<String> names)
	{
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
		final DropDownButton button = DropDownButton.class.cast(this.undoButton);
		button.getPopupMenu().removePopupMenuListener(listener);
	}

	@Override
	public void addPreviewPopupListener(final PopupMenuListener listener)
	{
		final DropDownButton button = DropDownButton.class.cast(this.undoButton);

		button.getPopupMenu().addPopupMenuListener(listener);
	}

	@Override
	public ViewHost getSelectedItem()
	{
		if (this.tabbedPane.getSelectedComponent() == null)
		{
			return null;
		}

		return (ViewHost) this.tabbedPane.getSelectedComponent();
	}

	@Override
	public void setDownloadAction(final Action action)
	{
		this.retryButton.setAction(action);
	}

	@Override
	public synchronized List<ViewHost> getItems()
	{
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
		this.redoMenuItem.setAction(action);
	}

	@Override
	public void setLicenseAction(final Action action)
	{
		this.cutMenuItem.setAction(action);
	}

	@Override
	public void setSettingsAction(final Action action)
	{
		this.startButton.setAction(action);
	}

	@Override
	public void setDownloadParFilesAction(final Action action)
	{
		this.settingsMenuItem.setAction(action);
	}

	@Override
	public void setAboutAction(final Action action)
	{
		this.moveDownMenuItem.setAction(action);
	}

	@Override
	public void removeItem(final ViewHost item)
	{
		Validate.isTrue(SwingUtilities.isEventDispatchThread(), StringResources.get(""));
		this.tabbedPane.remove(item.getComponent());
	}

	@Override
	public ViewHost getSelectedItem2()
	{
		final Component selectedComponent = this.tabbedPane.getSelectedComponent();
		return (ViewHost) selectedComponent;
	}

	@Override
	public void setQueueAction(final Action action)
	{
		this.cancelMenuItem.setAction(action);
	}

	@Override
	public void setDownloadSelectedAction(final Action action)
	{
		this.resumeMenuItem.setAction(action);
	}

	@Override
	public void setNzbDatabaseAction(final Action action)
	{
		this.pauseMenuItem.setAction(action);
	}

	@Override
	public void setCloseAction(final Action action)
	{
		((DropDownButton) this.newTabButton).getPopupMenu().add(action);
	}

	@Override
	public void setPreviewSampleAction(final Action action)
	{
		this.exitMenuItem.setAction(action);
	}

	@Override
	public void setOrderAction(final Action action)
	{
		this.removeMenuItem.setAction(action);
	}

	@Override
	public void addChangeListener(final ChangeListener listener)
	{
		this.tabbedPane.addChangeListener(listener);
	}

	@Override
	public void setOpenNzbAction(final Action action)
	{
		this.newTabMenuItem.setAction(action);
	}

	@Override
	public void setStatusText(final String text)
	{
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
		this.statusLabel.setText(StringResources.get(""));
	}

	@Override
	public void clearLinkMenu()
	{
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

					undoPopup.setEnabled(!enabled);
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
				statusLabel.setBusy(connected);
			}
		});
	}

	private void fireNewTabClick(final java.awt.event.ActionEvent evt)
	{
		this.newTabMenuItem.doClick();
	}

	private void fireReplyClick(final java.awt.event.ActionEvent evt)
	{
		this.aboutMenuItem.doClick();
	}

	private void logWindowActivated(final java.awt.event.WindowEvent evt)
	{
		log.info(StringResources.get(""));
	}

	private void showPopupIfTriggered(final MouseEvent event)
	{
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
		this.monitorCheckItem.setSelected(SettingsHolder.getSettings().isDebugMode());
	}
}
