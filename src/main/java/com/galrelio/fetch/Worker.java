/*
 * A runnable, cancellable task whose run may throw DownloadException.
 */
package com.galrelio.fetch;

import com.galrelio.archive.DownloadException;

public interface Worker {

    void run() throws DownloadException;

    void setCancelled(boolean cancelled);
}
