/*
 * Event object that pairs a directory with an output file; both are kept exactly as given, with no
 * null checks.
 */
package com.galrelio.download;

import java.io.File;
import java.util.EventObject;

import unnamed.StringResources;

public class FilePairEvent extends EventObject {

	private final File target;
	private final File directory;

    private static final long serialVersionUID = 4833076932488752776L;

    public File getTarget() { return target; }

	public FilePairEvent(Object source, File directory, File outputFile) {
		
		super(source);
		this.directory = directory;
		this.target = outputFile;
	}

	@Override
	public String toString() {
		// Only the directory is appended to the looked-up string; the target file does not appear
		// in toString.
		return String.format(StringResources.get("") + this.getDirectory());
	}

	public File getDirectory() {
		return directory;
	}
}
