/*
 * Copies one file into a destination directory on a SwingWorker background thread while it drives
 * a progress view. The constructor checks its arguments and records the source length.
 * doInBackground creates the directory, resets the view on the Event Dispatch Thread, copies the
 * file in fixed-size chunks and publishes running byte counts. process then shows the latest
 * count, and done reports the result and deactivates the view.
 */
package com.galrelio.events;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class FileCopyTask extends SwingWorker<Boolean, Integer> {

	private final long sourceLength;
	private final static Logger log = LoggerFactory.getLogger(FileCopyTask.class);
	private String fileName;
	/**
	 * The view is held only weakly, so the task does not keep it alive; each use goes through
	 * get().
	 */
	private final WeakReference<ProgressView> progressRef;
	private final File destDir;
	private final File source;

	public FileCopyTask(File source, File destDir, ProgressView progress) {
		Validate.notNull(source, StringResources.get(""));
		Validate.notNull(destDir, StringResources.get(""));
		Validate.isTrue(source.exists(), StringResources.get(""));
		Validate.notNull(progress, StringResources.get(""));
		
		log.debug(StringResources.get(""));
		progressRef = new WeakReference<>(progress);
		this.source = source;
		// This value is read once, here; the view's maximum and its status text use it even if the
		// file changes before the copy runs.
		this.sourceLength = this.source.length();
		this.destDir = destDir;
		this.fileName = source.getName();
		log.info(String.format(StringResources.get(""), source.getName(), destDir.getPath(), sourceLength));
	}
	
	/**
	 * This takes effect only if it is called before doInBackground builds the target path; null or
	 * empty names are rejected.
	 */
	public void setFileName(String name) {
		Validate.notEmpty(name, StringResources.get(""));
		this.fileName = name;
	}

	@Override
	protected Boolean doInBackground() throws Exception {

		ProgressView progress;
		// If the view has already been collected, this throws and the task fails; done then logs
		// the exception.
		Validate.notNull(progress = progressRef.get(), StringResources.get(""));
		progress.setActive(true);
		int COPY_BUFFER_SIZE = 4096;

		if (!destDir.exists()) {
			log.info(StringResources.get("") + destDir.getPath() + StringResources.get(""));
			FileUtils.forceMkdir(destDir);
		}

		// This blocks the worker until the view is reset on the Event Dispatch Thread, so no
		// published count reaches the view before its maximum is set.
		SwingUtilities.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				log.info(StringResources.get(""));
				progress.setMaximum(sourceLength);
				progress.setProgress(0L);
				progress.setActive(true);
			}
		});

		File target = new File(FilenameUtils.concat(destDir.getPath(), fileName));

		log.info(StringResources.get("") + target.getName());
		FileInputStream in = FileUtils.openInputStream(source);
		FileOutputStream out = FileUtils.openOutputStream(target);

		byte[] inputBuffer = new byte[COPY_BUFFER_SIZE];
		int chunkCount = 0;
		int readBytes = 0;

		try {
			log.debug(StringResources.get(""));
			// read returns -1 at end of stream, which ends the loop. For example, reads of 4096,
			// 4096 and 1808 bytes publish 4096, 8192 and 12288.
			while ((readBytes = in.read(inputBuffer)) > 0) {
				out.write(inputBuffer, 0, readBytes);
				chunkCount++;
				// progress is reported in whole buffer units
				publish(chunkCount * COPY_BUFFER_SIZE);
			}
			log.debug(StringResources.get(""));
		} finally {
			// Both streams are closed whether the copy finishes or throws, and any failures while
			// closing are ignored.
			log.info(StringResources.get(""));
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}

		// A true result only means that the target file exists afterwards.
		return target.exists();
	}

	@Override
	protected void process(List<Integer> chunks) {
		// Several publish calls may be merged into one list, so only the last and largest count is
		// shown.
		int mostRecentValue = chunks.get(chunks.size() - 1);
		log.trace(StringResources.get("") + mostRecentValue);
		progressRef.get().setProgress(mostRecentValue);
		progressRef.get().setStatus(String.format(StringResources.get(""),
				FileUtils.byteCountToDisplaySize(mostRecentValue), FileUtils.byteCountToDisplaySize(sourceLength)));
	}

	@Override
	protected void done() {

		try {
			// get rethrows any exception from doInBackground wrapped in an ExecutionException,
			// which the catch below logs.
			if (get()) {
				log.info(StringResources.get(""));
				progressRef.get().setStatus(StringResources.get(""));
			} else {
				log.error(StringResources.get(""));
			}
		} catch (Exception ex) {
			log.error(StringResources.get(""), ex);
		} finally {
			// The view is deactivated on success, on failure and on an exception alike.
			progressRef.get().setActive(false);
		}
	}
}
