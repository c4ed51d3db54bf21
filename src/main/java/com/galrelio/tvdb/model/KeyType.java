package com.galrelio.tvdb.model;

/**
 * The kind of record an update entry names.
 */
public enum KeyType
{
	Series,
	Episode
}
