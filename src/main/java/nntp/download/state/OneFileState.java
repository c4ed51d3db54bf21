package nntp.download.state;

import nntp.download.controller.DownloadContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/** Used when we're only downloading a single file (no par / rar) */
class OneFileState extends BaseDownloadState
{
    public OneFileState(DownloadContext context)
    {
        super(context);
    }

    @Override
    public void execute()
    {
        logger.info(StringResources.get(""));
    }

    private final static Logger logger = LoggerFactory.getLogger(OneFileState.class);
}
