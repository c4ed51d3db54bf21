/*
 * Read-only record of status, name, date and description, comparable through the raw Comparable
 * type.
 */
package nntp.eventlog;

import java.util.Date;

public interface LogEntry extends Comparable {

	public abstract EntryStatus getStatus();

	public abstract String getName();

	public abstract Date getDate();

	public abstract String getDescription();
}
