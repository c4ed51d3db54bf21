/*
 * Stores the download context only through a WeakReference for every concrete state, and
 * subclasses reach it through context() and implement execute.
 */
package nntp.download.state;

import java.lang.ref.WeakReference;

import nntp.download.controller.DownloadContext;

/** Defines common state and methods */
abstract class BaseDownloadState implements DownloadState
{
    private final WeakReference<DownloadContext> contextRef;

    protected final DownloadContext context()
    {
        // Returns null once the context has no strong references left and has been
        // garbage-collected.
        return contextRef.get();
    }

    public BaseDownloadState(DownloadContext context)
    {
        this.contextRef = new WeakReference<DownloadContext>(context);
    }

    abstract public void execute();
}
