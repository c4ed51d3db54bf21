package nntp.MainWindow.mvc;

/**
 * What the main window's model is doing.
 */
public enum ModelState {
	Waiting, Downloading, Pause, Copying, Unraring, Repair, Cancelled, LookingForNewShows
}
