/*
 * Callback that receives each accepted dropped file, wrapped in a ValueEvent whose value is the
 * File.
 */
package nntp.MainWindow;

import java.io.File;

import com.galrelio.events.ValueEvent;

public interface FileDropListener {
	void fileDropped(ValueEvent<File> evt);
}
