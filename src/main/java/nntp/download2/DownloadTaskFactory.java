/*
 * Turns a download context into a ready TaskRunner. Each public method checks its arguments and
 * asks DownloadFactory for an ExtractionJob covering all files, chosen file indexes, one file, or
 * recovery. It then passes the context and job to createWithJob, which wraps them in a
 * DownloadWorker. The class has only static methods.
 */
package nntp.download2;

import com.galrelio.download.DownloadFactory;
import com.galrelio.download.ExtractionJob;

import org.apache.commons.lang.Validate;

import nntp.download.controller.DownloadContext;

import unnamed.StringResources;

public class DownloadTaskFactory {

    public static TaskRunner createForAllFiles(DownloadContext model) {

        Validate.notNull(model, StringResources.get(""));
        ExtractionJob job = DownloadFactory.create(model);

        return createWithJob(model, job);
    }

    private DownloadTaskFactory() {
    }

    public static TaskRunner createForFiles(DownloadContext model,
            int[] fileIndexes) {

        Validate.notNull(model, StringResources.get(""));
        // Only the array reference is checked here; the indexes inside it go to DownloadFactory
        // without range checks.
        Validate.notNull(fileIndexes, StringResources.get(""));
        ExtractionJob job = DownloadFactory.createForSegments(model,
                fileIndexes);

        return createWithJob(model, job);
    }

    public static TaskRunner createForFile(DownloadContext model, int fileIndex) {

        Validate.notNull(model, StringResources.get(""));
        Validate.isTrue(fileIndex >= 0, StringResources.get(""));
        // Valid indexes run from 0 to fileCount - 1. With 3 files, index 2 passes and index 3
        // fails with IllegalArgumentException.
        Validate.isTrue(fileIndex < model.getSegmentTable().getFileCount(), StringResources.get(""));

        ExtractionJob job = DownloadFactory.createForSegment(model, fileIndex);

        return createWithJob(model, job);
    }

    public static TaskRunner createWithJob(DownloadContext model,
            ExtractionJob job) {

        Validate.notNull(model, StringResources.get(""));
        Validate.notNull(job, StringResources.get(""));

        if (model == null) {
            throw new NullPointerException(StringResources.get(""));
        }

        // The worker attaches its own listener to the job in its constructor. Being a SwingWorker,
        // it does no work until it is executed.
        return new DownloadWorker(model, job);
    }

    public static TaskRunner createRecovering(DownloadContext model) {
        Validate.notNull(model, StringResources.get(""));
        ExtractionJob job = DownloadFactory.createRecovering(model);

        return createWithJob(model, job);

    }

    
}
