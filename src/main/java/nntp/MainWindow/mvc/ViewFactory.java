/*
 * Builds the PopupView for a download context as an NzbControllerImpl; the private constructor
 * prevents instances.
 */
package nntp.MainWindow.mvc;

import nntp.download.controller.DownloadContext;

public class ViewFactory {

   public static PopupView create(final DownloadContext context) {
      return new NzbControllerImpl(context);
   }

   private ViewFactory() {
      super();
   }

}
