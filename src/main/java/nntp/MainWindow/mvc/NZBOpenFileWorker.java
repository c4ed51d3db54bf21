/*
 * Opens a batch of NZB files off the Swing event thread and hands the results back to the UI.
 * doInBackground builds one DownloadContext per file that still exists on disk; done, which
 * SwingWorker runs on the event thread, wraps each context in an ArticleTablePanel, records it as
 * an OpenedNZBItem, and then notifies the ChangeListener, after which getOpenedItems returns the
 * new items. When the background work fails, done shows an error dialog and returns without
 * notifying the listener.
 */
package nntp.MainWindow.mvc;

import com.galrelio.events.Dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nntp.download2.ArticleTablePanel;
import nntp.download.controller.ControllerFactory;
import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;
import nntp.download.EpisodeFile;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * opens nzb files in the background
 * 
 */
class NZBOpenFileWorker extends SwingWorker<List<DownloadContext>, Void>
{
    
    /**
     * Pairs the view panel built for a context with that context and the name of its NZB file.
     */
    public class OpenedNZBItem
    {
        private final ViewHost nzbItem;
        private final DownloadContext context;
        
        private final String name;
        
        
        public String getName()
        {
            return name;
        }
        
        
        public OpenedNZBItem(ViewHost nzbItem, DownloadContext context, String name)
        {
            this.nzbItem = nzbItem;
            this.context = context;
            this.name = name;
        }
        
        
        public ViewHost getNzbItem()
        {
            return nzbItem;
        }
        
        
        public DownloadContext getContext()
        {
            return context;
        }
    }
    
    
    private static final Logger logger = LoggerFactory
            .getLogger(NZBOpenFileWorker.class);
    
    private final boolean autoOpen;
    private final List<EpisodeFile> files;
    
    /**
     * Items are added only in done, on the event thread; the list stays empty when loading failed.
     */
    private List<OpenedNZBItem> openedItems = new ArrayList<OpenedNZBItem>(5);
    private final ChangeListener listener;
    
    
    @Override
    protected void done()
    {
        List<DownloadContext> contexts;
        try
        {
            // get rethrows anything thrown by doInBackground wrapped in an ExecutionException,
            // handled below.
            contexts = get();
            logger.info(StringResources.get(""));
        }
        catch (ExecutionException e)
        {
            logger.error(StringResources
                    .get(""), e);
            // The cause is the exception thrown in the background; its message is appended to the
            // dialog text.
            Dialogs.showError(StringResources.get("")
                    + e.getCause().getMessage());
            return;
        }
        catch (InterruptedException e)
        {
            logger.error(
                    StringResources.get(""), e);
            Dialogs.showError(StringResources.get("") + e.getMessage());
            return;
        }
        
        // Contexts keep the order of the input files, without those skipped as missing.
        for (DownloadContext context : contexts)
        {
            ViewHost nzbItem = new ArticleTablePanel(context);
            OpenedNZBItem openedNzbItem = new OpenedNZBItem(nzbItem, context,
                    context.getNzbFile().getName());
            openedItems.add(openedNzbItem);
        }
        
        ChangeEvent changeEvent = new ChangeEvent(this);
        logger.debug(StringResources.get(""));
        
        // The listener is called only after every item has been added, so it sees the complete
        // list.
        listener.stateChanged(changeEvent);
    }
    
    
    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append(files).append(autoOpen)
                .toString();
    }
    
    
    public boolean isAutoOpen()
    {
        return autoOpen;
    }
    
    
    @Override
    protected List<DownloadContext> doInBackground() throws Exception
    {
        logger.debug(StringResources.get(""));
        List<DownloadContext> contexts = new ArrayList<DownloadContext>();
        for (EpisodeFile episodeFile : files)
        {
            // A missing file is logged and skipped instead of failing the batch; three input files
            // with one deleted give two contexts.
            if (!episodeFile.getFile().exists())
            {
                logger.warn(episodeFile.getFile()
                        + StringResources.get(""));
            }
            else
            {
                DownloadContext context = ControllerFactory.create(
                        episodeFile.getFile(),
                        episodeFile.getEpisode());
                contexts.add(context);
            }
        }
        // Returned read-only so the list handed to done cannot be changed afterwards.
        return Collections.unmodifiableList(contexts);
    }
    
    
    /**
     * create a new task to open a list of nzb's.
     * 
     * @param openedNzbFiles
     *            list of files to fetch off disk.
     */
    public NZBOpenFileWorker(final List<EpisodeFile> openedNzbFiles,
            boolean autoOpen, ChangeListener listener)
    {
        super();
        // size() is called for logging, so a null list throws NullPointerException here; the list
        // is stored by reference, not copied.
        logger.info(StringResources.get("") + openedNzbFiles.size()
                + StringResources.get("") + autoOpen);
        this.files = openedNzbFiles;
        this.autoOpen = autoOpen;
        this.listener = listener;
    }
    
    
    public List<OpenedNZBItem> getOpenedItems()
    {
        // A read-only view of the live list, so it reflects items added later in done.
        return Collections.unmodifiableList(openedItems);
    }
    
}
