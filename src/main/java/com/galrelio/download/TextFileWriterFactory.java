package com.galrelio.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

/**
 * Factory for {@link TextWriter} instances.
 */
public class TextFileWriterFactory {
	/**
	 * Factory method that hides the exact mechanism of creation.
	 * 
	 * @param directory
	 *            the directory where the file is or will reside.
	 * @param fileName
	 *            the name of the file, excluding directory information.
	 * @return a {@link TextWriter} instance.
	 * @throws UnsupportedEncodingException
	 *             if the encoding is not supported.
	 * @throws FileNotFoundException
	 *             if unable to open file.
	 */
	public static TextWriter create(File directory, String fileName)
			throws FileNotFoundException, UnsupportedEncodingException {

		return new TextFileWriter(directory, fileName);

	} // end create()
	/**
	 * Private constructor.
	 */
	private TextFileWriterFactory() {
		/*
		 * Squash Java-generated default constructor.
		 */
	} // end Constructor()
} // end class TextFileWriterFactory
