package com.galrelio.download;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

import com.galrelio.archive.TransferItem;

/**
 * Metrics of a single volume of an archive.
 */
class ArchiveVolume implements TransferItem {
	/**
	 * The order of the instance within the corresponding archive set.
	 */
	private final int index;

	/**
	 * Output file.
	 */
	private File file = null;

	@Override
	public void setDestination(File archiveFile) {
		this.file = archiveFile;
	}

	/**
	 * Logger.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(ArchiveVolume.class);
	/**
	 * The directory where the file resides or will reside after saving to disk.
	 */
	private final File directory;
	/**
	 * The name of the file, excluding directory information.
	 */
	private final String fileName;

	/**
	 * Constructor.
	 * 
	 * @param index
	 *            The order of the instance within the corresponding archive
	 *            set.
	 * @param path
	 *            The name of the file.
	 * @param directory
	 *            The directory where the file is or will reside as part of a
	 *            subject set.
	 */
	public ArchiveVolume(int index, String path, File directory) {
		Validate.isTrue(index >= 0, StringResources.resolve(""));
		Validate.notEmpty(path,
				StringResources.resolve(""));

		Validate.notNull(directory,
				StringResources.resolve(""));
		Validate.isTrue(directory.isDirectory(),
				StringResources.resolve(""));

		this.index = index;
		this.fileName = path;
		this.directory = directory;
	} // end Constructor(int, String, File)

	/**
	 * Gets the name of the file of this volume.
	 * <p>
	 * Implements required method from TransferItem interface.
	 * 
	 * @return the file name.
	 */
	@Override
	public String getFileName() {
		return this.fileName;
	} // end getFileName()

	/**
	 * Gets the directory where the file will be output.
	 * 
	 * @return the directory.
	 */
	@Override
	public File getDirectory() {
		return this.directory;
	} // end getDirectory()

	/**
	 * Determines if this file's downloads and output should be skipped.
	 * 
	 * @return if the file matches certain criteria.
	 */
	@Override
	public boolean isSkipped() {
		return FilenameUtils.isExtension(this.getFileName().toLowerCase(),
				StringResources.resolve(""));
	} // end isSkipped()

	/**
	 * Return a string representation of the instance. Useful for logger.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format(StringResources
				.resolve(""), this
				.getFileName(), this.getDirectory().getPath());
	} // end toString()

	/**
	 * Determines whether the TransferItem has already been downloaded.
	 */
	@Override
	public boolean isComplete() {
		File outputFile = this.getOutputFile();
		boolean complete = outputFile.exists();

		if (logger.isDebugEnabled()) {
			logger.debug(String.format(StringResources
					.resolve(""), outputFile,
					Boolean.toString(complete)));
		} // end if(debug is enabled)

		return complete;
	} // end isComplete()

	/**
	 * Gets the file sequence number used for arranging the parts into groups.
	 * 
	 * @return non-negative file sequence index.
	 */
	@Override
	public int getIndex() {
		return this.index;
	}

	/**
	 * Gets the file the volume is decoded into, located in the directory of this
	 * volume.
	 */
	@Override
	public File getOutputFile() {
		return new File(FilenameUtils.concat(this.directory.getPath(),
				this.fileName));
	} // end getOutputFile()

	/**
	 * {@inheritDoc}
	 */
	@Override
	public File getDestination() {
		return this.file;
	} // end getDestination()

} // end class ArchiveVolume
