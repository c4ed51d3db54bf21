package com.galrelio.tvdb.model;

/**
 * The content types a mirror serves, as the bits of its type mask.
 */
public enum MirrorType
{
	XML(1),
	BANNER(2),
	ZIP(4);

	private final int bitMask;

	private MirrorType(int bitMask)
	{
		this.bitMask = bitMask;
	}

	public int getBitMask()
	{
		return bitMask;
	}
}
