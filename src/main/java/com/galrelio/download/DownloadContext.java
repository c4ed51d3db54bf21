/*
 * Declares what a download needs from its surroundings: event sink, state, settings, segment
 * table, speed, progress recording, total size, cancellation and reset.
 */
package com.galrelio.download;

import com.galrelio.events.ProgressView;
import com.galrelio.media.Entry;

public interface DownloadContext extends ProgressView {
	DownloadSink getEventSink();

	DownloadState getState();

	float getDownloadSpeed();

	void recordProgress(long amount, int slot);

	void setTotalSize(long value);

	Entry getSegmentTable();

	DownloadSettings getSettings();

	boolean isCancelled();

	void reset();
}
