/*
 * A download state for the SelectedFiles completion state; execute performs no work.
 */
package nntp.download.state;

import nntp.download.controller.DownloadContext;

class SelectedFilesState extends BaseDownloadState
{
    public SelectedFilesState(DownloadContext context)
    {
        super(context);
    }

    @Override
    public void execute()
    {
    }
}
