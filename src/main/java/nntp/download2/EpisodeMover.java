/*
 * Moves video files from a download directory to a target directory, optionally renaming them, and
 * deletes the source directory if asked. execute sets the Copying phase, then copies each file in
 * turn through a single-thread executor and logs each outcome to EventLog. The target depends on
 * the episode and the settings. With no episode, files go to the unmatched-downloads directory if
 * that is enabled, otherwise nowhere. A series destination matching a configured folder gives
 * destination/series/season. The separate-seasons setting gives destination/season. Otherwise the
 * target is the destination itself.
 */
package nntp.download2;

import com.galrelio.events.FileCopyTask;
import com.galrelio.events.FileFilters;

import com.galrelio.download.DownloadPhase;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nntp.download.controller.DownloadContext;
import nntp.config.SettingsHolder;

import nntp.eventlog.EntryStatus;
import nntp.eventlog.EventLog;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class EpisodeMover {
    private final boolean hasEpisode;
    private final DownloadContext context;
    private final static Logger logger = LoggerFactory
            .getLogger(EpisodeMover.class);
    private final File sourceDir;
    private final boolean deleteSource;

    /**
     * Built as destination, then series name, then a fixed prefix joined to the season number. For
     * destination /tv, series Foo and season 2, that is /tv/Foo/ followed by the prefix and 2.
     */
    private File seasonDirectory() {
        return new File(
                FilenameUtils
                        .concat(
                                FilenameUtils.concat(context.getEpisode()
                                        .getSeries().getDestinationLocation()
                                        .getPath(), context.getEpisode()
                                        .getSeries().getName()),
                                        StringResources.get("") + context.getEpisode().getSeasonNumber()));
    }

    /**
     * Returns null to mean that nothing should be moved; moveFiles then stops before creating the
     * executor.
     */
    private File resolveTargetDir() {
        File targetDir = null;

        if (!hasEpisode) {
            if (!SettingsHolder.getSettings().isMoveUnmatchedDownloads()) {
                return null;
            }
            targetDir = SettingsHolder.getSettings().getUnmatchedDownloadsDirectory();

        } else if (isInKnownLocations()) {
            targetDir = seasonDirectory();
        }else if (SettingsHolder.getSettings().isSeparateSeasons()) {
            targetDir = new File(FilenameUtils.concat(context.getEpisode()
                    .getSeries().getDestinationLocation().getPath(),
                    StringResources.get("") + context.getEpisode().getSeasonNumber()));
        }else {
            targetDir = context.getEpisode().getSeries()
                    .getDestinationLocation();
        }
        return targetDir;
    }

    public void execute() {
        context.getState().setStatus(DownloadPhase.Copying);
        moveFiles();
    }

    /**
     * The episode is read once here; hasEpisode is not refreshed if the context's episode changes
     * later.
     */
    public EpisodeMover(File sourceDir, DownloadContext context,
            boolean deleteSource) {
        this.context = context;
        this.sourceDir = sourceDir;
        this.deleteSource = deleteSource;
        hasEpisode = context.getEpisode() != null;
    }

    private void moveFiles() {
        logger.info(StringResources.get("") + sourceDir.getPath());
        // Checked only when assertions are enabled with -ea.
        assert sourceDir.isDirectory() : StringResources.get("");

        File targetDir;
        if ((targetDir = resolveTargetDir()) == null) {
            logger.info(StringResources.get(""));
            return;
        }
        // Each task is waited on before the next is submitted. Copies therefore run one at a time,
        // while the calling thread blocks.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        int moved = 0;
        boolean failed = false;

        // Passing false for recursive means only files directly inside sourceDir with a listed
        // extension are taken.
        for (File file : FileUtils.listFiles(sourceDir,
                FileFilters.videoExtensions, false)) {

            // Files whose names contain this marker, ignoring case, are skipped. They count
            // neither as moved nor as failed.
            if (StringUtils.containsIgnoreCase(file.getName(),
                    StringResources.get(""))) {
                logger.info(StringResources.get("") + file.getName()
                        + StringResources.get(""));
                continue;
            }

            FileCopyTask task = new FileCopyTask(file, targetDir, context);

            // Renaming needs both a known episode and the auto-rename setting. The template
            // receives the series name, the season/episode string, the episode name and the
            // original file extension, in that order.
            if (hasEpisode && SettingsHolder.getSettings().isAutoRename()) {
                final String targetTemplate = StringResources.get("");

                String fileName;
                fileName = String.format(targetTemplate, context.getEpisode()
                        .getSeries().getName(), context.getEpisode()
                        .toSeasonEpisodeString(), context.getEpisode()
                        .getEpisodeName(), FilenameUtils.getExtension(file
                        .getName()));

                logger.info(StringResources.get("") + fileName);
                task.setFileName(fileName);
            }

            logger.debug(StringResources.get(""));
            final Future future = executor.submit(task);

            logger.debug(StringResources.get(""));
            try {

                logger.debug(StringResources.get(""));
                // An exception thrown while the task runs comes back here wrapped in
                // ExecutionException.
                future.get();
                // the copy task keeps its own failure: its get() rethrows it
                task.get();
                EventLog.getInstance().addEntry(EntryStatus.Moved,
                        String.format(StringResources.get(""), file, targetDir));
                ++moved;
                logger.debug(StringResources.get(""));

            } catch (Exception ex) {
                failed = true;
                EventLog.getInstance().addEntry(EntryStatus.Error,
                        StringResources.get("") + ex.getMessage());
                logger.error(StringResources.get(""), ex);
            }
        }

        logger.debug(moved + StringResources.get(""));
        if (moved > 0) {
            logger.info(StringResources.get("")
                    + moved
                    + StringResources.get(""));
            // The source is deleted only if at least one file moved and none failed. For example,
            // 3 moved and 1 failed keeps the directory. FileUtils.deleteDirectory deletes
            // recursively, including files that were not moved.
            if (deleteSource && !failed) {
                logger.info(StringResources.get(""));
                try {
                    assert (sourceDir.exists());
                    FileUtils.deleteDirectory(sourceDir);
                    assert (!sourceDir.exists());
                    logger.info(sourceDir + StringResources.get(""));
                } catch (IOException e) {
                    logger.warn(StringResources.get(""), e);

                }
            }
        } else{
            logger.info(StringResources.get(""));
        }
        // Only reached when a target was resolved, since the early return happens before the
        // executor exists.
        executor.shutdown();

    }

    /**
     * Compares path strings exactly, ignoring case only. Paths are not normalized, so "/tv" and
     * "/tv/" do not match.
     */
    private boolean isInKnownLocations() {
        for (File location : SettingsHolder.getSettings().getFolders()) {
            if (StringUtils.equalsIgnoreCase(location.getPath(), context
                    .getEpisode().getSeries().getDestinationLocation()
                    .getPath())) {
                return true;
            }
        }
        return false;
    }
}
