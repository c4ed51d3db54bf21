/*
 * Tests how XmlReader reports unparsable input and that an external entity in a document is not
 * resolved.
 */
package com.galrelio.tvdb;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.jdom.JDOMException;
import org.junit.Test;

public class XmlReaderTest {

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void brokenDocumentsAreReported() throws Exception {
		try {
			// readSeries wraps the parse error in an ApiException with the JDOMException as cause,
			// whereas readFullSeries below lets the JDOMException through.
			new XmlReader(xml("<Data><Series>")).readSeries();
			fail();
		} catch (ApiException expected) {
			assertTrue(expected.getCause() instanceof JDOMException);
		}
		try {
			new XmlReader(xml("not xml")).readFullSeries();
			fail();
		} catch (JDOMException expected) {
		}
	}

	@Test
	public void externalEntitiesAreNotFetched() throws Exception {
		// The entity names a file that does not exist, so a parser that tried to read it would
		// fail; both reads must instead return empty results.
		File missing = new File(System.getProperty("java.io.tmpdir"), "no-such-entity.xml");
		String doc = "<?xml version=\"1.0\"?><!DOCTYPE Data [<!ENTITY ext SYSTEM \"" + missing.toURI()
				+ "\">]><Data>&ext;</Data>";

		assertTrue(new XmlReader(xml(doc)).readFullSeries().getSeries().isEmpty());
		assertTrue(new XmlReader(xml(doc)).readUpdates().isEmpty());
	}
}
