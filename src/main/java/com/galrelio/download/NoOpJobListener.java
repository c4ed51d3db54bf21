/*
 * Receives download events and discards them; each callback shown has an empty body, so an
 * instance can fill a listener slot where nothing should react.
 */
package com.galrelio.download;

import com.galrelio.archive.ProgressEvent;
import com.galrelio.events.ValueEvent;

public class NoOpJobListener implements DownloadEventListener {

	@Override
	public void onSegmentUpdate(ProgressEvent jobEvent) {
	}

	@Override
	public void onCountUpdate(ValueEvent<Integer> movedCount) {
	}

	@Override
	public void onStateChanged(StateChangeEvent event) {

	}

	@Override
	public void onFileComplete(FilePairEvent pair) {
	}

	@Override
	public void onDownloadFinished(DirectoryEvent event) {

	}
}
