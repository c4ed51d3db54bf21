/*
 * One entry pairing a display name with a file and an index, serialisable as a '|'-separated
 * record.
 */
package nntp.MainWindow.filelist;

import java.io.File;

public class FileEntry {
	private final String name;
	final char separator = '|';
	private final File file;
	private int index;

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}

	public FileEntry(String name, File file) {
		this.name = name;
		this.file = file;
	}
	
	/**
	 * Joins name, file path and index with the separator. For example, a name of a, a path of /x/y
	 * and an index of 0 give a|/x/y|0.
	 */
	public String toRecord() {
		return getName() + separator + file.getPath() + separator + getIndex();
	}

	public int getIndex() {
		return index;
	}
}
