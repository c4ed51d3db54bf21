/*
 * Callbacks for segment start, file completion and state change, taking ProgressEvent,
 * FileStartEvent and StateChangeEvent respectively.
 */
package com.galrelio.archive;

import com.galrelio.download.StateChangeEvent;

public interface TransferListener {

    void onSegmentStart(ProgressEvent event);

    void onFileDone(FileStartEvent event);

    void onStateChanged(StateChangeEvent event);
}
