/*
 * Holds a list of MirrorInfo and picks one at random from those whose bit mask overlaps the given
 * MirrorType's mask.
 */
package com.galrelio.tvdb.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MirrorPool
{

	private List<MirrorInfo> mirrors;

	public MirrorPool()
	{
		mirrors = new ArrayList();
	}

	public void setMirrors(List<MirrorInfo> mirrors)
	{
		this.mirrors = mirrors;
	}

	public MirrorInfo selectMirror(MirrorType filter)
	{
		List filteredMirrors = new ArrayList();
		// collects the mirrors that serve the requested type
		for (Iterator it = mirrors.iterator(); it.hasNext(); )
		{
			MirrorInfo mirror = (MirrorInfo)it.next();
			// A zero result means no shared bit. For example, mask 3 against filter 4 is skipped,
			// while 6 against 4 is kept.
			if ((mirror.getBitMask() & filter.getBitMask()) == 0)
			{
				continue;
			}
			filteredMirrors.add(mirror);
		}

		// With no match, returns the first mirror whatever its mask. An empty pool throws
		// IndexOutOfBoundsException here.
		if (filteredMirrors.size() == 0)
		{
			return mirrors.get(0);
		}
		else
		{
			// Each call makes a new Random seeded from the millisecond clock, which then picks an
			// index from 0 to size-1.
			Random generator = new Random(System.currentTimeMillis());
			int index = generator.nextInt(filteredMirrors.size());
			return (MirrorInfo)filteredMirrors.get(index);
		}
	}

	public List<MirrorInfo> getMirrors()
	{
		return mirrors;
	}
}
