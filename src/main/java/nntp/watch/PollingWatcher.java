/*
 * Polls the watch folder named in the settings on a Swing timer every 30 seconds and hands each
 * new file with one of two extensions to MainWindowModel.enqueueNzbFile. The constructor builds
 * the timer in initListeners before startIfEnabled starts it, and a settings property listener
 * starts or stops the timer when a toggle changes. Each tick runs checkForChanges on the event
 * dispatch thread. That method skips the scan unless the folder's modification time has advanced,
 * stops the timer while it scans, and restarts it afterwards only if watching is still enabled.
 */
package nntp.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;

import nntp.MainWindow.mvc.MainWindowModel;
import nntp.config.SettingsHolder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.Validate;
import org.jdesktop.swingx.JXErrorPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * This class is encapsulated in the {@link WatcherFactory}.
 * <p>
 * Watches the configured folder for new files by polling it on a timer.
 */
class PollingWatcher implements Watcher {

	/**
	 * Folder modification time seen at the last scan; -1 means no scan has happened yet, so the
	 * first tick always scans.
	 */
	private long lastModified = -1;
	private final MainWindowModel processor;
	private static final Logger logger = LoggerFactory.getLogger(PollingWatcher.class);
	private Timer timer = null;
	/**
	 * Names already handed to the processor; a file that reappears under one of these names is
	 * deleted instead of being queued again.
	 */
	private List<String> seenNames = new ArrayList<String>();

	/**
	 * Creates the polling timer and listens for the setting that toggles it.
	 */
	private void initListeners() {

		final int interval = 30000;

		this.timer = new javax.swing.Timer(interval, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				checkForChanges();
			}
		});

		/*
		 * Respond when the user toggles the timer on or off.
		 */
		SettingsHolder.getSettings().addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals(StringResources.get(""))) {
					boolean enable = (Boolean)evt.getNewValue();

					if (enable) {
						logger.debug(StringResources.get(""));
						timer.start();
					} else {
						logger.debug(StringResources.get(""));
						timer.stop();
					}
				}
			}
		});
	}

	/**
	 * Hands a file to the processor together with the configured job settings.
	 * @param file The file to process.
	 */
	private void processFile(File file) {

		Validate.notNull(file, StringResources.get(""));
		// The caller must stop the timer first, as checkForChanges does before its loop.
		Validate.isTrue(timer.isRunning() == false, StringResources.get(""));

		try {
			logger.debug(StringResources.get("") + file + StringResources.get(""));
			processor.enqueueNzbFile(file, SettingsHolder.getSettings().isAutoStart());
		} catch (Exception e1) {
			// A failure is shown in an error dialog and not rethrown, so the scan goes on with the
			// next file.
			JXErrorPane.showDialog(e1);
		}
	}

	/**
	 * Starts the timer if watching is enabled in the settings.
	 */
	private void startIfEnabled() {
		if (SettingsHolder.getSettings().isWatchEnabled()) {
			logger.debug(StringResources.get(""));
			timer.start();
		}
	}

	private void checkForChanges() {
		logger.debug(StringResources.get(""));

		if (!SettingsHolder.getSettings().getWatchFolder().exists()) {
			logger.warn(StringResources.get("") + SettingsHolder.getSettings().getWatchFolder().getPath());
			return;
		}

		if (lastModified != -1) {
			// Example: the first tick records a time of 1000 and scans; a later tick that still
			// sees 1000 returns early, while a tick that sees 2000 records it and scans again.
			if (SettingsHolder.getSettings().getWatchFolder().lastModified() <= lastModified) {
				return;
			}

			lastModified = SettingsHolder.getSettings().getWatchFolder().lastModified();
		} else {
			lastModified = SettingsHolder.getSettings().getWatchFolder().lastModified();
		}

		logger.debug(StringResources.get(""));
		stopTimer();

		Iterator<File> files = FileUtils.listFiles(SettingsHolder.getSettings().getWatchFolder(),
				new String[] { StringResources.get(""), StringResources.get("") }, false).iterator();
		while (files.hasNext()) {
			File file = files.next();

			if (this.seenNames.contains(file.getName())) {
				logger.warn(StringResources.get("") + file.getName());

				FileUtils.deleteQuietly(file);
			} else {

				logger.info(StringResources.get("") + file.getName());

				// A file that is already queued is skipped without being recorded, so it is
				// checked again on the next scan.
				if (processor.isFileQueued(file)) {
					logger.debug(file.getName() + StringResources.get(""));
				} else {
					this.seenNames.add(file.getName());
					processFile(file);
				}
			}
		}

		startIfEnabled();

		logger.debug(StringResources.get(""));
	}

	private void stopTimer() {
		logger.debug(StringResources.get(""));
		timer.stop();
	}

	protected PollingWatcher(MainWindowModel processor) {

		assert processor != null;

		this.processor = processor;

		initListeners();

		startIfEnabled();
	}
}
