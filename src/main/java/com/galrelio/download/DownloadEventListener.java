/*
 * Receives a running download's notifications: segment progress, count updates, completed files,
 * running-state changes and the final directory once finished.
 */
package com.galrelio.download;

import com.galrelio.events.ValueEvent;
import com.galrelio.archive.ProgressEvent;

public interface DownloadEventListener {

	void onSegmentUpdate(ProgressEvent event);

	void onCountUpdate(ValueEvent<Integer> event);

	void onFileComplete(FilePairEvent event);

	void onStateChanged(StateChangeEvent event);

	void onDownloadFinished(DirectoryEvent event);

}
