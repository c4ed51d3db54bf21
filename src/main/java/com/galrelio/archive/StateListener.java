/*
 * Callback interface that receives a FileEvent through its single method stateChanged.
 */
package com.galrelio.archive;

public interface StateListener {

    void stateChanged(FileEvent event);
}
