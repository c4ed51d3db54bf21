/*
 * Callback that receives each ModelEvent passed to it.
 */
package nntp.MainWindow.mvc;

public interface ModelEventListener {
   void onModelEvent(ModelEvent event);
}
