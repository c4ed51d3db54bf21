/*
 * Checks small helpers: ListenerAdapter passing property changes from an item collection to
 * another listener, PrefixSearch over header-like lines, case-insensitive name matching and part
 * removal, and the checks for video files and links.
 */
package com.galrelio.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.galrelio.gui.listeditor.AbstractItemCollection;
import com.galrelio.support.NameMatchers;

public class EventHelpersTest {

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
			public void addNewItem() {
			}
		};
		// The adapter listens on items and hands each change to target; the new value of the
		// change is the selected item.
		items.addPropertyChangeListener(new ListenerAdapter(target, items));
		items.setSelected("x");
		assertEquals("x", seen.get(0));
	}

	@Test
	public void prefixSearchReturnsTheValueAfterTheFirstMatchingPrefix() {
		String[] lines = { "Name: Foo", "size: 12", "Size: 13" };
		// SIZE: matches size: at index 1 although the case differs, so the search ignores case and
		// stops at the first match.
		assertEquals(1, PrefixSearch.indexOfPrefix(lines, "SIZE:"));
		// The value is the rest of the first matching line with its leading space kept; Size: 13
		// is never reached.
		assertEquals(" 12", PrefixSearch.valueAfterPrefix(lines, "Size:"));
		assertNull(PrefixSearch.valueAfterPrefix(lines, "Date:"));
	}

	@Test
	public void nameMatchingIgnoresCaseAndRemovesParts() {
		// True because one of the parts, (us), appears in the name ignoring case; x does not.
		assertTrue(NameMatcher.matches("The Office (US)", "x", "(us)"));
		assertFalse(NameMatcher.matches("The Office", "(US)"));
		// Removing (US) leaves trailing spaces, which the result no longer has.
		assertEquals("The Office", NameMatcher.normalize("The Office (US) ", new String[] { "(US)" }));
		assertEquals("Office", NameMatcher.removeAll("The Office (US)", new String[] { "The ", " (US)" }));
		assertTrue(NameMatchers.equalsAny("NFO", "par2", "nfo"));
		assertFalse(NameMatchers.equalsAny("avi", "par2", "nfo"));
	}

	@Test
	public void videoFilesAndLinksAreRecognised() {
		// The extension matches in upper case.
		assertTrue(FileFilters.accept(new File("show.S01E02.MKV")));
		assertFalse(FileFilters.accept(new File("show.nfo")));
		assertTrue(LinkUtil.isValidUrl("http://localhost/feed.xml"));
		assertFalse(LinkUtil.isValidUrl("not a link"));
		assertNull(LinkUtil.toUri(""));
	}
}
