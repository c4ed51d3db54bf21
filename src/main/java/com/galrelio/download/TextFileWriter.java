package com.galrelio.download;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Writes text lines to a file.
 */
class TextFileWriter implements TextWriter {
	private FileOutputStream stream;
	/**
	 * Logger.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(TextFileWriter.class);
	/**
	 * The directory where the file resides or will reside after saving to disk.
	 */
	private final File directory;
	/**
	 * Encoding writer on top of the file stream.
	 */
	private OutputStreamWriter encodedWriter;

	/**
	 * Constructor.
	 * 
	 * @param directory
	 *            the directory of the file.
	 * @param fileName
	 *            the name of the file, excluding directory information.
	 * @throws UnsupportedEncodingException
	 *             if the encoding is not supported.
	 * @throws FileNotFoundException
	 *             if unable to open file.
	 */
	public TextFileWriter(File directory, String fileName)
			throws FileNotFoundException, UnsupportedEncodingException {

		this.stream = null;
		this.encodedWriter = null;
		this.directory = directory;
		this.fileName = fileName;

		this.open();

	} // end Constructor(File, String)

	/**
	 * Writes the specified bytes to the file output stream.
	 * 
	 * @param bytes
	 *            non-null array.
	 * @throws IOException
	 *             if writing fails.
	 */
	public void writeBytes(byte[] bytes) throws IOException {
		this.stream.write(bytes);
	} // end writeBytes(byte[])

	/**
	 * @throws UnsupportedEncodingException
	 *             if the encoding is not supported.
	 * @throws FileNotFoundException
	 *             if unable to open file.
	 */
	private void open() throws FileNotFoundException,
			UnsupportedEncodingException {
		String path = this.directory.getPath() + File.separator
				+ this.fileName;

		logger.trace(StringResources.resolve("") + path);

		File outputFile = new File(path);

		this.stream = new FileOutputStream(outputFile);

		this.encodedWriter = new OutputStreamWriter(this.stream,
				StringResources.resolve(""));

		this.writer = new BufferedWriter(this.encodedWriter);
	} // end open()

	/**
	 * Closes the underlying file.
	 */
	@Override
	public void close() {

		IOUtils.closeQuietly(this.writer);
		this.writer = null;

		IOUtils.closeQuietly(this.encodedWriter);
		this.encodedWriter = null;

		IOUtils.closeQuietly(this.stream);
		this.stream = null;
	} // end close()

	/**
	 * Output also useful for logger messages.
	 */
	@Override
	public String toString() {
		return this.directory.getPath() + StringResources.resolve("")
				+ this.fileName;
	}

	/**
	 * Writes a string to the file.
	 * 
	 * @param formattedString
	 *            does not need to end with newline, that's done here.
	 */
	@Override
	public void writeLine(String formattedString) throws IOException {
		this.writer.write(formattedString);
		this.writer.newLine();
		
	} // end writeLine(String)

	/**
	 * The name of the file, excluding directory information.
	 */
	private final String fileName;
	/**
	 * Buffered writer.
	 */
	private BufferedWriter writer = null;
} // end class TextFileWriter
