package com.galrelio.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galrelio.gui.listeditor.AbstractItemCollection;
import com.galrelio.support.NameMatchers;

public class EventHelpersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static class Progress implements ProgressView {
		long maximum;
		long progress;
		final List<Boolean> active = new ArrayList<Boolean>();

		@Override
		public void setActive(boolean active) {
			this.active.add(active);
		}

		@Override
		public void setMaximum(long maximum) {
			this.maximum = maximum;
		}

		@Override
		public void setProgress(long progress) {
			this.progress = progress;
		}

		@Override
		public void setStatus(String status) {
		}
	}

	@Test
	public void fileCopyTaskCopiesIntoTheFolderAndReportsItsProgress() throws Exception {
		File source = folder.newFile("episode.avi");
		byte[] data = new byte[10000];
		Arrays.fill(data, (byte) 7);
		FileUtils.writeByteArrayToFile(source, data);
		File dest = new File(folder.getRoot(), "Series/Season 1");
		Progress progress = new Progress();

		FileCopyTask task = new FileCopyTask(source, dest, progress);
		task.setFileName("S01E01.avi");
		task.execute();

		assertTrue(task.get());
		assertTrue(Arrays.equals(data, FileUtils.readFileToByteArray(new File(dest, "S01E01.avi"))));
		assertEquals(10000, progress.maximum);
		assertEquals(Boolean.TRUE, progress.active.get(0));
	}

	@Test
	public void listenerAdapterForwardsEvents() {
		final List<Object> seen = new ArrayList<Object>();
		PropertyChangeListener target = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				seen.add(evt.getNewValue());
			}
		};
		AbstractItemCollection<String> items = new AbstractItemCollection<String>(new ArrayList<String>()) {
			@Override
			public void refresh() {
			}
		};
		items.addPropertyChangeListener(new ListenerAdapter(target, items));
		items.setSelected("x");
		assertEquals("x", seen.get(0));
	}

	@Test
	public void prefixSearchReturnsTheValueAfterTheFirstMatchingPrefix() {
		String[] lines = { "Name: Foo", "size: 12", "Size: 13" };
		assertEquals(1, PrefixSearch.indexOfPrefix(lines, "SIZE:"));
		assertEquals(" 12", PrefixSearch.valueAfterPrefix(lines, "Size:"));
		assertNull(PrefixSearch.valueAfterPrefix(lines, "Date:"));
	}

	@Test
	public void nameMatchingIgnoresCaseAndRemovesParts() {
		assertTrue(NameMatcher.matches("The Office (US)", "x", "(us)"));
		assertFalse(NameMatcher.matches("The Office", "(US)"));
		assertEquals("The Office", NameMatcher.normalize("The Office (US) ", new String[] { "(US)" }));
		assertEquals("Office", NameMatcher.removeAll("The Office (US)", new String[] { "The ", " (US)" }));
		assertTrue(NameMatchers.equalsAny("NFO", "par2", "nfo"));
		assertFalse(NameMatchers.equalsAny("avi", "par2", "nfo"));
	}

	@Test
	public void videoFilesAndLinksAreRecognised() {
		assertTrue(FileFilters.accept(new File("show.S01E02.MKV")));
		assertFalse(FileFilters.accept(new File("show.nfo")));
		assertTrue(LinkUtil.isValid("http://localhost/feed.xml"));
		assertFalse(LinkUtil.isValidUrl("not a link"));
		assertNull(LinkUtil.toUri(""));
	}
}
