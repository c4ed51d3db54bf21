/*
 * Downloads selected entries of the context's segment table and reports progress to registered
 * listeners. With several indexes, download builds one Transfer queue per thread, deals the
 * volumes out round-robin, runs each queue as a DownloadCallable on a fixed pool, and counts
 * failed queues before cleaning the work directory and signalling the end. A single index takes a
 * shorter path through downloadSegment on a one-thread executor. One FileDownloaderListenerImpl
 * per run turns Transfer callbacks into listener events, possibly from several pool threads at
 * once. extract is a separate step that the caller runs after download.
 */
package com.galrelio.download;

import com.galrelio.archive.DownloadException;
import com.galrelio.archive.DownloadFactory;
import com.galrelio.archive.FileStartEvent;
import com.galrelio.archive.ProgressEvent;
import com.galrelio.nntp.article.ServerSettings;
import com.galrelio.nntp.article.ServerSettingsFactory;

import de.innosystec.unrar.exception.RarException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

class DownloadManager implements ExtractionJob {
	/**
	 * Built in the constructor from the context's settings, segment table and state; supplies the
	 * target and work directories, temp-file cleanup and extraction.
	 */
	private ExtractionManager fileManager;
	/**
	 * Copy-on-write, so the notify loops iterate a snapshot and listeners added or removed from
	 * another thread during a download do not disturb them.
	 */
	private List<DownloadEventListener> listeners;
	private boolean running;
	private DownloadContext context;
	/**
	 * Work directory taken from fileManager in download and deleted in its finally block.
	 */
	private File tempFile;
	/**
	 * Set by ensureTargetDir in download or downloadSegment; createVolume and the finish event
	 * read it, so it must be assigned before segments are assigned.
	 */
	private File destDir;
	/**
	 * Summed from each downloader's segment count in download and pushed to the state as the
	 * total.
	 */
	private int totalSegments;
	/**
	 * Atomic because pool threads increment it concurrently on every segment start; download
	 * resets it to 0 first.
	 */
	private AtomicInteger completedCount;
	private boolean recovering;
	private int[] segmentIndexes;
	private static final Logger log = LoggerFactory.getLogger(DownloadManager.class);

	/**
	 * Only one instance is shared by all downloaders of a run, so these methods can be called
	 * concurrently from pool threads.
	 */
	class FileDownloaderListenerImpl implements com.galrelio.archive.TransferListener {

		@Override
		public void onSegmentStart(ProgressEvent event) {
			notifyProgress(event.getFileName(), event.getSegmentCount(), event.getSegmentIndex());
			// The done count is incremented after the progress event, e.g. the third segment start
			// across all queues sets the state's done count to 3.
			context.getState().setDoneCount(completedCount.addAndGet(1));
		}

		@Override
		public void onFileDone(FileStartEvent event) {
			log.debug(StringDecoder.decode("") + event);
			
			notifyFileComplete(event.getValue().getDirectory(), event.getValue().getOutputFile());
		}

		@Override
		public void onStateChanged(StateChangeEvent event) {

			// nothing to do
		}
	}

	/**
	 * Listeners get onDownloadFinished with destDir before setRunning(false) sends the stopped
	 * state change.
	 */
	private void finish() {
		log.info(StringDecoder.decode(""));
		
		context.isCancelled();
		DirectoryEvent event = new DirectoryEvent(this, destDir);
		
		for (DownloadEventListener listener : listeners) {
			listener.onDownloadFinished(event);
		}
		
		setRunning(false);
	}

	/**
	 * Protected so a subclass can supply another executor; the assertion runs only with assertions
	 * enabled, and newFixedThreadPool itself rejects a count below 1.
	 */
	protected ExecutorService createExecutor() {
		int threadCount = context.getSettings().getThreadCount();
		
		assert (threadCount >= 1) : StringDecoder.decode("");
		
		return Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * Creates min(thread count, number of indexes) downloaders, e.g. 4 threads and 2 indexes give
	 * 2, each created with its array position and the same callback.
	 */
	private com.galrelio.archive.Transfer[] createDownloaders(com.galrelio.archive.TransferListener callback) {
		int threadCount = context.getSettings().getThreadCount();
		
		if (threadCount > getSegmentIndexes().length)
			threadCount = getSegmentIndexes().length;
		
		com.galrelio.archive.Transfer[] result = new com.galrelio.archive.Transfer[threadCount];
		
		for (int i = 0; i < result.length; i++) {
			result[i] = createDownloader(callback, i);
		}
		
		return result;
	}

	/**
	 * The volume is placed in the field destDir.
	 */
	protected com.galrelio.archive.TransferItem createVolume(int index, String subject, File destDir) {
		return new ArchiveVolume(index, subject, this.destDir);
	}

	/**
	 * Returns 0 to fileCount - 1, e.g. a table of 3 files gives {0, 1, 2}; Validate throws
	 * IllegalArgumentException for a null context or table or an empty table.
	 */
	private int[] allSegmentIndexes() {
		Validate.notNull(context, StringDecoder.decode(""));
		Validate.notNull(context.getSegmentTable(), StringDecoder.decode(""));
		Validate.isTrue(context.getSegmentTable().getFileCount() > 0, StringDecoder.decode(""));
		
		int[] results = new int[context.getSegmentTable().getFileCount()];
		int i;
		
		for (i = 0; i < results.length; i++) {
			results[i] = i;
		}
		
		return results;
	}

	/**
	 * Collects the constructor inputs; leaving segmentIndexes null means every table entry is
	 * downloaded.
	 */
	public static class Builder {
		private final DownloadContext context;
		private int[] segmentIndexes = null;
		private boolean recovering = false;

		public Builder setRecovering(boolean recovering) {
			this.recovering = recovering;
			return this;
		}
		
		public DownloadManager build() {
			return new DownloadManager(this);
		}

		public Builder(DownloadContext context) {
			this.context = context;
		}

		public Builder setSegmentIndexes(int[] segmentIndexes) {
			this.segmentIndexes = segmentIndexes;
			return this;
		}
	}

	protected DownloadManager(Builder builder) {
		context = null;
		tempFile = null;
		listeners = new CopyOnWriteArrayList<DownloadEventListener>();
		running = false;
		recovering = false;
		totalSegments = 0;
		completedCount = new AtomicInteger(0);
		destDir = null;
		segmentIndexes = new int[] {};

		// context must be assigned before allSegmentIndexes runs below, because that method reads
		// it.
		context = builder.context;
		recovering = builder.recovering;

		if (builder.segmentIndexes == null)
			builder.segmentIndexes = allSegmentIndexes();

		segmentIndexes = builder.segmentIndexes;
		fileManager = new ExtractionManager(context.getSettings(), context.getSegmentTable(), context.getState());
	}

	@Override
	public void addListener(DownloadEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public File getOutputFile() {
		return context.getState().getTempFile();
	}

	/**
	 * Every index must lie in [0, fileCount) and at least one downloader must exist, or Validate
	 * throws IllegalArgumentException before any volume is assigned.
	 */
	private void assignSegments(com.galrelio.archive.Transfer[] downloaders, int[] segmentIndexes) {
		StringDecoder.decode("");
		
		for (int index : segmentIndexes) {
			Validate.isTrue(index >= 0, StringDecoder.decode(""));
			Validate.isTrue(index < context.getSegmentTable().getFileCount(), StringDecoder.decode(""));
		}
		
		Validate.notEmpty(downloaders, StringDecoder.decode(""));
		
		int downloaderIndex = 0;
		int threadCount = context.getSettings().getThreadCount();
		
		// Applies the same min(thread count, index count) as createDownloaders, so the wrap point
		// matches the downloader array length while settings stay unchanged.
		if (threadCount > segmentIndexes.length)
			threadCount = segmentIndexes.length;
		
		for (int i : segmentIndexes) {
			String subject = context.getSegmentTable().getFile(i).getFileName();
			
			log.debug(StringDecoder.decode("") + subject);
			com.galrelio.archive.TransferItem volume = createVolume(i, subject, destDir);
			
			// Round-robin: with 2 downloaders and indexes {5, 6, 7}, volume 5 goes to downloader
			// 0, 6 to 1 and 7 back to 0.
			downloaders[downloaderIndex++].addFile(volume);
			
			if (downloaderIndex >= threadCount) {
				downloaderIndex = 0;
			}
		}
	}

	private void notifyProgress(String subject, int segmentCount, int segmentIndex) {
		ProgressEvent event = new ProgressEvent(this, subject, segmentCount, segmentIndex);
		
		for (DownloadEventListener listener : listeners) {
			listener.onSegmentUpdate(event);
		}
	}

	private void notifyStatusChanged() {
		StateChangeEvent event = new StateChangeEvent(this, isRunning());
		
		for (DownloadEventListener listener : listeners) {
			listener.onStateChanged(event);
		}
	}

	private void notifyFileComplete(File directory, File outputFile) {
		FilePairEvent event = new FilePairEvent(this, directory, outputFile);
		
		for (DownloadEventListener listener : listeners) {
			listener.onFileComplete(event);
		}
	}

	/**
	 * Single-index path: skips temp cleanup, uses one downloader with index 0 and blocks on its
	 * Future; a failure inside the callable surfaces from get as an ExecutionException.
	 */
	private void downloadSegment(int i) throws Exception {
		String subject = context.getSegmentTable().getFile(i).getFileName();
		log.info(StringDecoder.decode("") + subject);
		destDir = fileManager.ensureTargetDir();
		Validate.notNull(destDir, StringDecoder.decode(""));
		
		com.galrelio.archive.TransferItem volume = new ArchiveVolume(i, subject, destDir);
		log.info(StringDecoder.decode("") + volume);
		
		com.galrelio.archive.TransferListener downloaderCallback = new FileDownloaderListenerImpl();
		com.galrelio.archive.Transfer downloader = createDownloader(downloaderCallback, 0);
		
		// A skipped volume turns on recovering for its downloader even when the builder did not
		// request it.
		if (volume.isSkipped()) {
			log.debug(volume.getIndex() + StringDecoder.decode(""));
			downloader.setRecovering(true);
		}
		
		downloader.addFile(volume);
		
		DownloadCallable callable = new DownloadCallable(downloader);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Future<Boolean> task = executor.submit(callable);
		boolean result = task.get();
		executor.shutdown();
		
		if (!result) {
			log.warn(StringDecoder.decode(""));
		}
		else {
			log.info(volume + StringDecoder.decode(""));
		}
		
		// The callback is detached once the task has completed, so this downloader sends no
		// further events to this manager.
		downloader.removeListener(downloaderCallback);
		
		if (!result) {
			log.debug(StringDecoder.decode(""));
			return;
		}

		// finish, which fires onDownloadFinished and clears running, runs only when the callable
		// returned true.
		finish();
	}
	
	private com.galrelio.archive.Transfer createDownloader(com.galrelio.archive.TransferListener callback, int index) {
		ServerSettings connection = ServerSettingsFactory.create(context.getSettings());
		// DownloadFactory here is the imported archive class, since a single-type import takes
		// precedence over this package's class of the same name; each downloader gets its own
		// ServerSettings.
		com.galrelio.archive.Transfer result = DownloadFactory.createQueue(context, connection, index);
		result.setRecovering(isRecovering());
		result.addListener(callback);
		return result;
	}

	/**
	 * Listeners are notified on every call, even when the value does not change.
	 */
	private void setRunning(boolean value) {
		log.info(StringDecoder.decode("") + value);
		running = value;
		notifyStatusChanged();
	}

	@Override
	public void download() throws Exception {
		log.trace(StringDecoder.decode(""));
		setRunning(true);
		completedCount.set(0);
		
		if (log.isDebugEnabled()) {
			for (Integer index : getSegmentIndexes()) {
				log.debug(StringDecoder.decode("") + index);
			}
		}

		// One index returns through downloadSegment and never reaches the try/finally cleanup
		// below.
		if (getSegmentIndexes().length == 1) {
			downloadSegment(getSegmentIndexes()[0]);
			
			return;
		}

		boolean completed = false;
		
		try {
			fileManager.cleanTempFiles();
			destDir = fileManager.ensureTargetDir();
			tempFile = fileManager.getWorkDir();
			
			Validate.notNull(destDir, StringDecoder.decode(""));
			
			com.galrelio.archive.TransferListener downloaderCallback = new FileDownloaderListenerImpl();
			com.galrelio.archive.Transfer[] downloaders = createDownloaders(downloaderCallback);
			
			startDownloads(downloaders);
			
			long totalBytes = 0;
			
			// Totals are read only after startDownloads, because a downloader's segment count and
			// byte total come from the volumes assigned to it.
			for (com.galrelio.archive.Transfer downloader : downloaders) {
				totalSegments += downloader.getSegmentCount();
				totalBytes += downloader.getTotalBytes();
			}
			
			log.info(StringDecoder.decode("") + totalSegments);
			
			context.getState().setTotalCount(totalSegments);
			context.setActive(true);
			context.setTotalSize(totalBytes);

			ExecutorService executor = createExecutor();
			List<Callable<Boolean>> tasks = new ArrayList<Callable<Boolean>>();
			
			for (com.galrelio.archive.Transfer downloader : downloaders) {
				Callable<Boolean> callable = new DownloadCallable(downloader);
				tasks.add(callable);
			}
			
			log.debug(StringDecoder.decode(""));
			
			// invokeAll blocks until every queue has finished, whether it returned or threw.
			List<Future<Boolean>> results = executor.invokeAll(tasks);
			int failedTasks = 0;
			
			for (Future<Boolean> result : results) {
				try {
					log.debug(StringDecoder.decode(""));
					
					// A queue that returns false or throws counts as failed, e.g. one false and
					// one exception among three queues gives failedTasks 2 and a
					// DownloadException.
					if (!(result.get())) {
						log.warn(StringDecoder.decode(""));
						
						++failedTasks;
						
						continue;
					}
					
					log.info(StringDecoder.decode(""));
				}
				catch (Exception ex) {
					log.error(StringDecoder.decode(""), ex);
					++failedTasks;
				}
			}
			
			log.debug(StringDecoder.decode(""));
			
			executor.shutdown();
			
			log.debug(StringDecoder.decode(""));
			
			for (int i = 0; i < downloaders.length; i++) {
				downloaders[i].removeListener(downloaderCallback);
			}
			
			if (failedTasks > 0)
				throw new DownloadException(StringDecoder.decode(""));
			
			completed = true;
		}
		finally {
			log.debug(StringDecoder.decode(""));
			FileUtils.deleteQuietly(tempFile);
			
			if (completed)
				finish();
			else
				setRunning(false);
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void removeListener(DownloadEventListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean isRecovering() {
		return recovering;
	}

	@Override
	public void extract() throws IOException, RarException {
		// The status changes to Unraring before the check, so it is set even when extraction is
		// disabled.
		context.getState().setStatus(DownloadPhase.Unraring);
		if (context.getSettings().isUnrarEnabled())
			fileManager.extract();
	}

	/**
	 * Validate throws IllegalArgumentException for a null or empty downloader array before any
	 * indexes are assigned.
	 */
	private void startDownloads(com.galrelio.archive.Transfer[] downloaders) {
		Validate.notNull(downloaders);
		Validate.isTrue(downloaders.length > 0);

		int[] ids;
		
		if (getSegmentIndexes().length == 0)
			ids = allSegmentIndexes();
		else
			ids = getSegmentIndexes();

		assignSegments(downloaders, ids);
	}

	@Override
	public int[] getSegmentIndexes() {
		return segmentIndexes;
	}
}
