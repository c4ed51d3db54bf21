/*
 * Callback that EventLog calls on the Swing event thread for each added entry.
 */
package nntp.eventlog;

public interface LogEventListener {
	void onEntryEvent(EntryEvent ev);
}
