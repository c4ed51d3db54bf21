/*
 * Receives download contexts and files, and removes items by name.
 */
package nntp.MainWindow.mvc;

import java.io.File;

import nntp.download.controller.DownloadContext;

public interface SourceHandler {

   void removeItem(String name);

   void handleModel(DownloadContext model);

   void handleFile(File file);
}
