/*
 * Turns property-change events from downloads and from the view into updates on the main window
 * model and view. propertyChange dispatches on the property name and casts the new value to match:
 * a Boolean switches the model between Downloading and Waiting, a DownloadPhase sets the matching
 * model state, a SpeedChangeEvent and a link String go straight to the view, and an int[] row
 * selection sets the model's selection flag. Completion states are posted to the event dispatch
 * thread and handled there by handleFileEvent. lastFileName is shared across these paths: several
 * of them set it, and it is read when all files finish, to tell the controller which item to
 * remove before the first remaining item is selected and started.
 */
package nntp.MainWindow.mvc;

import com.galrelio.download.DownloadPhase;
import com.galrelio.download.SpeedChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import nntp.download2.CompletionState;
import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Holds only weak references to the model, view and controller, so registering this listener does
 * not keep them alive; each handler fetches them again and throws through Validate once they have
 * been collected.
 */
class MainWindowPropertyListener implements PropertyChangeListener
{
    


    private static final Logger logger = LoggerFactory
            .getLogger(MainWindowPropertyListener.class);
    
    private final WeakReference<MainWindowModel> modelRef;
    private final WeakReference<MainWindowView> viewRef;
    
    
    private final WeakReference<SourceHandler> controllerRef;
    /**
     * Label of the item most recently started or completed; null until a Boolean event, a partial
     * completion or selectFirstItem sets it, and handleFileEvent requires it to be non-null on
     * AllFilesComplete.
     */
    private String lastFileName = null;
    
    
    /**
     * Any null argument is rejected with an IllegalArgumentException before the three objects are
     * wrapped in weak references.
     */
    public MainWindowPropertyListener(MainWindowView mainWindowView,
            MainWindowModel model, SourceHandler mainwindowController)
    {
        Validate.notNull(mainWindowView,
                StringResources
                        .get(""));
        Validate.notNull(model,
                StringResources
                        .get(""));
        Validate.notNull(mainwindowController, StringResources
                .get(""));
        logger.info(StringResources
                .get(""));
        
        this.viewRef = new WeakReference<MainWindowView>(mainWindowView);
        this.modelRef = new WeakReference<MainWindowModel>(model);
        this.controllerRef = new WeakReference<SourceHandler>(
                mainwindowController);
    }
    
    
    @SuppressWarnings("unchecked")
    @Override
    public void propertyChange(PropertyChangeEvent pcEvent)
    {
        String eventType = pcEvent.getPropertyName();
        Object newValue = pcEvent.getNewValue();
        // Fetched once per event; if either referent has been garbage collected, the Validate
        // calls below throw IllegalArgumentException and the event is not handled.
        final MainWindowModel model = modelRef.get();
        final MainWindowView view = viewRef.get();
        Validate.notNull(view, StringResources.get(""));
        Validate.notNull(model, StringResources.get(""));
        
        if (logger.isTraceEnabled())
        {
            logger.trace(String.format(
                    StringResources
                            .get(""),
                    eventType, newValue));
        }
        
        if (eventType.equals(StringResources.get("")))
        {
            Boolean beingDownloaded = (Boolean) pcEvent.getNewValue();
            logger.info(StringResources
                    .get("") + beingDownloaded);
            // The current downloader's name is recorded before the state changes, so a later
            // AllFilesComplete can tell the controller which item to remove.
            lastFileName = model.getCurrentDownloader().getName();
            model.setState(beingDownloaded ? ModelState.Downloading
                    : ModelState.Waiting);
        }
        else if (eventType.equals(StringResources.get("")))
        {
            // The event source must be a DownloadContext, or the cast throws ClassCastException;
            // the work goes to the event dispatch thread because it changes the model and can
            // select and start the next item in the view.
            final CompletionState completionState = (CompletionState) pcEvent
                    .getNewValue();
            final DownloadContext fileHandler = (DownloadContext) pcEvent
                    .getSource();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    handleFileEvent(completionState, fileHandler);
                }
            });
        }
        else if (eventType.equals(StringResources.get("")))
        {
            SpeedChangeEvent speedEvent = (SpeedChangeEvent) pcEvent
                    .getNewValue();
            // Bytes per second, value and unit are passed through unchanged, on whichever thread
            // fired the event.
            view.setProgress(speedEvent.getBytesPerSecond(),
                    speedEvent.getValue(), speedEvent.getUnit());
        }
        else if (eventType.equals(StringResources.get("")))
        {
            logger.debug(StringResources
                    .get(""));
            // setLinks takes a list, so the single String value is wrapped in a one-element list.
            List<String> links = new ArrayList<String>();
            links.add((String) newValue);
            view.setLinks(links);
        }
        else if (eventType.equals(StringResources.get("")))
        {
            
            // do things related to the state change, for example change the status
            // bar for par repair, etc
            DownloadPhase dlState = (DownloadPhase) pcEvent.getNewValue();
            // Only Unraring, Copying and Repair map to model states; any other phase leaves the
            // model state as it was.
            switch (dlState)
            {
                case Unraring:
                    model.setState(ModelState.Unraring);
                    break;
                case Copying:
                    model.setState(ModelState.Copying);
                    break;
                case Repair:
                    model.setState(ModelState.Repair);
                    break;
            }
        }
        else if (eventType.equals(StringResources.get("")))
        {
            int[] selectedRows = (int[]) pcEvent.getNewValue();
            // The flag is true when at least one row is selected, e.g. rows {2, 5} give true and
            // an empty array gives false.
            modelRef.get().setRowsSelected(selectedRows.length > 0);
        }
    }
    
    
    /**
     * Moves the queue on after a finished download: it selects row 0 in the model, records its
     * label as lastFileName and starts downloading all of its files. It returns without doing
     * anything when the view has no items or row 0 has no item.
     */
    private void selectFirstItem()
    {
        MainWindowModel model = modelRef.get();
        MainWindowView view = viewRef.get();
        Validate.notNull(model, StringResources.get(""));
        Validate.notNull(view, StringResources.get(""));
        if (view.getItemCount() <= 0)
        {
            return;
        }
        {
            // select the first item and start it
            final ViewHost fileHandler = view.getItem(0);
            if (fileHandler == null)
            {
                logger.info(StringResources
                        .get(""));
                return;
            }
            model.selectItem(fileHandler);
            lastFileName = fileHandler.getLabel();
            fileHandler.getModel().downloadAll();
        }
    }
    
    
    private void handleFileEvent(CompletionState completionState,
            final DownloadContext fileHandler)
    {
        logger.debug(StringResources.get("") + completionState);
        final MainWindowModel model = modelRef.get();
        Validate
                .notNull(model,
                        StringResources
                                .get(""));
        
        // The order matters: the state goes to Waiting, then the controller removes the finished
        // item named by lastFileName, and only then is the next item selected and started, which
        // overwrites lastFileName.
        if (completionState == CompletionState.AllFilesComplete)
        {
            Validate
                    .notNull(lastFileName,
                            StringResources
                                    .get(""));
            // really download is truly complete
            model.setState(ModelState.Waiting);
            notifyController();
            selectFirstItem();
        }
        else if (completionState == CompletionState.AllFiles
                || completionState == CompletionState.ParFiles
                || completionState == CompletionState.OneFile)
        {
            // Partial completions only record the completing context's name and leave the model
            // state unchanged; completion states not tested here are ignored.
            lastFileName = fileHandler.getName();
        }
        else if (completionState == CompletionState.Cancelled)
        {
            model.setState(ModelState.Cancelled);
        }
    }
    
    
    /**
     * Removes the finished item from the controller by name; the assert on the weak reference is
     * checked only when the JVM runs with assertions enabled.
     */
    private void notifyController()
    {
        SourceHandler controller = controllerRef.get();
        assert controller != null;
        controller.removeItem(lastFileName);
    }
    
}
