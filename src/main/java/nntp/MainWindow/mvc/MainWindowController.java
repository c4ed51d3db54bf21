/*
 * Connects the main window's actions to the main window model and keeps which actions are enabled
 * in step with the model's state. The constructor builds every action and hands the view to
 * initWindow, which sets up file drops and creates the listener that handleModel later attaches to
 * each download context. It then registers the actions with the view and subscribes to model,
 * view, window, popup and event-log notifications. Model changes reach
 * MainWindowModelListenerImpl, which updates tabs and calls handleStateChange, and that reruns
 * updateControls on the EDT. Downloads and new-show searches run on a Thread, a SwingWorker or a
 * Timer, not on the EDT.
 */
package nntp.MainWindow.mvc;

import com.galrelio.events.DialogResult;
import com.galrelio.events.Dialogs;
import com.galrelio.events.ValueEvent;
import com.galrelio.support.functional.Lists;
import com.galrelio.gui.utility.WindowState;
import com.xerox.amazonws.sdb.SDBException;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import nntp.MainWindow.FileDropHandler;
import nntp.MainWindow.FileDropListener;
import nntp.MainWindow.datepicker.DateDialogs;
import nntp.MainWindow.datepicker.DateModel;
import nntp.MainWindow.filelist.FileListWindow;
import nntp.MainWindow.resources.Resources;
import nntp.about.AboutDialog;
import nntp.config.AppPaths;
import nntp.config.SettingsHolder;
import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;
import nntp.feed.FeedFactory;
import nntp.cleanup.mvc.CleanupLauncher;
import nntp.license.LicenseGuard;
import nntp.license.LicenseResult;
import nntp.license.LicenseState;
import nntp.eventlog.EntryEvent;
import nntp.eventlog.EventLog;
import nntp.eventlog.LogEventListener;
import nntp.eventlog.LogWindowLauncher;
import nntp.download.EpisodeFile;
import nntp.ui.DialogFactory;
import nntp.ui.DialogView;
import nntp.search.ArticleModel;
import nntp.search.NewsGroupSearches;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class MainWindowController implements SourceHandler {
	private final Action downloadSelectedAction;
	private final Action resumeAction;
	private final Action downloadStartAtAction;
	private final Action downloadParFilesAction;
	/**
	 * Made by createHandler inside initWindow and attached by handleModel to each download
	 * context; null until initWindow runs, so handleModel must not be called before that.
	 */
	private PropertyChangeListener modelListener = null;
	private final Action previewNfoAction;
	private static final Logger logger = LoggerFactory.getLogger(MainWindowController.class);
	private final Action downloadAction;
	private final Action previewAction;
	/**
	 * Assigned by initWindow during construction; protected so that subclasses can reach the view.
	 */
	protected MainWindowView mainWindow;
	private final Action pauseAction;
	private final Action cancelDownloadAction;
	/**
	 * The pending scheduled start, or null; replaced on each confirmed date and cancelled once a
	 * download enters Downloading.
	 */
	private Timer startAtTimer = null;
	private final Action previewSampleAction;
	/**
	 * Kept with its own type, not as a plain Action, so the tray menu can call checkForNewShows
	 * directly and handleStateChange can toggle it.
	 */
	private final CheckNewShowsAction checkNewShowsAction;
	private final Action downloadAllAction;
	private final MainWindowModel model;

	/**
	 * The new ModelState is read inside invokeLater, so the view is touched only on the EDT even
	 * when the model fires from a worker thread. The window counts as connected in every state but
	 * Waiting and Pause, and new-show checks are enabled only while Waiting. updateControls is
	 * skipped during LookingForNewShows, which leaves the buttons as they stood when the search
	 * began.
	 */
	private synchronized void handleStateChange(final PropertyChangeEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final ModelState state = (ModelState) event.getNewValue();
				logger.info(StringResources.implement("") + state);
				mainWindow.setConnected(state != ModelState.Waiting && state != ModelState.Pause);
				checkNewShowsAction.setEnabled(state == ModelState.Waiting);
				if (state != ModelState.LookingForNewShows) {
					updateControls();
				}
			}
		});
	}

	/**
	 * Window geometry is loaded from this file in the home directory at the end of the constructor
	 * and saved to it by confirmAndExit.
	 */
	private File getStateFile() {
		return new File(AppPaths.getHomeDirectory(), StringResources.implement(""));
	}

	/**
	 * Where the system has no tray, this only logs and returns, and the program runs without a
	 * tray icon. Otherwise the menu holds three items: one starts a new-show check, one restores
	 * the window, and one exits through the same confirmation as closing the window.
	 */
	private void setupTrayIcon() {
		if (!SystemTray.isSupported()) {
			logger.warn(StringResources.implement(""));
			return;
		}
		final PopupMenu popup = new PopupMenu();

		final MenuItem exitItem = new MenuItem(StringResources.implement(""));

		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				confirmAndExit();
			}
		});

		final MenuItem checkItem = new MenuItem(StringResources.implement(""));

		checkItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				checkNewShowsAction.checkForNewShows();
			}
		});

		final MenuItem restoreItem = new MenuItem(StringResources.implement(""));

		restoreItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// Brings a minimised window back to its normal size.
				mainWindow.setExtendedState(JFrame.NORMAL);
			}
		});

		popup.add(checkItem);
		popup.add(restoreItem);
		popup.add(exitItem);

		final TrayIcon trayIcon = new TrayIcon(Resources.loadIcon(StringResources.implement("")).getImage(), StringResources.implement(""), popup);

		trayIcon.setImageAutoSize(true);
		// A failure to add the icon is only logged, and start-up carries on without it.
		try {
			SystemTray.getSystemTray().add(trayIcon);
		} catch (final AWTException e) {
			logger.error(StringResources.implement(""), e);
		}
	}

	/**
	 * Called by the event-log listener registered in the constructor, on whichever thread logged
	 * the entry.
	 */
	private synchronized void handleLogEntry(final EntryEvent entry) {
		mainWindow.addLogEntry(entry.getEntry());
	}

	private class RssAction extends AbstractAction {
		private static final long serialVersionUID = -1351011378409713927L;

		public RssAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			FeedFactory.showFeedManager(mainWindow.getFrame(), model); // $codepro.audit.disable
		}
	}

	/**
	 * Overridable factory; createFileChooser offers this filter as its only choice.
	 */
	protected FileFilter createFileFilter() {
		return new FileNameExtensionFilter(StringResources.implement(""), StringResources.implement(""));
	}

	/**
	 * Attaches the shared modelListener to a download context. This runs for contexts announced
	 * through model events and for each NZB opened by handleFile.
	 */
	@Override
	public void handleModel(final DownloadContext model) {
		model.addPropertyChangeListener(modelListener);
	}

	private class ResumeAction extends AbstractAction {
		private static final long serialVersionUID = -8498514177129020114L;

		public ResumeAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		/**
		 * Puts the model back into Downloading and swaps the pause button back to the pause
		 * action, undoing what PauseAction did.
		 */
		public void actionPerformed(final ActionEvent e) {
			model.setState(ModelState.Downloading);
			mainWindow.setPauseAction(pauseAction);

		}
	}

	/**
	 * Does nothing when there is no current downloader; otherwise asks it to resume.
	 */
	private void previewSample() {
		if (model.getCurrentDownloader() == null) {
			return;
		}
		model.getCurrentDownloader().resume();
	}

	private class PreviewSampleAction extends AbstractAction {
		private static final long serialVersionUID = 5011631361693626928L;

		public PreviewSampleAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			previewSample();
		}
	}

	private class PreviewNFOAction extends AbstractAction {
		private static final long serialVersionUID = 213014950314437106L;

		public PreviewNFOAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		/**
		 * Previews NFO
		 */
		public void actionPerformed(final ActionEvent e) {
			// Refused while a download runs; the attempt is only logged at debug level.
			if (model.isDownloading()) {
				logger.debug(StringResources.implement(""));
				return;
			}
			if (model.getCurrentDownloader() != null) {
				model.getCurrentDownloader().downloadFirstMatch();
			}
		}
	}

	/**
	 * Asks for confirmation only while an item is active; any answer but Yes, a closed dialog
	 * included, keeps the program running. The window state is saved first because System.exit
	 * ends the JVM, and nothing after it runs.
	 */
	private void confirmAndExit() {
		if (model.getActiveItem() != null) {
			if (Dialogs.confirm(StringResources.implement("")) != DialogResult.Yes) {
				return;
			}
		}
		logger.info(StringResources.implement(""));
		WindowState.saveWindowState(mainWindow.getRootComponent(), getStateFile());
		System.exit(0);
	}

	/**
	 * Every download-related action is first disabled, and then only what the current state allows
	 * is enabled. Downloading enables cancel and pause, turns the main button into cancel and
	 * stops any scheduled start. Waiting turns the main button back into download and, when an
	 * item is active, enables the download, preview, par and start-at actions. Every other state,
	 * such as Pause, Copying or Unraring, leaves them all disabled. The two flags computed first
	 * are only logged.
	 */
	private void updateControls() {

		final boolean isDownloading = model.getState() == ModelState.Downloading || model.getState() == ModelState.Pause;
		final boolean isCopying = model.getState() == ModelState.Copying || model.getState() == ModelState.Unraring;

		logger.info(String.format(StringResources.implement(""), isDownloading, isCopying));
		downloadAction.setEnabled(false);
		cancelDownloadAction.setEnabled(false);
		previewAction.setEnabled(false);
		pauseAction.setEnabled(false);

		mainWindow.setDownloading(false);
		previewNfoAction.setEnabled(false);
		downloadSelectedAction.setEnabled(false);
		downloadParFilesAction.setEnabled(false);
		downloadAllAction.setEnabled(false);
		downloadStartAtAction.setEnabled(false);

		downloadAction.setEnabled(false);
		switch (model.getState()) {
		case Downloading:
			cancelDownloadAction.setEnabled(true);
			pauseAction.setEnabled(true);
			mainWindow.setDownloadAction(cancelDownloadAction);
			mainWindow.setDownloading(true);
			if (startAtTimer != null) {
				startAtTimer.cancel();
			}
			if (model.getActiveItem() != null) {
				mainWindow.setItemSelected(model.getActiveItem(), false);
			}
			break;

		case Waiting:
			{
				mainWindow.setDownloadAction(downloadAction);
				mainWindow.setTabsEnabled(true);
				if (model.getActiveItem() != null) {
					mainWindow.setItemSelected(model.getActiveItem(), true);
					downloadAction.setEnabled(true);
					previewAction.setEnabled(true);
					downloadParFilesAction.setEnabled(true);
					downloadAllAction.setEnabled(true);
					downloadStartAtAction.setEnabled(true);
					downloadAction.setEnabled(true);
					// getSelectedFile returns an index, and a negative one means no file is
					// selected, so NFO preview stays off. This requires a current downloader
					// whenever an item is active.
					previewNfoAction.setEnabled(model.getCurrentDownloader().getSelectedFile() >= 0);
				}
				break;
			}
		default:
			break;
		}
	}

	private class DownloadAction extends AbstractAction {
		private static final long serialVersionUID = -4257889690351600241L;

		public DownloadAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
			setEnabled(false);
		}

		/**
		 * The main download button does exactly what download-all does.
		 */
		public void actionPerformed(final ActionEvent e) {
			downloadAllAction.actionPerformed(e);
		}
	}

	private class DownloadSelectedAction extends AbstractAction {

		private static final long serialVersionUID = 8203927452297731922L;

		public DownloadSelectedAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
			setEnabled(false);
		}

		public void actionPerformed(final ActionEvent e) {
			// Requires a current downloader; the action is only enabled through the model's
			// selection-enabled event.
			model.getCurrentDownloader().downloadSelected();
		}
	}

	private class ShowSettingsAction extends AbstractAction {

		private static final long serialVersionUID = 7188057160930603422L;

		public ShowSettingsAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			model.showPreferences();

		}
	}

	private class DownloadParFilesAction extends AbstractAction {

		private static final long serialVersionUID = -1218423754511068019L;

		public DownloadParFilesAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			downloadParFiles();

		}
	}

	private class DownloadStartAtAction extends AbstractAction {

		private static final long serialVersionUID = -9112352975246812540L;

		public DownloadStartAtAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
		}

		public void actionPerformed(final ActionEvent e) {
			scheduleStartAt();
		}
	}

	/**
	 * All actions are created before initWindow and the view setters run, because the setters and
	 * the anonymous listeners read these fields. selectItem(null) starts the model with no active
	 * item. Listeners are registered next, then the tray icon is set up and the saved window
	 * geometry is applied, and resetSettings runs last.
	 */
	protected MainWindowController(final MainWindowModel model, final MainWindowView view) {
		resumeAction = new ResumeAction();
		previewSampleAction = new PreviewSampleAction();
		previewNfoAction = new PreviewNFOAction();
		previewAction = new PreviewAction();
		pauseAction = new PauseAction();
		downloadStartAtAction = new DownloadStartAtAction();
		downloadSelectedAction = new DownloadSelectedAction();
		downloadParFilesAction = new DownloadParFilesAction();
		downloadAllAction = new DownloadAllAction();
		downloadAction = new DownloadAction();
		checkNewShowsAction = new CheckNewShowsAction();
		cancelDownloadAction = new CancelDownloadAction();
		this.model = model;
		initWindow(view);
		mainWindow.setPreviewAction(previewAction);

		// This listener handles the main model's own property changes; modelListener is the
		// separate one attached to each download context.
		model.addChangeListener(new MainWindowModelListenerImpl());

		model.selectItem(null);

		mainWindow.setRssAction(new RssAction());
		mainWindow.setPreviewNfoAction(previewNfoAction);
		mainWindow.setDownloadAction(downloadAction);
		mainWindow.setPauseAction(pauseAction);
		mainWindow.setSettingsAction(new ShowSettingsAction());
		mainWindow.setOrderAction(new OrderAction());
		mainWindow.setDownloadAllAction(downloadAllAction);
		mainWindow.setDownloadParFilesAction(downloadParFilesAction);
		mainWindow.setDownloadSelectedAction(downloadSelectedAction);
		mainWindow.setOpenNzbAction(new OpenNZBAction());
		mainWindow.setPreviouslyOpenedAction(new PreviouslyOpenedAction());
		mainWindow.setDownloadStartAtAction(downloadStartAtAction);
		mainWindow.setLogAction(new LogAction());
		mainWindow.setHelpAction(new HelpAction());
		mainWindow.setCloseAction(new CloseAction());
		mainWindow.setNzbDatabaseAction(new NZBDatabaseAction());
		mainWindow.setCheckNewShowsAction(checkNewShowsAction);
		mainWindow.setLicenseAction(new LicenseAction());
		mainWindow.setAboutAction(new HelpAboutAction());
		mainWindow.setWorkingDirectoryAction(new WorkingDirectoryAction());
		mainWindow.setPreviewSampleAction(previewSampleAction);
		mainWindow.setSpeedLimitAction(new SpeedLimitAction());
		mainWindow.setQueueAction(new QueAction());
		mainWindow.setShowMonitorAction(new ShowMonitorAction());

		// Each view change is handled later on the EDT. Download follows whether an item is
		// active. Preview also needs no running download. Sample preview asks the active item's
		// model whether it has a sample. The titles of the open items are then handed to the model
		// to save.
		mainWindow.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						final boolean hasItem = model.getActiveItem() != null;
						downloadAction.setEnabled(hasItem);
						previewAction.setEnabled(hasItem && !model.isDownloading());
						if (hasItem) {
							previewSampleAction.setEnabled(model.getActiveItem().getModel().hasSample());
						} else {
							previewSampleAction.setEnabled(false);
						}
						model.saveOpenedNzbs(mainWindow.getItemTitles());
					}
				});

			}
		});

		// Closing the frame goes through confirmAndExit, as do the close action and the tray exit
		// item.
		mainWindow.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				confirmAndExit();
			}

		});

		model.addListener(new ModelEventListener() {

			@Override
			public void onModelEvent(final ModelEvent event) {
				handleModel(event.getModel());
			}
		});

		// Just before the preview popup shows, the link list is emptied and the current downloader
		// is stopped.
		mainWindow.addPreviewPopupListener(new PopupMenuListener() {

			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
				clearOpened();
			}

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(final PopupMenuEvent e) {
			}
		});

		EventLog.getInstance().addListener(new LogEventListener() {

			@Override
			public void onEntryEvent(final EntryEvent entry) {
				handleLogEntry(entry);

			}
		});

		setupTrayIcon();
		WindowState.loadWindowState(mainWindow.getRootComponent(), getStateFile());
		model.resetSettings();
	}

	/**
	 * The name must match an open item; the assertion checks this only when assertions are
	 * enabled.
	 */
	@Override
	public void removeItem(final String text) {
		logger.debug(StringResources.implement("") + text);
		final ViewHost item = mainWindow.getItemByName(text);

		assert item != null : StringResources.implement("");

		removeNzb(item);
	}

	private class CancelDownloadAction extends AbstractAction {

		private static final long serialVersionUID = 3616990946121067628L;

		public CancelDownloadAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			if (Dialogs.confirm(StringResources.implement("")) == DialogResult.Yes) {
				model.cancelDownload();
			}
		}
	}

	/**
	 * Removes the tab and the model's record of it, and clears the selection only when the removed
	 * item was the active one.
	 */
	private void removeNzb(final ViewHost item) {
		mainWindow.removeItem(item);
		model.clearOpenedItem(item);
		if (model.getActiveItem() != null) {
			if (model.getActiveItem().equals(item)) {
				model.selectItem(null);
			}
		}

	}

	/**
	 * Shows the wait cursor and opens the file on an NZBOpenFileWorker. When the worker reports
	 * back, the listener takes only the first opened item. It attaches modelListener to that
	 * item's context before the model opens its view, and it restores the default cursor both when
	 * nothing opened and when an item did.
	 */
	@Override
	public void handleFile(final File file) {
		mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		final NZBOpenFileWorker worker = new NZBOpenFileWorker(Lists.of(new EpisodeFile[] { new EpisodeFile(file) }), false, new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent event) {
				// Fill in extra needed UI information
				final NZBOpenFileWorker fileWorker = (NZBOpenFileWorker) event.getSource();
				// FIXME: This handles only 1 item

				if (fileWorker.getOpenedItems().size() == 0) {
					logger.info(StringResources.implement(""));
					mainWindow.setCursor(Cursor.getDefaultCursor());
					return;
				}
				final NZBOpenFileWorker.OpenedNZBItem openedNzb = fileWorker.getOpenedItems().get(0);

				handleModel(openedNzb.getContext());
				model.openNzbView(openedNzb.getNzbItem(), openedNzb.getContext(), file.getName());

				mainWindow.setCursor(Cursor.getDefaultCursor());
			}
		});

		worker.execute();
	}

	/**
	 * When no download context is current, Validate.notNull throws IllegalArgumentException and no
	 * par download starts.
	 */
	private void downloadParFiles() {
		final DownloadContext host = model.getCurrentDownloader();

		Validate.notNull(host, StringResources.implement(""));

		host.downloadPars();
	}

	/**
	 * Empties the view's link list and stops the current downloader, if there is one; used by the
	 * preview popup and by PreviewAction.
	 */
	private void clearOpened() {
		mainWindow.setLinks(new ArrayList());
		if (model.getCurrentDownloader() != null) {
			model.getCurrentDownloader().stop();
		}
	}

	/**
	 * Allows selecting several files at once and turns the accept-all filter off, so only the
	 * filter from createFileFilter is offered; both factories can be overridden.
	 */
	protected JFileChooser createFileChooser() {
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setAcceptAllFileFilterUsed(false);
		final FileFilter filter = createFileFilter();
		fileChooser.addChoosableFileFilter(filter);
		return fileChooser;
	}

	private class PreviouslyOpenedAction extends AbstractAction {

		private static final long serialVersionUID = 3420285527279537166L;

		public PreviouslyOpenedAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
		}

		public void actionPerformed(final ActionEvent e) {
			CleanupLauncher.show(mainWindow.getFrame(), MainWindowController.this);
		}
	}

	private class LicenseAction extends AbstractAction {

		private static final long serialVersionUID = -3938775827141554111L;

		public LicenseAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			LicenseGuard.showLicenseDialog(mainWindow.getFrame());
		}
	}

	private class HelpAboutAction extends AbstractAction {
		private static final long serialVersionUID = 6796429258864061049L;

		public HelpAboutAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
			super.putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			new AboutDialog(mainWindow.getFrame(), true).setVisible(true);
		}
	}

	private class HelpAction extends AbstractAction {
		private static final long serialVersionUID = -5625753849188659582L;

		public HelpAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			model.openWebsite();
		}
	}

	private class CheckNewShowsAction extends AbstractAction {
		private static final long serialVersionUID = -4666399784556852656L;

		public void actionPerformed(final ActionEvent e) {
			checkForNewShows();
		}

		public CheckNewShowsAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), Resources.loadIcon(StringResources.implement("")));
			super.putValue(StringResources.implement(""), Resources.loadIcon(StringResources.implement("")));
		}

		/**
		 * Disabling the action keeps its buttons from starting another search until done()
		 * re-enables it.
		 */
		public void checkForNewShows() {
			setEnabled(false);
			new CheckForNewShowsWorker(this).execute();
		}
	}

	private class CheckForNewShowsWorker extends SwingWorker<Void, Void> {
		private final Action action;

		public CheckForNewShowsWorker(final Action action) {
			this.action = action;
		}

		/**
		 * get() rethrows any failure from the search so that it is logged; finally re-enables the
		 * action whether the search succeeded or failed.
		 */
		@Override
		protected void done() {
			try {
				get();
			} catch (final Exception e) {
				logger.error(StringResources.implement(""), e);
			} finally {
				action.setEnabled(true);
			}
		}

		@Override
		protected Void doInBackground() throws Exception {
			// Runs on the worker thread, so the search does not block the EDT.
			model.startNewShowSearch();
			return null;
		}
	}

	private class WorkingDirectoryAction extends AbstractAction {

		private static final long serialVersionUID = 7895499033333951733L;

		public WorkingDirectoryAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			// Enabled only where the Desktop API is supported, because actionPerformed opens the
			// folder through it.
			setEnabled(Desktop.isDesktopSupported());
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Creates the data directory if it is missing, then opens it with the desktop's file
			// manager; an IOException from either step is only logged.
			try {
				final File dataDir = SettingsHolder.getSettings().getDataDirectory();

				if (!dataDir.exists()) {
					FileUtils.forceMkdir(SettingsHolder.getSettings().getDataDirectory());
				}
				Desktop.getDesktop().open(SettingsHolder.getSettings().getDataDirectory());// $codepro.audit.disable

			} catch (final IOException e1) {

				logger.error(StringResources.implement(""), e1);
			}
		}
	}

	private class CloseAction extends AbstractAction {
		private static final long serialVersionUID = -9156676972890155515L;

		public CloseAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			confirmAndExit();
		}
	}

	private class PreviewAction extends AbstractAction {

		private static final long serialVersionUID = -6959591091309335083L;

		public PreviewAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
			setEnabled(false);
		}

		@SuppressWarnings("synthetic-access")
		public void actionPerformed(final ActionEvent event) {
			// The listener waits for the model to report Waiting on the matching property,
			// unregisters itself so that it acts only once, and then runs the NFO preview on the
			// EDT with the original event. It is registered before clearOpened stops the
			// downloader, so a move to Waiting during that call is still seen.
			final PropertyChangeListener listener = new PropertyChangeListener() {

				@Override
				public void propertyChange(final PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals(StringResources.implement(""))) {
						if ((ModelState) evt.getNewValue() == ModelState.Waiting) {
							model.removeChangeListener(this);
							SwingUtilities.invokeLater(new Runnable() {

								@Override
								public void run() {
									previewNfoAction.actionPerformed(event);
								}
							});
						}
					}
				}
			};

			model.addChangeListener(listener);
			clearOpened();
		}
	}

	class PauseAction extends AbstractAction {

		private static final long serialVersionUID = -3889163658108247246L;

		public PauseAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
			setEnabled(false);
		}

		/**
		 * The assertion rejects pausing twice; the pause button is then swapped for the resume
		 * action.
		 */
		public void actionPerformed(final ActionEvent e) {
			assert !model.isPaused() : StringResources.implement("");
			model.setState(ModelState.Pause);
			mainWindow.setPauseAction(resumeAction);

		}
	}

	private class OrderAction extends AbstractAction {
		private static final long serialVersionUID = -8346481130889813157L;

		public OrderAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
		}

		public void actionPerformed(final ActionEvent e) {
			// Without desktop support nothing happens; any failure to build or browse the URI is
			// swallowed without a message.
			if (Desktop.isDesktopSupported()) {
				try {
					Desktop.getDesktop().browse(new URI(StringResources.implement("")));// $codepro.audit.disable

				} catch (final Exception ex) {
					// ignore
				}
			}

		}
	}

	private class QueAction extends AbstractAction {
		private static final long serialVersionUID = -4353730113994622407L;

		public QueAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), Resources.loadIcon(StringResources.implement("")));
			super.putValue(StringResources.implement(""), KeyEvent.VK_Q);
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			FileListWindow.show(mainWindow);
		}
	}

	/**
	 * Runs model.startDownload on its own thread so the EDT is not blocked; each use creates a new
	 * thread.
	 */
	class DoDownload extends Thread {

		@Override
		public void run() {
			model.startDownload();
		}
	}

	private class NZBDatabaseAction extends AbstractAction {
		private static final long serialVersionUID = -4414986237769174752L;

		public NZBDatabaseAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), Resources.loadIcon(StringResources.implement("")));

		}

		/**
		 * The listener passes each File the search model announces to model.addNzbFile on the EDT.
		 * When the dialog closes, the window listener detaches both listeners, so the search model
		 * keeps no link to this controller. The listener is attached before setVisible so that
		 * nothing the dialog produces is missed. An SDBException from creating the dialog or the
		 * search model is logged and shown.
		 */
		public void actionPerformed(final ActionEvent e) {
			try {
				final DialogView createDialog = DialogFactory.createDialog(mainWindow.getFrame());

				final ArticleModel articleModel = NewsGroupSearches.create();
				final PropertyChangeListener listener = new PropertyChangeListener() {

					@Override
					public void propertyChange(final PropertyChangeEvent evt) {
						if (evt.getPropertyName().equals(StringResources.implement(""))) {
							final File value = File.class.cast(evt.getNewValue());
							SwingUtilities.invokeLater(new Runnable() {

								@Override
								public void run() {
									model.addNzbFile(value);
								}
							});
						}
					}
				};
				createDialog.addWindowListener(new WindowAdapter() {

					@Override
					public void windowClosed(final WindowEvent e) {
						articleModel.removePropertyChangeListener(listener);
						createDialog.removeWindowListener(this);
					}

				});
				articleModel.addPropertyChangeListener(listener);
				NewsGroupSearches.attach(articleModel, createDialog);
				createDialog.setVisible(true);
			} catch (final SDBException e1) {
				logger.error(StringResources.implement(""), e1);
				Dialogs.showError(e1);
			}

		}
	}

	/**
	 * Dispatches on the property name. Off the EDT it logs a warning and still goes on. The add,
	 * update and selection-enabled branches touch the view and actions directly, while the state,
	 * status and licence branches defer their view work to invokeLater.
	 */
	private class MainWindowModelListenerImpl implements PropertyChangeListener {
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			if (!SwingUtilities.isEventDispatchThread()) {
				logger.warn(StringResources.implement("") + evt.getPropertyName());
			}
			logger.debug(StringResources.implement("") + evt.getPropertyName());
			if (evt.getPropertyName().equals(StringResources.implement(""))) {
				mainWindow.addItem((ViewHost) evt.getNewValue(), ((ViewHost) evt.getNewValue()).getLabel());
			} else if (evt.getPropertyName().equals(StringResources.implement(""))) {
				final ViewHost item = (ViewHost) evt.getNewValue();
				mainWindow.updateItem(item, item.getLabel());
				updateControls();
			} else if (evt.getPropertyName().equals(StringResources.implement(""))) {
				// The new value is a Boolean; the selected-download action is enabled only when it
				// is true and no download runs.
				final boolean enabled = (Boolean) evt.getNewValue();
				downloadSelectedAction.setEnabled(enabled && !model.isDownloading());
			} else if (evt.getPropertyName().equals(StringResources.implement(""))) {
				handleStateChange(evt);
			} else if (evt.getPropertyName().equals(StringResources.implement(""))) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						mainWindow.setStatusText((String) evt.getNewValue());
					}
				});
			} else if (evt.getPropertyName().equals(StringResources.implement(""))) {
				final LicenseResult license = (LicenseResult) evt.getNewValue();
				// Only a trial licence changes the title, which then shows the licence's day
				// count; other states leave the title as it is.
				if (license.getState() == LicenseState.Trial) {
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							mainWindow.setTitle(StringResources.implement("") + license.getDays()
									+ StringResources.implement(""));
						}
					});
				}
			}
		}
	}

	/**
	 * A settings listener copies the stored flag into the action's value, and actionPerformed
	 * writes the menu item's checked state back. The event source must be a JCheckBoxMenuItem, or
	 * the cast throws ClassCastException.
	 */
	private class ShowMonitorAction extends AbstractAction {
		private static final long serialVersionUID = 916352266604631654L;

		public ShowMonitorAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), SettingsHolder.getSettings().isShowMonitor());
			SettingsHolder.getSettings().addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals(StringResources.implement(""))) {
						putValue(StringResources.implement(""), evt.getNewValue());
					}
				}
			});
		}

		@Override
		public void actionPerformed(final ActionEvent evt) {
			SettingsHolder.getSettings().setShowMonitor(JCheckBoxMenuItem.class.cast(evt.getSource()).isSelected());
		}
	}

	/**
	 * Runs on the Timer's daemon thread at the chosen time, off the EDT.
	 */
	private class StartAtTimerTask extends TimerTask {

		public StartAtTimerTask() {
		}

		@Override
		public void run() {
			logger.info(StringResources.implement(""));
			model.startDownload();
		}
	}

	/**
	 * The local date model shadows the controller's model field, so inside this method model means
	 * the date picker's model. On each confirmation event any earlier timer is cancelled and a new
	 * daemon Timer is made. Only a true value schedules a start at the picked date, so a false one
	 * just cancels any pending start. A date already past makes the timer run the task at once.
	 */
	private void scheduleStartAt() {
		final DateModel model = DateDialogs.createDateModel();

		model.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals(StringResources.implement(""))) {
					if (startAtTimer != null) {
						startAtTimer.cancel();
					}
					startAtTimer = new Timer(true);
					final boolean confirmed = Boolean.class.cast(evt.getNewValue());
					if (confirmed) {
						mainWindow.clearStatusText();
						final DateModel dateModel = DateModel.class.cast(evt.getSource());
						final Date date = dateModel.getDate();
						startAtTimer.schedule(new StartAtTimerTask(), date);
					}
				}
			}
		});

		DateDialogs.show(mainWindow.getFrame(), model);

	}

	private class DownloadAllAction extends AbstractAction {

		private static final long serialVersionUID = -1214435282272383985L;

		public DownloadAllAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		@Override
		public void actionPerformed(final ActionEvent event) {
			// Each click starts a new DoDownload thread.
			new DoDownload().start();
		}
	}

	private ImageIcon loadIcon(final String name) {
		logger.debug(StringResources.implement("") + name);
		return Resources.loadIcon(name);
	}

	/**
	 * Overridable factory for the listener attached to each download context. It is called once
	 * from initWindow, after mainWindow is set, because it is given the view.
	 */
	protected MainWindowPropertyListener createHandler() {
		return new MainWindowPropertyListener(mainWindow, model, this);
	}

	/**
	 * mainWindow must be assigned before createHandler runs. Dropped files go through handleFile,
	 * the same path as files picked in the open dialog.
	 */
	private void initWindow(final MainWindowView view) {
		mainWindow = view;

		FileDropHandler handler = new FileDropHandler();

		handler.addFileDropListener(new FileDropListener() {

			@Override
			public void fileDropped(final ValueEvent<File> event) {
				handleFile(event.getValue());
			}
		});

		mainWindow.setTransferHandler(handler);
		modelListener = createHandler();
	}

	private class LogAction extends AbstractAction {
		private static final long serialVersionUID = 5725265457563068938L;

		public LogAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			LogWindowLauncher.show();
		}

	}

	private class OpenNZBAction extends AbstractAction {
		private static final long serialVersionUID = -6840480910618874534L;

		public OpenNZBAction() {
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), StringResources.implement(""));
			putValue(StringResources.implement(""), loadIcon(StringResources.implement("")));
		}

		public void actionPerformed(final ActionEvent e) {
			openFiles();
		}
	}

	/**
	 * Each selected file goes through handleFile, and an exception from one file skips the rest
	 * and is shown and logged. handleFile only starts a worker, so errors raised later inside the
	 * worker do not reach this catch.
	 */
	private void openFiles() {
		final JFileChooser fileChooser = createFileChooser();

		final int returnVal = fileChooser.showOpenDialog(mainWindow.getRootComponent());

		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}

		try {
			for (final File file : fileChooser.getSelectedFiles()) {
				handleFile(file);
			}

		} catch (final Exception exception) {
			Dialogs.showError(exception);
			logger.error(StringResources.implement(""), exception);
		}
	}

	private class SpeedLimitAction extends AbstractAction {
		private static final long serialVersionUID = 1004470394874342110L;

		public SpeedLimitAction() {
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), StringResources.implement(""));
			super.putValue(StringResources.implement(""), SettingsHolder.getSettings().isSpeedLimitEnabled());
			SettingsHolder.getSettings().addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals(StringResources.implement(""))) {
						logger.debug(StringResources.implement("") + evt.getNewValue());
						putValue(StringResources.implement(""), (Boolean) evt.getNewValue());
					}
				}
			});
		}

		@Override
		public void actionPerformed(final ActionEvent evt) {
			// Flips the stored setting; the settings listener added in the constructor then copies
			// the new value into the action when the settings report the change.
			SettingsHolder.getSettings().setSpeedLimitEnabled(!SettingsHolder.getSettings().isSpeedLimitEnabled());
		}
	}

}
