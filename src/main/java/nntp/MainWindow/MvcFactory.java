/*
 * Static factory that returns a MainFrame as the MainWindowView.
 */
package nntp.MainWindow;

import nntp.MainWindow.mvc.MainWindowView;

public class MvcFactory {
	private MvcFactory() {
	}
	
	public static MainWindowView create() {
		return new MainFrame();
	}
}
