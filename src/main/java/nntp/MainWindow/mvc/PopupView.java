package nntp.MainWindow.mvc;

import com.galrelio.events.PropertyChangeSource;

import java.beans.PropertyChangeListener;

public interface PopupView extends PropertyChangeSource {
   String label = unnamed.a.a("");

   /**
    * Refresh the data display
    */
   void refresh();

   /**
    * Set active for view
    * 
    * @param active
    *           active status
    */
   void setActive(boolean active);

   /**
    * Retrieve whether a download task of the view is running
    */

   boolean isRunning();

   /**
    * Download the NZB's sample and open it
    * 
    * @param active
    */
   void showSample(boolean active);

   /**
    * Retrieve whether the NZB holds a sample to show
    */
   boolean hasSample();

   /**
    * @param l
    *           property change listener
    */
   @Override
   void addPropertyChangeListener(PropertyChangeListener l);
}
