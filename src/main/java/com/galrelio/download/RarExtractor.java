package com.galrelio.download;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.UnrarCallback;
import de.innosystec.unrar.exception.RarException;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Extractor based on a JUnRaR library.
 */
class RarExtractor implements Extractor {
	/**
	 * Directory receiving the extracted files.
	 */
	private final File targetDir;
	/**
	 * Logger.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(RarExtractor.class);
	/**
	 * Download state notified about the extraction progress.
	 */
	private final WeakReference<DownloadState> modelRef;
	/**
	 * Archives to extract.
	 */
	private final List<File> archives;

	/**
	 * Constructor.
	 * 
	 * @param archives
	 *            archives to extract.
	 * @param targetDir
	 *            directory receiving the extracted files.
	 * @param model
	 *            download state notified about the extraction progress.
	 */
	public RarExtractor(List<File> archives, File targetDir, DownloadState model) {
		/*
		 * Validate preConditions.
		 */
		Validate.notNull(archives,
				StringResources.resolve(""));
		Validate.notNull(targetDir, StringResources
				.resolve(""));
		Validate.isTrue(targetDir.exists(), StringResources
				.resolve(""));
		Validate.isTrue(targetDir.isDirectory(), StringResources
				.resolve(""));
		Validate.notNull(model, StringResources.resolve(""));
		Validate.isTrue(archives.size() >= 1,
				StringResources.resolve(""));

		/*
		 * Read-only view of the given list.
		 */
		this.archives = Collections.unmodifiableList(archives);
		this.targetDir = targetDir;

		this.modelRef = new WeakReference<DownloadState>(
				model);
	}

	/**
	 * Extracts all archives into the target directory.
	 */
	@Override
	public void extract() throws IOException, RarException {
		UnrarListener listener = new UnrarListener();

		this.modelRef.get().setActive(true);

		for (File archiveFile : this.archives) {
			logger.info(StringResources.resolve("")
					+ archiveFile);

			Archive archive = new Archive(archiveFile, listener);

			try {

				/*
				 * Log the main header.
				 */
				if (archive.getMainHeader() != null) {
					logger.debug(StringResources.resolve("")
							+ archive.getMainHeader().toString());
				}

				FileHeader fileHeader = archive.nextFileHeader();

				/*
				 * An archive without any file headers is treated as an error.
				 */
				if (fileHeader == null) {
					throw new RarException(
							RarException.RarExceptionType.headerNotInArchive);
				}
				// end if(no headers in archive)

				/*
				 * Extract all files.
				 */
				while (fileHeader != null) {
					String entryName = fileHeader.getFileNameString().trim();

					/*
					 * Prevent the "creation" of directories if we actually
					 * don't extract a file.
					 */

					if (fileHeader.getDataSize() > 0) {
						this.extractEntry(entryName, archive, fileHeader);
					}

					/*
					 * Work with the next file entry.
					 */
					fileHeader = archive.nextFileHeader();
				} // end while(not end of file list)
			} finally {
				logger.info(StringResources.resolve("")
						+ archive.getFile().getName());

				archive.close();
				archive = null;

				this.modelRef.get().setActive(false);
			}
		}
	} // end extract()

	/**
	 * Extracts a single archive entry.
	 * 
	 * @param entryName
	 *            the name of the current archive entry.
	 * @param archive
	 *            the archive which is being processed.
	 * @param currentHeader
	 *            the file header of the current entry.
	 * @throws RarException
	 *             if the entry cannot be extracted.
	 * @throws FileNotFoundException
	 *             if unable to create the output file.
	 * @throws IOException
	 *             if writing the output file fails.
	 */
	private void extractEntry(String entryName, Archive archive,
			FileHeader currentHeader) throws RarException,
			FileNotFoundException, IOException {
		String fileName = FilenameUtils.concat(this.targetDir.getPath(),
				entryName);

		if (fileName == null || !this.isInsideTargetDir(new File(fileName))) {
			logger.error("Skipping archive entry outside the target directory: "
					+ entryName);

			return;
		}

		logger.debug(StringResources.resolve("") + fileName);

		File outputFile = new File(fileName);

		File outputDir = new File(FilenameUtils.getFullPath(fileName));

		if (!outputDir.exists()) {
			logger.info(outputDir.getPath()
					+ StringResources.resolve(""));

			FileUtils.forceMkdir(outputDir);

			logger.debug(StringResources.resolve("")
					+ outputDir);
		}
		// end if(! output directory exists)

		Validate.isTrue(outputDir.exists(),
				StringResources.resolve("")
						+ outputFile.getPath());

		FileOutputStream stream = null;

		try {
			stream = new FileOutputStream(outputFile);
		} catch (FileNotFoundException e) {
			logger.error(StringResources.resolve(""), e);
			currentHeader.print();

			return;
		} // end try ... catch (...)

		try {
			archive.extractFile(currentHeader, stream);

		} finally {
			stream.close();
		} // end try ... finally
	} // end extractEntry(String)

	/**
	 * Determines whether the given file lies within the target directory.
	 * 
	 * @param file
	 *            the file to inspect.
	 * @return <value>true</value> if the file is below the target directory,
	 *         <value>false</value> if not.
	 * @throws IOException
	 *             if the canonical paths cannot be resolved.
	 */
	private boolean isInsideTargetDir(File file) throws IOException {
		String base = this.targetDir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}

		return file.getCanonicalPath().startsWith(base);
	} // end isInsideTargetDir(File)

	/**
	 * Forwards the extraction progress to the download state.
	 */
	class UnrarListener implements UnrarCallback {
		/**
		 * @param nextVolume
		 * @see de.innosystec.unrar.UnrarCallback#isNextVolumeReady(java.io.File)
		 */
		@Override
		public boolean isNextVolumeReady(File nextVolume) {
			this.currentVolume = nextVolume.getName();

			logger.debug(StringResources.resolve("") + this.currentVolume);

			return true;
		}

		/**
		 * 
		 * @see de.innosystec.unrar.UnrarCallback#volumeProgressChanged(long,
		 *      long)
		 */
		@Override
		public void volumeProgressChanged(long current, long total) {

			logger.trace(String
					.format(
							StringResources
									.resolve(""),
							current, total));

			DownloadState model = RarExtractor.this.modelRef.get();

			model.setDoneCount((int) current);
			model.setTotalCount((int) total);
			model.setStatus(String
					.format(
							StringResources
									.resolve(""),
							this.currentVolume, current, total));

		}

		private String currentVolume = StringResources.resolve("");
	} // end inner class UnrarListener
}
