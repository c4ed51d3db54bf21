/*
 * Checks MirrorPool.selectMirror: it returns a mirror whose bit mask includes the requested type,
 * and the first listed mirror when none does.
 */
package com.galrelio.tvdb.model;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MirrorPoolTest {

	private static MirrorInfo mirror(int id, int typeMask) {
		MirrorInfo mirror = new MirrorInfo();
		mirror.setId(id);
		mirror.setUrl("http://localhost/" + id);
		mirror.setBitMask(typeMask);
		return mirror;
	}

	@Test
	public void choosesOnlyMirrorsServingTheType() {
		MirrorPool pool = new MirrorPool();
		// Mirror 3 serves both XML and ZIP by OR-ing the two masks.
		pool.setMirrors(Arrays.asList(mirror(1, MirrorType.XML.getBitMask()), mirror(2, MirrorType.BANNER.getBitMask()),
				mirror(3, MirrorType.XML.getBitMask() | MirrorType.ZIP.getBitMask())));

		// Repeated so that a choice among several matching mirrors, as XML has with 1 and 3, is
		// checked more than once.
		for (int i = 0; i < 20; i++) {
			assertEquals(3, pool.selectMirror(MirrorType.ZIP).getId());
			assertEquals(2, pool.selectMirror(MirrorType.BANNER).getId());
			assertTrue(pool.selectMirror(MirrorType.XML).getId() != 2);
		}
	}

	@Test
	public void fallsBackToTheFirstMirror() {
		MirrorPool pool = new MirrorPool();
		pool.setMirrors(Arrays.asList(mirror(4, MirrorType.XML.getBitMask()), mirror(5, MirrorType.XML.getBitMask())));

		// Neither mirror serves BANNER, so the first in the list, id 4, comes back.
		assertEquals(4, pool.selectMirror(MirrorType.BANNER).getId());
	}
}
