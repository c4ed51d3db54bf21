/*
 * Handles the ParFilesComplete completion state by writing one info-level log message; execute
 * changes neither the context nor any files.
 */
package nntp.download.state;

import nntp.download.controller.DownloadContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class ParFilesCompleteState extends BaseDownloadState
{
    public ParFilesCompleteState(DownloadContext context)
    {
        super(context);
    }

    @Override
    public void execute()
    {
        logger.info(StringResources.get(""));
    }
    
    private final static Logger logger = LoggerFactory.getLogger(ParFilesCompleteState.class);
}
