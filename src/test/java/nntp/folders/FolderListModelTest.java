/*
 * Tests that FolderListModel reads its items from the shared settings' folder list and removes a
 * removed item from there too. It also checks that the settings refuse a folder that does not
 * exist on disk.
 */
package nntp.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import nntp.config.AppSettings;
import nntp.config.SettingsHolder;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * The folder-list editor's model keeps the settings' folder list.
 */
public class FolderListModelTest {

	@Test
	public void removingAFolderRemovesItFromTheSettings() throws Exception {
		final File folder = new File(System.getProperty("java.io.tmpdir"), "series-root");
		// Created first, because setFolders refuses folders that do not exist, as the second test
		// shows.
		FileUtils.forceMkdir(folder);
		final AppSettings settings = SettingsHolder.getSettings();
		settings.setFolders(Collections.singletonList(folder));

		// Built after setFolders, so the model starts with the one folder set above.
		final FolderListModel model = new FolderListModel(null);
		assertEquals(1, model.size());
		assertTrue(settings.getFolders().contains(folder));

		model.removeItem(folder);

		assertEquals(0, model.size());
		assertFalse(settings.getFolders().contains(folder));
	}

	@Test(expected = IllegalArgumentException.class)
	public void settingsRefuseAFolderThatDoesNotExist() {
		// These tests never create missing-root, so setFolders throws.
		SettingsHolder.getSettings().setFolders(Collections.singletonList(new File(System.getProperty("java.io.tmpdir"), "missing-root")));
	}
}
