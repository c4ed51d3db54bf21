package nntp.download.state;

import nntp.download.controller.DownloadContext;

import org.apache.commons.io.FileUtils;

/** Cleans up in residual files and cleans up the context */
class FailedState extends BaseDownloadState
{
    public FailedState(DownloadContext context)
    {
        super(context);
    }

    @Override
    public void execute()
    {
        if (super.context().getNzbFile().exists())
            FileUtils.deleteQuietly(super.context().getNzbFile());

        super.context().reset();
    }
}
