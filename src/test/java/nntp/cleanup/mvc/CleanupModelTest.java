/*
 * Creates a saved-list file and an unrelated file in the application's home directory, then checks
 * that CleanupModelImpl lists only the saved one, selects it by row and deletes only it on
 * clearAll.
 */
package nntp.cleanup.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nntp.config.AppPaths;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import unnamed.StringResources;

/**
 * The list of previously opened NZB lists kept in the home directory.
 */
public class CleanupModelTest {

	@Test
	public void listsTheSavedListsAndClearsOnlyThem() throws Exception {
		final File home = AppPaths.getHomeDirectory();
		// Named with the suffix the model recognises as a saved list.
		final File saved = new File(home, "queue-1." + StringResources.get(""));
		final File other = new File(home, "notes.txt");
		FileUtils.writeStringToFile(saved, "<nzb/>", "UTF-8");
		FileUtils.writeStringToFile(other, "keep", "UTF-8");

		final CleanupModelImpl model = new CleanupModelImpl();
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		model.addChangeListener(events::add);
		try {
			// Loading fires exactly one change event.
			model.loadFiles();

			assertEquals(1, events.size());
			assertEquals(1, model.getFileCount());
			assertEquals(saved.getName(), model.getTableModel().getValueAt(0, FileTableModel.COLUMN_NAME));
			model.setSelectedRow(0);
			assertEquals(saved, model.getSelectedFile());

			model.clearAll();

			assertFalse(saved.exists());
			assertTrue(other.exists());
			assertEquals(0, model.getTableModel().getRowCount());
		} finally {
			FileUtils.deleteQuietly(saved);
			FileUtils.deleteQuietly(other);
		}
	}
}
