/*
 * Supplies a document's file and its full text for display.
 */
package nntp.viewer;

import java.io.File;

public interface DocumentSource {

	public File getFile();

	public String getContent();
}
