/*
 * Settings and hooks for one transfer: connection, output file, segment ids with their group
 * names, bandwidth and thread count, plus progress, pause and cancellation callbacks.
 */
package com.galrelio.archive;

import java.io.File;
import java.util.List;

import com.galrelio.nntp.article.ServerSettings;

public interface TransferSettings {

    void reportProgress(String fileName, int segmentCount, int segmentIndex);

    ServerSettings getConnection();

    int getFileIndex();

    boolean isSpeedLimitEnabled();

    File getOutputFile();

    int getBandwidth();

    String getGroupName(String segmentId);

    void recordProgress(long byteCount);

    boolean waitIfPaused();

    boolean isCancelled();

    List<String> getSegmentIds();

    /**
     * ThrottledCopier divides getBandwidth by this value, so it must not return zero.
     */
    int getThreadCount();
}
