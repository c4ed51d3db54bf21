package com.galrelio.download;

import de.innosystec.unrar.exception.RarException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

import com.galrelio.media.Entry;

/**
 * Extracts downloaded files.
 */
class ExtractionManager {
	private final String archivePrefix = StringResources.resolve("");
	/**
	 * Logger.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(ExtractionManager.class);

	private final String archiveSuffix = StringResources.resolve("");
	/**
	 * Download settings providing the output directory.
	 */
	private final DownloadSettings settings;
	/**
	 * Download state updated by extraction subroutines.
	 */
	private final DownloadState state;
	/**
	 * NZB entry providing the nominal archive name.
	 */
	private final Entry nameSource;

	/**
	 * Constructor.
	 * 
	 * @param parseSettings
	 *            download settings providing the output directory.
	 * @param nominalName
	 *            NZB entry providing the nominal archive name.
	 * @param state
	 *            download state updated during extraction.
	 */
	public ExtractionManager(DownloadSettings parseSettings,
			Entry nominalName, DownloadState state) {
		this.settings = parseSettings;
		this.nameSource = nominalName;
		this.state = state;
	}

	/**
	 * Extracts all archives in the target directory.
	 * 
	 * @throws IOException
	 *             if unable to create the archive output files.
	 * @throws RarException
	 *             if unable to extract the whole archive.
	 */
	private void extractArchives() throws IOException, RarException {
		File target_directory = new File(this.buildTargetPath());

		List<File> archives = this.listArchives(target_directory);

		if (archives.size() == 0) {
			logger.info(StringResources.resolve(""));
			return;
		}

		/*
		 * Extract the archives.
		 */
		(new RarExtractor(archives, target_directory, this.state)).extract();
	} // end extractArchives()

	/**
	 * Deletes matching files from the target directory.
	 */
	public void deleteStaleFiles() {
		logger.info(StringResources.resolve(""));

		File target_directory = this.getTargetDir();

		Validate.isTrue(target_directory.exists(),
				StringResources.resolve(""));

		logger.debug(StringResources.resolve("")
				+ target_directory.getPath());

		this.deleteMatchingFiles(target_directory);
	} // end deleteStaleFiles()

	/**
	 * Gets the temporary directory used to store the downloaded volume files.
	 * If it doesn't exist, the function creates it.
	 * 
	 * @return File object of the download temporary directory.
	 * @throws IOException
	 *             if unable to create the directory.
	 */
	public File getWorkDir() throws IOException {
		File dir = this.state.getTempFile();

		if (! dir.exists()) {
			FileUtils.forceMkdir(dir);
		}

		return dir;
	} // end getWorkDir()

	/**
	 * Determines whether the given file name represents a multi-part file.
	 * 
	 * @param fileName
	 *            The name of the file to inspect without the path information.
	 * @return <value>true</value> if the name denotes a part of a set,
	 *         <value>false</value> if not.
	 */
	private boolean isPartName(String fileName) {
		String[] parts = fileName.split(StringResources.resolve(""));

		String partName = parts[parts.length - 2];

		return (partName.indexOf(StringResources.resolve("")) >= 0);
	} // end isPartName(String)

	/**
	 * Gets the target directory File object.
	 * 
	 * @return the target File object.
	 */
	public File getTargetDir() {
		return new File(this.buildTargetPath());
	} // end getTargetDir()

	/**
	 * Builds a String representation of the target directory path.
	 * <p>
	 * The target directory is derived from the output directory and the nominal
	 * archive subject.
	 * 
	 * @return a string representation of the target directory path.
	 */
	private String buildTargetPath() {
		logger.debug(StringResources.resolve(""));

		/*
		 * Get the output directory.
		 */
		String outputDir = this.settings.getOutputDir().getPath();
		String safeSubject = this.nameSource.getName().replaceAll(
				StringResources.resolve(""), StringResources.resolve(""));

		Validate.notEmpty(outputDir,
				StringResources.resolve(""));
		Validate.notEmpty(safeSubject,
				StringResources.resolve(""));

		logger.info(StringResources.resolve("")
				+ outputDir + StringResources.resolve("") + safeSubject);

		/*
		 * The base name of the safe subject becomes the target directory name.
		 */
		String target_directory = FilenameUtils.concat(outputDir,
				FilenameUtils.getBaseName(safeSubject));

		Validate.notEmpty(target_directory);

		logger.info(StringResources.resolve("")
				+ target_directory + StringResources.resolve(""));

		return target_directory;
	} // end buildTargetPath()

	/**
	 * Creates the target directory if it does not exist yet.
	 * 
	 * @return the target directory.
	 * @throws IOException
	 *             if unable to create the target directory.
	 */
	public File ensureTargetDir() throws IOException {
		String targetDir = this.buildTargetPath();

		Validate.notEmpty(targetDir, StringResources.resolve(""));

		File targetDirFile = new File(targetDir);

		if (!targetDirFile.exists()) {
			FileUtils.forceMkdir(targetDirFile);
		}

		return targetDirFile;
	} // end ensureTargetDir()

	/**
	 * Extract paths from downloaded volumes.
	 * 
	 * @throws IOException
	 *             if unable to create the archive output files.
	 * @throws RarException
	 *             in case of fatal errors of the Junrar library.
	 */
	public void extract() throws IOException, RarException {
		this.extractArchives();
	} // end extract()

	private List<File> listArchives(File targetDir) {
		List<File> returnedArchives = new Vector<File>();

		String[] patterns = { StringResources.resolve(""),
				StringResources.resolve("") };

		@SuppressWarnings("unchecked")
		List<File> matches = new ArrayList<File>(FileUtils.listFiles(targetDir,
				patterns, false));

		// Sort the archives by file name.
		Collections.sort(matches, new Comparator<File>() {

			@Override
			public int compare(File lhs, File rhs) {
				String lhsBase = FilenameUtils.getBaseName(lhs.getName())
						.toLowerCase();

				String rhsBase = FilenameUtils.getBaseName(rhs.getName())
						.toLowerCase();

				return lhsBase.compareTo(rhsBase);
			} // end compare(File, File)
		}); // end File comparator definition.

		/*
		 * Find multi-part archive first parts.
		 */
		for (File archive : matches) {
			String fileName = archive.getName().toLowerCase();

			if (this.isPartName(fileName)) {
				if (this.isFirstPart(fileName)) {
					returnedArchives.add(archive);
				}
			} else {
				returnedArchives.add(archive);
			}
		} // end for(loop over potential first parts)

		return returnedArchives;
	} // end listArchives(File)

	/**
	 * Determines whether a part file is the first of a multi-part set.
	 * 
	 * @param partName
	 *            The name of the file without path information.
	 * @return <value>true</value> if the supplied name carries the first part
	 *         number, <value>false</value> if not.
	 */
	private boolean isFirstPart(String partName) {
		assert partName.endsWith(StringResources.resolve("")) : StringResources
				.resolve("");

		String[] elements = partName.split(StringResources.resolve(""));

		// Get the element before the extension.
		String part = elements[elements.length - 2];

		assert part.startsWith(StringResources.resolve("")) : StringResources.resolve("");

		// strip the archive prefix.
		String number = part.substring(StringResources.resolve("").length(),
				part.length());

		try {
			int n = Integer.parseInt(number);

			return (n == 1);
		} catch (NumberFormatException e) {
			logger.error(StringResources.resolve(""), e);

			assert false : StringResources.resolve("");
		}

		return false;
	} // end isFirstPart(String)

	/**
	 * Deletes matching files from the system temporary directory.
	 */
	public void cleanTempFiles() {
		File tempDir = SystemUtils.getJavaIoTmpDir();

		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return StringUtils.startsWith(name,
						StringResources.resolve(""));
			} // end accept(File, String)
		}; // end filter definition.

		File[] matchingFiles = tempDir.listFiles(filter);

		for (File targetFile : matchingFiles) {
			FileUtils.deleteQuietly(targetFile);
		} // end for(loop over matching files)
	} // end cleanTempFiles()

	/**
	 * Deletes files matching various patterns.
	 * 
	 * @param targetDirectory
	 *            directory where to delete the files.
	 */
	private void deleteMatchingFiles(File targetDirectory) {

		logger.info(StringResources.resolve("") + targetDirectory);

		String[] patterns = { StringResources.resolve(""),
				StringResources.resolve("") };

		FileFilter filter = new WildcardFileFilter(patterns);

		File[] allMatches = targetDirectory.listFiles(filter);

		for (File oldFile : allMatches) {

			try {
				FileUtils.forceDelete(oldFile);
			} catch (IOException e) {
				logger.error(StringResources.resolve("") + oldFile,
						e);
			} // end try ... catch (...)
		} // end for(loop over matching files)
	} // end deleteMatchingFiles(File)
} // end class ExtractionManager
