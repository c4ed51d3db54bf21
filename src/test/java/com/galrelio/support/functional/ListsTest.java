/*
 * Checks that Lists.last keeps the final n entries and that filter followed by map preserves input
 * order.
 */
package com.galrelio.support.functional;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ListsTest {

	@Test
	public void lastKeepsTheMostRecentEntries() {
		assertEquals(Arrays.asList(4, 5), Lists.last(Lists.of(1, 2, 3, 4, 5), 2));
		// Asking for more entries than exist returns all of them.
		assertEquals(Arrays.asList(1, 2), Lists.last(Lists.of(1, 2), 5));
	}

	@Test
	public void filterAndMapKeepOrder() {
		Filter<Integer> odd = new Filter<Integer>() {
			@Override
			public boolean test(Integer t) {
				return t % 2 == 1;
			}
		};
		Mapper<Integer, String> text = new Mapper<Integer, String>() {
			@Override
			public String apply(Integer value) {
				return "#" + value;
			}
		};
		// 3, 2, 1 filtered to 3, 1, then mapped to "#3", "#1".
		assertEquals(Arrays.asList("#3", "#1"), Lists.map(Lists.filter(Lists.of(3, 2, 1), odd), text));
	}
}
