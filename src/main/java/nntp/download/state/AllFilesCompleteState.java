package nntp.download.state;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import nntp.config.AppPaths;
import nntp.config.SettingsHolder;
import nntp.download.controller.DownloadContext;
import nntp.eventlog.EntryStatus;
import nntp.eventlog.EventLog;
import nntp.mail.CompletionMailer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.mail.EmailException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/** Represents a completed, downloaded state */
class AllFilesCompleteState extends BaseDownloadState
{
    public AllFilesCompleteState(DownloadContext context)
    {
        super(context);
    }

    /** Operation to move the downloaded file to the download directory. */
    private void moveFileToDownloads()
    {
        assert super.context() != null : StringResources.get("");

        File downloadDir = AppPaths.getHomeDirectory();
        File movedFile = new File(downloadDir.getPath(), super.context().getNzbFile().getName());

        // if the path of the origin file is the already the moved file path, don't do anything.
        if (movedFile.equals(super.context().getNzbFile()))
            return;

        try
        {
            if (super.context().getNzbFile().exists())
                FileUtils.moveFileToDirectory(super.context().getNzbFile(), AppPaths.getHomeDirectory(), true);
        }
        catch (FileNotFoundException fnf)
        {
            logger.warn(StringResources.get(""), fnf);
        }
        catch (IOException ill)
        {
            logger.info(StringResources.get("") + super.context().getNzbFile().getName());
        }
    }

    @Override
    public void execute()
    {
        moveFileToDownloads();
        // log the successful download of the file
        EventLog.getInstance().addEntry(EntryStatus.Downloaded, super.context().getName());

        if (SettingsHolder.getSettings().isEmailNotificationEnabled()) sendNotification();
    }

    private void sendNotification()
    {
        // email notification
        try
        {
            CompletionMailer m = new CompletionMailer();
            m.send(super.context().getName(), super.context().getEpisode());
        }
        catch (EmailException ex)
        {
            logger.error(StringResources.get(""), ex);
            // log an error entry for this email problem.
            EventLog.getInstance().addEntry(EntryStatus.Error, StringResources.get("") + ex.getMessage());
        }
    }

    private final static Logger logger = LoggerFactory.getLogger(AllFilesCompleteState.class);
}
