/*
 * Contract for something that exposes a list of ViewHost items and the one currently selected.
 */
package nntp.MainWindow;

import java.util.List;

import nntp.download.controller.ViewHost;

public interface ItemProvider {
	List<ViewHost> getItems();
	ViewHost getSelectedItem();
}
