package com.galrelio.newsgroupdb;

/**
 * The NZB sites a series can be searched on. Stored by ordinal: add new ones at the end.
 */
public enum NZBServerType {
	NewzBin, TVNZB, NZBMatrix, SpearNZB
}
