/*
 * Tests SeriesEntryImpl around a Series: its destination must be a folder, an accepted change
 * fires one property event and is stored with the series, entries sort by name ignoring case, and
 * two entries built from series with the same name are equal even when their aliases differ.
 */
package nntp.banner.model;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;
import com.galrelio.newsgroupdb.dao.TestDatabase;

public class SeriesEntryImplTest {

	@BeforeClass
	public static void startDatabase() {
		TestDatabase.start();
	}

	@Test
	public void destinationMustBeAFolder() throws IOException {
		// A fixed folder under the temp directory; mkdirs and createNewFile leave existing ones as
		// they are, so reruns work.
		File folder = new File(System.getProperty("java.io.tmpdir"), "series-destination");
		folder.mkdirs();
		File file = new File(folder, "file.txt");
		file.createNewFile();
		SeriesEntry entry = new SeriesEntryImpl(TestDatabase.storeSeries("Folder Show"));
		final List<Object> changes = new ArrayList<Object>();
		entry.addPropertyChangeListener(e -> changes.add(e.getNewValue()));

		entry.setDestination(folder);
		try {
			// A plain file is refused, leaving the folder as destination and firing no second
			// event.
			entry.setDestination(file);
			fail();
		} catch (IllegalArgumentException expected) {
		}

		assertEquals(folder, entry.getDestination());
		assertEquals(1, changes.size());
		// Saving the series lets the reload confirm the value as its destinationLocation.
		NewsGroupDao.save(entry.getSeries());
		assertEquals(folder, TestDatabase.load(Series.class, entry.getSeries().getId()).getDestinationLocation());
	}

	@Test
	public void catalogOrderIsByNameIgnoringCase() {
		TreeSet<SeriesEntry> set = new TreeSet<SeriesEntry>();
		for (String name : new String[] { "beta", "Alpha", "gamma" }) {
			Series series = new Series();
			series.setName(name);
			set.add(new SeriesEntryImpl(series));
		}

		// TreeSet orders by compareTo, so "Alpha" comes before "beta" even though lowercase
		// letters follow capitals in character order.
		assertEquals("[Alpha, beta, gamma]", set.toString());
	}

	@Test
	public void entriesAndAliasesAreEqualByValue() {
		Series series = new Series();
		series.setName("Show");
		series.setStringsInName(new TreeSet<String>(Arrays.asList("show")));
		Series sameSeries = new Series();
		sameSeries.setName("Show");

		// One series has the alias "show" and the other none, yet the two entries are equal.
		assertEquals(new SeriesEntryImpl(series), new SeriesEntryImpl(sameSeries));
		// The entry's aliases come from the series' strings in name.
		assertTrue(new SeriesEntryImpl(series).getAliases().contains(new AliasImpl("show")));
	}
}
