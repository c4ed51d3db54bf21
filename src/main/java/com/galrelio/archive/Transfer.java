package com.galrelio.archive;

public interface Transfer {

    boolean isRunning();

    void addFileListener(TransferItem item);

    int getActiveCount();

    void addListener(TransferListener listener);

    long getTotalBytes();

    void removeListener(TransferListener listener);

    boolean isPaused();

    void start() throws DownloadException;

    void setPaused(boolean isPaused);

    int getProgress();

    boolean isFinished();
}
