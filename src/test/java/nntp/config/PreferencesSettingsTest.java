/*
 * Exercises AppSettings from SettingsHolder: one test sets the download directory with a recording
 * listener attached and checks every view of the new value, and the other two expect
 * IllegalArgumentException for invalid values.
 */
package nntp.config;

import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.galrelio.download.DownloadSettings;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * The settings store: values saved are read back, announced to listeners, and seen by the download engine.
 */
public class PreferencesSettingsTest {

	private final AppSettings settings = SettingsHolder.getSettings();

	@Test
	public void savedValueIsReadBackAnnouncedAndSeenByTheEngine() throws Exception {
		final File dir = new File(System.getProperty("java.io.tmpdir"), "downloads");
		FileUtils.forceMkdir(dir);
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		final java.beans.PropertyChangeListener listener = events::add;
		settings.addPropertyChangeListener(listener);
		try {
			settings.setDownloadDirectory(dir);
		} finally {
			// Removed in finally so the listener stops collecting events after this test.
			settings.removePropertyChangeListener(listener);
		}

		assertEquals(dir, settings.getDownloadDirectory());
		// The same object also serves as the engine's DownloadSettings, where the value appears as
		// the output directory.
		assertEquals(dir, ((DownloadSettings) settings).getOutputDir());
		// Exactly one event, carrying the new directory.
		assertEquals(1, events.size());
		assertEquals(dir, events.get(0).getNewValue());
	}

	@Test(expected = IllegalArgumentException.class)
	public void homeDirectoryMustBeADirectory() {
		// A path that does not exist is not a directory.
		settings.setHomeDirectory(new File(System.getProperty("java.io.tmpdir"), "not-there"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void smtpPortMustBePositive() {
		// Zero is rejected; the test name requires a positive port.
		settings.setSmtpPort(0);
	}
}
