package com.galrelio.archive;

import java.io.File;

public interface TransferItem {

    File getDestination();

    boolean isComplete();

    String getSubject();

    int getPartCount();

    File getTempFile();

    boolean isSkipped();

    void setDestination(File fileName);

    File getSourceFile();
}
