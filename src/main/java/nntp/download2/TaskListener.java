package nntp.download2;

import java.util.EventObject;

/**
 * Classes implementing this interface can listen to engine events.
 */
public interface TaskListener {

    public void onTaskEvent(TaskEvent e);

    public void onEvent(EventObject e);
}
