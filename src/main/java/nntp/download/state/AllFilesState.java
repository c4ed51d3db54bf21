/*
 * A download state selected for the AllFiles completion state; execute does no work.
 */
package nntp.download.state;

import nntp.download.controller.DownloadContext;

class AllFilesState extends BaseDownloadState
{
    public AllFilesState(DownloadContext context)
    {
        super(context);
    }

    @Override
    public void execute()
    {
    }

}
