package nntp.eventlog;

/**
 * Prints the number of stored log entries.
 */
public class EventLogPrinter {
	public static void main(String[] args) {

		EventLog el = EventLog.getInstance();

		System.out.println(el.size());
	}
}
