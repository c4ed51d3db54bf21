package nntp.eventlog;

/**
 * What an event log entry reports; stored in the log file by name.
 */
public enum EntryStatus {
	Downloaded, Moved, Error, NZBCheck, ParFailed
}
