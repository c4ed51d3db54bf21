/*
 * Handles the Cancelled completion state by writing a single error-level log message; execute
 * leaves the context and its files alone.
 */
package nntp.download.state;

import nntp.download.controller.DownloadContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class CancelledState extends BaseDownloadState
{
    public CancelledState(DownloadContext context)
    {
        super(context);
    }

    @Override
    public void execute()
    {
        logger.error(StringResources.get(""));
    }

    private final static Logger logger = LoggerFactory.getLogger(CancelledState.class);
}
