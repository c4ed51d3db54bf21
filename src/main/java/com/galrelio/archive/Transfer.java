/*
 * Contract for a transfer of TransferItem files that registers and removes TransferListener
 * objects and exposes counts, total bytes and its recovering, cancelled and finished flags.
 */
package com.galrelio.archive;

public interface Transfer {

    boolean isRecovering();

    void addFile(TransferItem item);

    int getActiveCount();

    void addListener(TransferListener listener);

    long getTotalBytes();

    void removeListener(TransferListener listener);

    boolean isCancelled();

    void start() throws DownloadException;

    void setRecovering(boolean recovering);

    int getSegmentCount();

    boolean isFinished();
}
