package com.galrelio.archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.NoSuchElementException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Decodes yEnc-encoded files. Every encoded byte carries an offset of 42; an escaped byte is preceded by '='
 * and carries a further offset of 64.
 */
final class YencDecoder {
	private static final String DEFAULT_NAME = StringResources.get("");
	
	private final static String BEGIN_TAG = StringResources.get("");
	private final static String PART_TAG = StringResources.get("");
	private final static String END_TAG = StringResources.get("");
	private final static String NAME_TAG = StringResources.get("");
	private final static String CRC_TAG = StringResources.get("");
	private final static String SEPARATOR = StringResources.get("");
	private static final int ESCAPE_CHAR = 61;
	private static final Logger LOG = LoggerFactory.getLogger(YencDecoder.class);

	static {
		LOG.debug(StringResources.get("") + getVersion());
	}

	/**
	 * Decodes a yEnc stream into a file below outPath.
	 * 
	 * @return the path of the written file
	 * @throws IOException
	 */
	public static String decode(InputStream input,
			String outPath, String outputFileName)
			throws IOException {

		Validate.notNull(input, StringResources.get(""));
		Validate.notEmpty(outPath, StringResources.get(""));
		Validate.notEmpty(outputFileName, StringResources.get(""));
		String outputFile = null;

		if (LOG.isDebugEnabled()) {
			LOG.debug(StringResources.get("") + outPath + StringResources.get("") + outputFileName);
		}

		LineIterator lines = IOUtils.lineIterator(input,
				StringResources.get(""));

		RandomAccessFile outFile = null;
		ByteArrayOutputStream outStream = null;

		String line = StringResources.get("");

		try {
			input = new BufferedInputStream(input);
			if (!lines.hasNext()) {

				LOG.warn(StringResources.get("") + outPath + StringResources.get("") + outputFileName);
				return StringResources.get("");
			}
			line = lines.nextLine();
			while (lines.hasNext() && !line.startsWith(StringResources.get(""))) {
				line = lines.nextLine();
			}
			if (!line.startsWith(StringResources.get(""))) {
				LOG.warn(StringResources.get(""));
				return StringResources.get("");
			}
			int idx = StringUtils.indexOf(line, StringResources.get(""));
			String name = outputFileName;
			if (idx >= 0) {
				name = StringUtils.right(line,
						line.length() - (idx + StringResources.get("").length()));
			}
			LOG.info(StringResources.get("") + outputFileName);
			if (name == null) {
				name = StringResources.get("");
			}
			
			outputFile = resolveInside(outPath, name);
			outFile = new RandomAccessFile(outputFile, StringResources.get(""));
			if (extractValue(line, StringResources.get("")) == null) { // This is an entire file -- start at the beginning
				outFile.setLength(0);
			} else { // Skip to the proper offset
				while ((line != null) && !line.startsWith(StringResources.get(""))) {
					line = lines.hasNext() ? lines.nextLine() : null;
				}
				if (line == null) {
					return outputFile;
				}
				// seek() doesn't complain if past EOF
				long offset = Long.parseLong(extractValue(line, StringResources.get(""))) - 1;
				if (outFile.length() < offset) {
					outFile.setLength(offset - 1);
				}
				outFile.seek(offset);
			}

			outStream = new ByteArrayOutputStream(8096); // Buffer up then flush to the RandomAccessFile
			line = lines.hasNext() ? lines.nextLine() : null;
			boolean escape = false;
			while ((line != null) && !line.startsWith(StringResources.get(""))) {
				int ptr = 0;
				while (ptr < line.length()) {
					int b = line.charAt(ptr);
					if (b == ESCAPE_CHAR) {
						escape = true;
						ptr++;
						continue;
					}
					b = decodeByte(b, escape);
					outStream.write(b);
					escape = false;
					ptr++;
				}
				try {
					line = lines.nextLine();
				} catch (NoSuchElementException e) {
					LOG.warn(StringResources.get("") + outputFileName);
					break;
				}
			}
			outFile.write(outStream.toByteArray());
		} finally {
			if (outFile != null) {
				outFile.close();
			}
			IOUtils.closeQuietly(outStream);
			LineIterator.closeQuietly(lines);
			outFile = null;
			outStream = null;
			lines = null;
			input = null;
		}
		return outputFile;
	}

	// Joins name to outPath and requires the result to lie below outPath
	private static String resolveInside(String outPath, String name) throws IOException {

		String path = FilenameUtils.concat(outPath, name);
		if (path != null) {
			String base = new File(outPath).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			if (new File(path).getCanonicalPath().startsWith(base)) {
				return path;
			}
		}
		throw new IOException("Output file name is outside the output directory: " + name);
	}

	// Subtract 42 (and a further 64 for an escaped byte), wrapping negative values
	private static int decodeByte(int b, boolean escape) throws IOException {

		if (escape) {
			b -= 64;
		}
		b -= 42;
		if (b < 0) {
			b += 256;
		}
		return b;
	}

	public static int getVersion() {

		return 2;
	}

	/**
	 * This is a static class encapsulation; there is no public constructor
	 */
	private YencDecoder() {
		
	}

	/**
	 * Decodes the given yEnc-encoded file into outPath. The header line in the yEnc file dictates the output file
	 * name, so the name given through the outputFileName parameter may differ from the name actually used.
	 * 
	 * @return the path of the written file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static String decodeFile(final File inputFile,
			final String outPath, final String outputFileName) throws IOException {
		
		LOG.debug(String.format(StringResources.get(""),
				inputFile, outPath, outputFileName));
		
		Validate.notNull(inputFile, StringResources.get(""));
		Validate.notNull(outPath, StringResources.get(""));
		Validate.notEmpty(outputFileName, StringResources.get(""));
		
		// Create an inputstream to the file specified, then process it normally
		if (!inputFile.exists()) {
			LOG.error(inputFile + StringResources.get(""));
			throw new FileNotFoundException(inputFile.getName()
					+ StringResources.get(""));
		}

		InputStream inputStream = FileUtils.openInputStream(inputFile);
		try {
			return decode(inputStream, outPath, outputFileName);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/** 
	 * Returns the value of the given key in a header line.
	 * 
	 * @param header The input line from the yEnc file, a header line
	 * @param key The key string that specifies the header
	 * @return substring of the header that contains the parameter value, or null if the key is absent
	 */
	private static String extractValue(String header, String key) {
		
		int start = header.indexOf(key + StringResources.get(""));
		int end;
		
		end = header.indexOf(StringResources.get(""), start);

		// The value may also run to the end of the line
		if (end == -1) { end = header.length();}

		if (start > -1) {
			return header.substring(start + key.length() + 1, end);
		} else {
			return null;
		}
	}
}
