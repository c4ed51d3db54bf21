package com.galrelio.archive;

import com.galrelio.download.StateChangeEvent;

public interface TransferListener {

    void onStart(ProgressEvent event);

    void onFinish(FileStartEvent event);

    void onFileDone(StateChangeEvent event);
}
