package com.galrelio.newsgroupdb;

/**
 * The TV categories of the NZBMatrix site, with the numbers its search takes. Stored by ordinal: add new ones at the end.
 */
public enum NZBMatrixCategory {
	TV_DVD(5), TV_DIVX_XVID(6), TV_HD(41), TV_SPORT_ENT(7), TV_OTHER(8);

	private final int categoryNumber;

	private NZBMatrixCategory(int categoryNumber) {
		this.categoryNumber = categoryNumber;
	}

	public int getCategoryNumber() {
		return categoryNumber;
	}
}
