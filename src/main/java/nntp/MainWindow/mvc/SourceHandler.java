package nntp.MainWindow.mvc;

import java.io.File;

import nntp.download.controller.DownloadContext;

public interface SourceHandler {

   void handleText(String text);

   void handleModel(DownloadContext model);

   void handleFile(File file);
}
