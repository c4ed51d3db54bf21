/*
 * Tests GUI helpers: loading an icon that is not on the classpath, sizing a ShadowPanel small, and
 * a document listener reporting the text after each change.
 */
package com.galrelio.gui.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.PlainDocument;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void iconNotOnTheClasspathIsNull() {
		assertNull(Resources.loadIcon("/no/such/icon.png"));
	}

	@Test
	public void shadowPanelTakesASizeTooSmallForItsFrame() {
		// Passes if setBounds at 60 by 60 does not throw.
		new ShadowPanel().setBounds(0, 0, 60, 60);
	}

	@Test
	public void textListenerHearsInsertsAndDeletions() throws Exception {
		final List<String> texts = new ArrayList<String>();
		final PlainDocument document = new PlainDocument();
		document.addDocumentListener(new DocumentTextListener() {
			@Override
			protected void onTextChanged(String text) {
				texts.add(text);
			}
		});
		document.insertString(0, "abc", null);
		// Removes the one character at offset 2, the c, so the listener receives the whole
		// remaining text, ab, not the removed part.
		document.remove(2, 1);
		assertEquals(List.of("abc", "ab"), texts);
	}
}
