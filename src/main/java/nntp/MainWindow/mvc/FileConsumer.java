/*
 * Callback that receives one File at a time.
 */
package nntp.MainWindow.mvc;

import java.io.File;

public interface FileConsumer {
   void accept(File file);
}
