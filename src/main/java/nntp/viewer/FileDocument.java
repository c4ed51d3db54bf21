package nntp.viewer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import unnamed.StringResources;

final class FileDocument implements DocumentSource {

	/**
	 * Backing field for {@link #getFile()}.
	 */
	private final File file;

	/**
	 * @return the file
	 */
	@Override
	public File getFile() {
		return file;
	}

	/**
	 * Backing field for {@link #getContent()}.
	 */
	private final String content;

	protected FileDocument(File file) throws FileNotFoundException, IOException {
		if (!file.exists()) {
			throw new FileNotFoundException(file + StringResources.getString(""));
		}
		this.file = file;

		this.content = FileUtils.readFileToString(file);
	}

	/**
	 * @return the content
	 */
	@Override
	public String getContent() {
		return content;
	}

}
