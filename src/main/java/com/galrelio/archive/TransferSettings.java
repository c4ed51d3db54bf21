package com.galrelio.archive;

import java.io.File;
import java.util.List;

import com.galrelio.nntp.article.ServerSettings;

public interface TransferSettings {

    void reportProgress(String string, int idx, int total);

    ServerSettings getConnection();

    int getRetryCount();

    boolean isSkipExisting();

    File getOutputDirectory();

    int getBandwidth();

    String mapFileName(String string);

    void setResumeOffset(long offset);

    boolean isPaused();

    boolean isDeleteOnError();

    List<String> getGroups();

    int getThreadCount();
}
