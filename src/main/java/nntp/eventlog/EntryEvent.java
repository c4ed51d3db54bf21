/*
 * Event carrying a LogEntry from its source to log listeners, with its hash code and string form
 * built by Commons Lang builders.
 */
package nntp.eventlog;

import java.util.EventObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class EntryEvent extends EventObject {
	private final LogEntry entry;
	
	public EntryEvent(Object source, LogEntry entry) {
		super(source);
		this.entry = entry;
	}
	
	public LogEntry getEntry() {
		return entry;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		return new EqualsBuilder()
			.append(unnamed.a.a(""), this.getSource())
			.append(unnamed.a.a(""), this.getEntry())
			.isEquals();
	}

	@Override
	public int hashCode() {
		// Combines the source and the entry; HashCodeBuilder requires its two seeds, here 61 and
		// 47, to be odd.
		return new HashCodeBuilder(61, 47)
			.append(this.getSource())
			.append(this.getEntry())
			.toHashCode();
	}

	@Override
	public String toString() {
		// The string form shows only the entry and leaves out the source.
		return new ToStringBuilder(this)
			.append(unnamed.a.a(""), entry)
			.toString();
	}

	private static final long serialVersionUID = 3434141198745960071L;

}
