/*
 * Opens a text file in a modal viewer dialog and returns the window, already filled by its
 * presenter but not yet visible.
 */
package nntp.viewer;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class ViewerFactory {

	public static TextWindow openDocument(Frame parent, File path) throws FileNotFoundException, IOException {

		LOG.debug(StringResources.getString("") + parent + StringResources.getString("") + path);
		// Reads the whole file now, so a missing file throws before any dialog is created.
		DocumentSource source = new FileDocument(path);

		TextWindow view = new TextDialog(parent, true);

		// The presenter fills the dialog in its constructor and needs no further reference.
		new ViewerPresenter(view, source);
		return view;
	}

	/**
	 * Instantiates a new viewer factory.
	 */
	private ViewerFactory() {
	}

	private static final Logger LOG = LoggerFactory.getLogger(ViewerFactory.class);

}
