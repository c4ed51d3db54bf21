package com.galrelio.gui.utility;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void iconNotOnTheClasspathIsNull() {
		assertNull(Resources.loadIcon("/no/such/icon.png"));
	}
}
