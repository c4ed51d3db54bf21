/*
 * Runs an ExtractionJob on a SwingWorker background thread. For whole-episode scope it then
 * extracts the archives, falling back to a par-based repair and a second extraction. On success it
 * moves the results with EpisodeMover and marks the episode downloaded. Segment updates from the
 * job's listener set file status and are published, then written to the context's event sink on
 * the Swing event thread in process. Each file completion becomes a TaskEvent for the registered
 * TaskListeners. done() reports any failure, notifies the listeners and detaches the job listener.
 */
package nntp.download2;

import com.galrelio.download.DownloadEventListener;
import com.galrelio.download.FilePairEvent;
import com.galrelio.download.NoOpJobListener;
import com.galrelio.download.DownloadPhase;
import com.galrelio.download.DownloadFactory;
import com.galrelio.download.ExtractionJob;
import com.galrelio.archive.FileStatus;
import com.galrelio.archive.ProgressEvent;
import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import de.innosystec.unrar.exception.RarException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import nntp.download.controller.DownloadContext;
import nntp.config.SettingsHolder;

import nntp.eventlog.EntryStatus;
import nntp.eventlog.EventLog;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class DownloadWorker extends SwingWorker<Void, ProgressEvent> implements TaskRunner {

    private final ExtractionJob downloader;
    /**
     * Iteration works on a snapshot of the list. Adding or removing a listener while events are
     * being delivered therefore does not throw ConcurrentModificationException.
     */
    private final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * get() returns null once nothing else holds the context strongly. finishEpisode checks for
     * that case before using it.
     */
    private final WeakReference<DownloadContext> modelRef;

    private final static Logger logger = LoggerFactory
            .getLogger(DownloadWorker.class);

    /**
     * A single instance, created in the constructor. It is also attached to the repair job, so
     * repair progress reaches the same event sink.
     */
    private final DownloadEventListener listener;

    /**
     * Runs only after a successful extraction. It moves the files from the context's temp
     * directory, deleting the source if the settings say so, then marks the episode downloaded and
     * sets the AllFilesComplete scope.
     */
    private void moveCompletedFiles() {

        final File outputDir = modelRef.get().getTempFile();
        logger.info(StringResources.get("") + outputDir.getPath());

        DownloadContext context = modelRef.get();

        final EpisodeMover mover = new EpisodeMover(outputDir, context,
                SettingsHolder.getSettings().isDeleteAfterMove());
        mover.execute();

        finishEpisode();
        context.setScope(CompletionState.AllFilesComplete);
    }

    private void fireFileEvent(File source, File target) {
        logger.debug(StringResources.get("") + source);
        final TaskEvent fileEvent = new TaskEvent(this, source, target);
        for (TaskListener item : listeners) {
            item.onTaskEvent(fileEvent);
        }
    }

    /**
     * Runs on the event thread with events queued by publish. SwingWorker may merge several
     * publish calls into one list, so every element is applied in order.
     */
    @Override
    protected void process(List<ProgressEvent> rangeList) {
        for (ProgressEvent event : rangeList) {
            modelRef.get().getEventSink()
                    .registerRange(event.getFileName(), event.getSegmentCount(), event.getSegmentIndex());
        }
    }

    private void markEpisodeDownloaded(DownloadContext context) {
        final Episode episode = context.getEpisode();

        episode.setDownloaded(true);
        NewsGroupDao.save(episode);

    }

    /**
     * A RarException from the first extract triggers repairAndExtract. If the repair returns false
     * or throws, the result is false. If it succeeds, the result is true. An IOException from the
     * first extract is not caught; it propagates out of doInBackground and reaches done() as an
     * ExecutionException.
     */
    private boolean unrarArchives() throws IOException {
        boolean unpacked = false;

        try {
            logger.info(StringResources.get(""));
            downloader.extract();
            logger.info(StringResources.get(""));
            unpacked = true;
        } catch (RarException ex) {
            logger.error(StringResources.get(""), ex);
            try {
                if (repairAndExtract()) {
                    unpacked = true;
                }
            } catch (Exception ex2) {
                logger.error(StringResources.get(""), ex2);
            }
        }

        return unpacked;
    }

    private void updateFileStatus(String fileName, FileStatus status) {
		modelRef.get().getEventSink().setFileStatus(fileName, status);
    }

    /**
     * Resets progress to 0 and switches the phase to Repair before running the recovery job. It
     * then verifies and repairs the temp directory. Only if that succeeds does it retry extraction
     * with the original job, under the Unraring phase.
     */
    private boolean repairAndExtract() throws Exception {
        ExtractionJob repair = DownloadFactory
                .createRecovering(modelRef.get());
        final DownloadContext context = modelRef.get();
        context.setProgress(0L);
        context.setStatus(StringResources.get(""));
        context.getState().setStatus(DownloadPhase.Repair);
        repair.addListener(listener);

        repair.download();

        repair.removeListener(listener);

        // The ParRepairer constructor and verifyAndRepair throw IllegalArgumentException when the
        // directory, tool or par files are missing. unrarArchives catches that and treats it as a
        // failed repair.
        if (!new ParRepairer(modelRef.get().getTempFile())
                .verifyAndRepair()) {
            return false;
        }
        context.getState().setStatus(DownloadPhase.Unraring);

        downloader.extract();
        return true;
    }

    private void finishEpisode() {

        final DownloadContext context = modelRef.get();
        if (context == null) {
            logger.warn(StringResources.get(""));
            return;
        }

        if (context.getEpisode() != null) {
            markEpisodeDownloaded(context);
        }

    }

    /**
     * Runs on the event thread. get() rethrows a failure of doInBackground wrapped in
     * ExecutionException, and only its cause is logged. The finally block notifies the listeners
     * and removes the job listener even when the work failed.
     */
    @Override
    protected void done() {
        logger.debug(StringResources.get(""));

        try {
            get();
        } catch (InterruptedException e) {
            logger.error(StringResources.get(""), e);
        } catch (ExecutionException e) {
            logger.error(StringResources.get(""), e.getCause());
        } finally {
            notifyListenersDone();
            downloader.removeListener(listener);
        }
    }

    @Override
    public void removeListener(TaskListener listener) {
        logger.debug(StringResources.get("") + listener);
        listeners.remove(listener);
    }

    private void notifyListenersDone() {
        final EventObject doneEvent = new EventObject(this);
        for (TaskListener item : listeners) {
            item.onEvent(doneEvent);
        }

    }

    /**
     * The listener is registered right away, so events from the job reach this worker from its
     * very first callback.
     */
    protected DownloadWorker(DownloadContext model, ExtractionJob downloader) {
        modelRef = new WeakReference<DownloadContext>(model);
        this.downloader = downloader;
        listener = new DownloadListenerImpl();
        this.downloader.addListener(listener);
    }

    @Override
    public void addListener(TaskListener l) {
        logger.debug(StringResources.get("") + l);
        listeners.add(l);
    }

    /**
     * After the download, a cancelled context has its temp directory deleted and the method stops.
     * With the AllFiles scope, extraction leads either to moving the files or to a ParFailed log
     * entry, and both paths end in AllFilesComplete. Any other scope skips extraction and moving.
     */
    @Override
    protected Void doInBackground() throws Exception {

        logger.info(StringResources.get(""));

        downloader.download();

        logger.info(StringResources.get(""));

        if (modelRef.get().isCancelled()) {
            final DownloadContext context = modelRef.get();
            if (context != null) {
                FileUtils.deleteQuietly(context.getTempFile());
            }
            return null;
        }
        boolean unpacked = false;
        if (modelRef.get().getScope() == CompletionState.AllFiles) {
            if ((unpacked = unrarArchives())) {
                moveCompletedFiles();
                modelRef.get().setScope(
                        CompletionState.AllFilesComplete);
            } else {
                // On extraction failure the episode is still marked downloaded through
                // finishEpisode, and the scope is still set to complete.
                final String message = modelRef.get().getName()
                        + StringResources.get("");
                EventLog.getInstance().addEntry(EntryStatus.ParFailed, message);
                finishEpisode();
                modelRef.get().setScope(
                        CompletionState.AllFilesComplete);
            }
        }

        return null;
    }

    @Override
    public ExtractionJob getJob() {
        return downloader;
    }

    /**
     * Translates job callbacks into this worker's events. A completed file gets Done status and a
     * TaskEvent. A segment update gets Downloading status and is published for process.
     */
    final class DownloadListenerImpl extends NoOpJobListener {

        @Override
        public void onFileComplete(FilePairEvent event) {

            logger.info(event.toString());
            updateFileStatus(event.getTarget().getName(), FileStatus.Done);
            fireFileEvent(event.getDirectory(), event.getTarget());
        }

        @Override
        public void onSegmentUpdate(ProgressEvent event) {
            updateFileStatus(event.getFileName(), FileStatus.Downloading);
            publish(event);
        }
    }
}
