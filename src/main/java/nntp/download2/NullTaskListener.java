/*
 * Implements both TaskListener callbacks with empty bodies, for callers that need a listener but
 * ignore every event.
 */
package nntp.download2;

import java.util.EventObject;

/**
 * An implementation that does nothing.
 */
public class NullTaskListener implements TaskListener {

    public NullTaskListener() {
    }

    @Override
    public void onEvent(EventObject e) {
    }

    @Override
    public void onTaskEvent(TaskEvent e) {
    }
}
