/*
 * Stores a series and an episode through TestDatabase, wraps the episode in an EpisodeTableModel
 * and checks that an edit to the downloaded column (3) is written to the database while column 1
 * is neither editable nor stored.
 */
package nntp.banner.model;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.TestDatabase;

public class EpisodeTableModelTest {

	@BeforeClass
	public static void startDatabase() {
		// start does its work once per JVM, so these classes share one database.
		TestDatabase.start();
	}

	@Test
	public void tickingDownloadedStoresTheEpisode() {
		Series series = TestDatabase.storeSeries("Table Show");
		Episode episode = TestDatabase.storeEpisode(series, 2, 5, false);
		EpisodeTableModel model = new EpisodeTableModel(Arrays.asList(episode));

		// Column 0 shows the episode number as text.
		assertEquals("5", model.getValueAt(0, 0));
		assertTrue(model.isCellEditable(0, 3));
		model.setValueAt(Boolean.TRUE, 0, 3);

		// Reloaded in a session of its own, so this checks the stored row, not the object in
		// memory.
		assertTrue(TestDatabase.load(Episode.class, episode.getId()).isDownloaded());
		assertEquals(Boolean.TRUE, model.getValueAt(0, 3));
	}

	@Test
	public void onlyTheDownloadedColumnIsEdited() {
		Series series = TestDatabase.storeSeries("Fixed Show");
		Episode episode = TestDatabase.storeEpisode(series, 1, 1, false);
		EpisodeTableModel model = new EpisodeTableModel(Arrays.asList(episode));

		assertFalse(model.isCellEditable(0, 1));
		// Ignored because column 1 is not editable; the name stays "Episode 1" as storeEpisode set
		// it.
		model.setValueAt("Other", 0, 1);

		assertEquals("Episode 1", TestDatabase.load(Episode.class, episode.getId()).getEpisodeName());
	}
}
