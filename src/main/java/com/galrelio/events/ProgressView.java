package com.galrelio.events;

/**
 * A view of a task's progress: its state, its range and its status line.
 */
public interface ProgressView {

	void setActive(boolean active);

	void setMaximum(long maximum);

	void setProgress(long progress);

	void setStatus(String status);
}
