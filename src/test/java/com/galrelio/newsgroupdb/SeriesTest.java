package com.galrelio.newsgroupdb;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SeriesTest {

	@Test
	public void searchesByTheNameWordsUntilAliasesAreSet() {
		Series series = new Series();
		series.setName("The Long Show");

		assertEquals(Arrays.asList("The", "Long", "Show"), series.toSearchStrings());

		series.getStringsInName().add("longshow");
		assertEquals(Arrays.asList("longshow"), series.toSearchStrings());
	}
}
