/*
 * Starts the program by showing a dialog, with no parent window, for a newly created search model.
 */
package nntp.search;

import com.xerox.amazonws.sdb.SDBException;

import nntp.ui.DialogFactory;

public class Main {

	public static void main(final String[] args) throws SDBException {
		DialogFactory.showDialog(null, NewsGroupSearches.create());
	}

	private Main() {
	}
}
