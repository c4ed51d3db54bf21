/*
 * Static entry point that opens the file list dialog over the main frame for a given Reporter. The
 * presenter is attached before the dialog is shown, because the modal setVisible call blocks until
 * the dialog is hidden.
 */
package nntp.MainWindow.filelist;

import nntp.MainWindow.mvc.ApplicationImpl;
import nntp.MainWindow.mvc.Reporter;

public class FileListWindow {

	private FileListWindow() {
	}
	
	public static void show(Reporter model) {
		FileListDialog dialog = new FileListDialog(ApplicationImpl.getMainFrame());
		new FileListPresenter(model,dialog);
		dialog.setVisible(true);
	}
}
