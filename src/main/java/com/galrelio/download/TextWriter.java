package com.galrelio.download;

import java.io.IOException;

/**
 * Writes lines of text to a file.
 */
public interface TextWriter {
	/**
	 * Closes this writer.
	 */
	void close();

	/**
	 * Writes a single line of text.
	 * 
	 * @param line
	 *            the line without newline termination.
	 * @throws IOException
	 *             if unable to write the formatted text to the file.
	 */
	void writeLine(String line) throws IOException;
}
