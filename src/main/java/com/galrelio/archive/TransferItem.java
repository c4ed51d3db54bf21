/*
 * Describes one file of a transfer: its name, index, directory, destination and output files, and
 * complete or skipped flags.
 */
package com.galrelio.archive;

import java.io.File;

public interface TransferItem {

    File getDestination();

    boolean isComplete();

    String getFileName();

    int getIndex();

    File getOutputFile();

    boolean isSkipped();

    void setDestination(File fileName);

    File getDirectory();
}
