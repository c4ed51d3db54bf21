package com.galrelio.archive;

public interface TransferListener {

    void onStart(ProgressEvent event);

    void onFinish(FileStartEvent event);

    void onFileDone(StateEvent event);
}
