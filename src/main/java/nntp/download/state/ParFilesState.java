/*
 * A download state for the ParFiles completion state; execute does no work.
 */
package nntp.download.state;

import nntp.download.controller.DownloadContext;

class ParFilesState extends BaseDownloadState
{
    public ParFilesState(DownloadContext context)
    {
        super(context);
    }

    @Override
    public void execute()
    {
    }
}
