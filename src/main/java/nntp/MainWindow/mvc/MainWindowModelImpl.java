/*
 * Holds the main window's download state and coordinates opening NZB files, starting, pausing and
 * cancelling downloads, and a periodic search for new shows. Files enter through enqueueNzbFile or
 * enqueueNzbs and go to an NZBOpenFileWorker. When it finishes, its callback opens a view for each
 * item, notifies ModelEventListeners and, if auto-open was requested and nothing is downloading,
 * selects the first item and starts it. The active item and its DownloadContext always come from
 * the ItemProvider's selection, so the download control methods act on whatever row is selected.
 * setState fires a property change, updates the current show text and copies Waiting, Downloading
 * and Pause onto the selected context's DownloadPhase, while a one-thread scheduler runs
 * EpisodeCheckTimer every configured number of hours.
 */
package nntp.MainWindow.mvc;

import com.galrelio.archive.DownloadException;
import com.galrelio.download.DownloadPhase;

import java.awt.Desktop;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.galrelio.events.Dialogs;
import com.galrelio.nntp.article.ConfigChecker;
import com.galrelio.support.functional.Lists;
import nntp.MainWindow.ItemProvider;
import nntp.config.ServerConfigView;
import nntp.config.SettingsDialogFactory;
import nntp.config.SettingsHolder;
import nntp.download.EpisodeFile;
import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;
import nntp.download2.CompletionState;
import nntp.license.LicenseGuard;
import nntp.license.LicenseResult;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MainWindowModelImpl implements MainWindowModel {
    
    private static final Logger log = LoggerFactory.getLogger(MainWindowModelImpl.class);
    /**
     * Read and written only through the synchronized getState and setState; the constructor starts
     * it at Waiting.
     */
    private ModelState state;
    
    /**
     * A copy-on-write list lets notifyListeners iterate while addListener or removeListener change
     * the list, without a ConcurrentModificationException.
     */
    private final List<ModelEventListener> listeners;
    
    private final ItemProvider mainWindow;
    /**
     * Stays null until resetSettings stores the result of LicenseGuard.fetchStatus through
     * setSettings, which fires a change event.
     */
    private LicenseResult settings = null;
    private String currentShow = unnamed.a.a("");
    /**
     * Every property-change event of this model is fired through this object to the listeners
     * added with addChangeListener.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Replaced on each call to scheduleEpisodeCheck, which shuts the previous scheduler down first
     * so only one timer keeps running.
     */
    private ScheduledExecutorService episodeCheckExecutor = null;
    
    /* Set while the settings dialog is open; the periodic show search is skipped meanwhile. */
    private boolean dialogOpen = false;
    
    /**
     * Recomputed in selectItem from the selected rows of the current downloader.
     */
    private boolean rowsSelected = false;
    /**
     * Weakly held reference to the currently opened NZB view.
     */
    private WeakReference<ViewHost> openedNzbView = null;
    
    /**
     * Runs on the scheduler thread and starts a search only when the dialog is closed and the
     * state is Waiting, because startNewShowSearch throws IllegalArgumentException in any other
     * state.
     */
    class EpisodeCheckTimer extends TimerTask {
        
        
        @Override
        public void run() {
            
            log.info(unnamed.a.a("") + getState() + unnamed.a.a("") + dialogOpen);
            // If the dialog is open, leave this method immediately!
            if (dialogOpen) {
                log.info(unnamed.a.a(""));
                return;
            } else if (getState() != ModelState.Waiting) {
                log.info(unnamed.a.a(""));
                return;
            }
            
            startNewShowSearch();
        }
    }
    
    @Override
    public void showPreferences() {
        ServerConfigView settingsView = null;
        
        // Set before the dialog is built so a timer tick during construction also skips the
        // search.
        dialogOpen = true;
        
        try {
            // The second argument is true when no item is selected.
            settingsView = SettingsDialogFactory.createSettingsDialog(ApplicationImpl.getMainFrame(), getCurrentDownloader() == null);
        } catch (IOException ioe) {
            log.error(unnamed.a.a(""), ioe);
            Dialogs.showError(unnamed.a.a(""));
            // This reset is needed here because the try-finally below, which resets the flag on
            // every other exit, has not been entered yet.
            dialogOpen = false;
            return;
        }
        
        
        try {
            settingsView.setVisible(true);
        } catch (ClassCastException cce) {
            // A ClassCastException whose message contains the given text is only logged as a
            // warning, any other one at error level; neither is shown to the user, and the finally
            // block still clears dialogOpen.
            if (cce.getMessage().contains(unnamed.a.a(""))) {
                log.warn(unnamed.a.a(""));
                return;
            } else {
                log.error(unnamed.a.a(""), cce);
                return;
            }
        } catch (Exception ex) {
            // Show the exception to the user.
            Dialogs.showException(ex);
            log.error(unnamed.a.a(""), ex);
            return;
        } finally {
            dialogOpen = false;
        }
    }
    
    private void notifyListeners(ViewHost view, DownloadContext context) {
        
        
        // One event is built and handed to each listener in turn on the calling thread.
        final ModelEvent event = new ModelEvent(this, view, context);
        
        for (final ModelEventListener listener : listeners) {
            listener.onModelEvent(event);
        }
    }
    
    private void notifyStatus() {
        // Each listed state writes its own status text through setCurrentShow, which fires a
        // property change; a state not listed only logs a warning and leaves the text unchanged.
        switch (getState()) {
            case Cancelled:
                setCurrentShow(unnamed.a.a(""));
                break;
            case Copying:
                setCurrentShow(unnamed.a.a(""));
                break;
            case Downloading:
                setCurrentShow(unnamed.a.a(""));
                break;
            case LookingForNewShows:
                setCurrentShow(unnamed.a.a(""));
                break;
            case Pause:
                setCurrentShow(unnamed.a.a(""));
                break;
            case Repair:
                setCurrentShow(unnamed.a.a(""));
                break;
            case Waiting:
                setCurrentShow(unnamed.a.a(""));
                break;
            case Unraring:
                setCurrentShow(unnamed.a.a(""));
                break;
            default:
                log.warn(unnamed.a.a("") + state);
        }
        
    }
    
    private void loadExistingNzbs() {
        // Files come back with autoOpen false, so restoring them never starts a download; an empty
        // list is skipped because enqueueNzbs rejects it.
        final List<EpisodeFile> openedNzbs = new NzbListStore().loadOpenedFiles();
        
        if (openedNzbs.size() > 0) enqueueNzbs(openedNzbs, false);
    }
    
    @Override
    public void enqueueNzbs(final List<EpisodeFile> files, boolean autoOpen) {
        // Null and empty lists both throw IllegalArgumentException before any worker is created.
        Validate.notNull(files, unnamed.a.a(""));
        Validate.notEmpty(files, unnamed.a.a(""));
        
        final NZBOpenFileWorker worker = new NZBOpenFileWorker(files, autoOpen, new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The event source is the worker itself, which carries the opened items and the
                // autoOpen flag.
                final NZBOpenFileWorker worker = (NZBOpenFileWorker) e.getSource();
                onNzbTaskDone(worker);
            }
        });
        
        worker.execute();
    }
    
    
    @Override
    public void resumeDownload() {
        final DownloadContext context;

        // Throws IllegalArgumentException when no item is selected.
        Validate.notNull(context = getCurrentDownloader(), unnamed.a.a(""));
        
        context.resume();
    }
    
    private void onNzbTaskDone(NZBOpenFileWorker worker) {
        // The first view is taken before the loop; since each item is opened in turn, the opened
        // view ends on the last item while auto-start uses the first. Example: three files A, B
        // and C with autoOpen true in the Waiting state give three opened views and three listener
        // calls, then A is selected and started.
        if (worker.getOpenedItems().size() == 0) return;
        
        final ViewHost view = worker.getOpenedItems().get(0).getNzbItem();
        
        for (final NZBOpenFileWorker.OpenedNZBItem item : worker.getOpenedItems()) {
            openNzbView(item.getNzbItem(), item.getContext(), item.getName());
            notifyListeners(item.getNzbItem(), item.getContext());
        }
        
        // Checking isDownloading keeps a running download going and avoids the precondition
        // failure in startDownload.
        if (worker.isAutoOpen() && !isDownloading()) {
            selectItem(view);
            startDownload();
        }
    }
    
    
    @Override
    public ViewHost getOpenedNzbView() {
        // Returns null when nothing was opened, when clearOpenedItem dropped the reference, or
        // when the view has been garbage-collected.
        if (openedNzbView == null) return null;
        
        return openedNzbView.get();
    }
    
    @Override
    public boolean isPaused() {
        return getState() == ModelState.Pause;
    }
    
    @Override
    public void pauseDownload() {
        final DownloadContext context;

        Validate.notNull(context = getCurrentDownloader(), unnamed.a.a(""));
        context.pause();
    }
    
    @Override
    public File getDownloadFile(ViewHost view) {
        Validate.notNull(view, unnamed.a.a(""));
        
        return view.getModel().getNzbFile();
    }
    
    @Override
    public synchronized ModelState getState() {
        return state;
    }
    
    private void scheduleEpisodeCheck() {
        if (episodeCheckExecutor != null) episodeCheckExecutor.shutdown();
        
        // The first run comes one interval after scheduling, then one every interval: an interval
        // of 6 gives runs at 6, 12 and 18 hours; an interval of zero or less makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        episodeCheckExecutor = Executors.newScheduledThreadPool(1);
        
        
        final int intervalHours = SettingsHolder.getSettings().getCheckInterval();
        episodeCheckExecutor.scheduleAtFixedRate(new EpisodeCheckTimer(), intervalHours, intervalHours, TimeUnit.HOURS);
    }
    
    @Override
    public synchronized void removeListener(ModelEventListener listener) {
        listeners.remove(listener);
    }
    
    @Override
    public void setCurrentShow(String currentShow) {
        // The old value is read before the assignment; PropertyChangeSupport fires nothing when
        // old and new values are equal and not null.
        String old = getCurrentShow();
        this.currentShow = currentShow;
        
        changeSupport.firePropertyChange(unnamed.a.a(""), old, getCurrentShow());
    }
    
    @Override
    public synchronized void addNzbFile(File file) {
        // Adds a single file without auto-start; accept forwards here.
        enqueueNzbFile(file, false);
    }

    @Override
    public void accept(File file) {
        addNzbFile(file);
    }
    
    @Override
    public DownloadContext getDownloaderOf(ViewHost view) {
        Validate.notNull(view, unnamed.a.a(""));
        
        // This is the same DownloadContext that getCurrentDownloader returns when this view is
        // selected.
        return view.getModel();
    }
    
    @Override
    public void setRowsSelected(boolean rowsSelected) {
        boolean old = isRowsSelected();
        this.rowsSelected = rowsSelected;
        
        changeSupport.firePropertyChange(unnamed.a.a(""), old, isRowsSelected());
    }
    
    @Override
    public void selectItem(ViewHost view) {
        ViewHost old = getActiveItem();
        log.info(unnamed.a.a("") + view);
        
        // The ItemProvider's selection is not changed here; rowsSelected is then derived from the
        // context of whatever item it reports as selected, and is false when there is none.
        changeSupport.firePropertyChange(unnamed.a.a(""), old, view);
        
        if (getCurrentDownloader() == null) setRowsSelected(false);
        else setRowsSelected(getCurrentDownloader().getSelectedRows().length > 0);
    }
    
    @Override
    public void startNewShowSearch() {
        Validate.isTrue(getState() == ModelState.Waiting, unnamed.a.a(""));
        log.info(unnamed.a.a(""));
        
        // The state leaves Waiting before the worker starts, so a timer tick during the search
        // returns early.
        setState(ModelState.LookingForNewShows);
        new EpisodeDownloadWorker(this).execute();
    }
    
    
    @Override
    public synchronized void startNextDownload() {
        
        final ViewHost unfinished;
        // Takes the first unfinished item in ItemProvider order; when every item is complete it
        // only logs a warning.
        if ((unfinished = findUnfinishedItem()) == null) {
            log.warn(unnamed.a.a(""));
            return;
        }
        
        selectItem(unfinished);
        startDownload();
    }
    
    
    @Override
    public synchronized void removeChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
    @Override
    public synchronized void setState(ModelState state) {
        // The order matters: the field is assigned, the state event fires, notifyStatus updates
        // the show text, and only then is the selected context's phase set.
        log.info(unnamed.a.a("") + getState() + unnamed.a.a("") + state);
        ModelState old = getState();
        this.state = state;
        
        
        changeSupport.firePropertyChange(unnamed.a.a(""), old, getState());
        
        notifyStatus();
        
        
        final DownloadContext context;
        
        if ((context = getCurrentDownloader()) == null) return;
        
        // LookingForNewShows, Copying, Repair, Unraring and Cancelled leave the context's phase
        // untouched, and with no selection only the model state changes.
        switch (state) {
            case Waiting:
                context.getState().setStatus(DownloadPhase.Waiting);
                break;
            case Downloading:
                context.getState().setStatus(DownloadPhase.Downloading);
                break;
            case Pause:
                context.getState().setStatus(DownloadPhase.Paused);
                break;
        }
    }
    
    @Override
    public ViewHost getActiveItem() {
        return mainWindow.getSelectedItem();
    }
    
    @Override
    public synchronized void startDownload() {
        // Requires a state other than Downloading and a selected item, or it throws
        // IllegalArgumentException; it only calls downloadAll and does not set the state itself.
        Validate.isTrue(!isDownloading(), unnamed.a.a(""));
        
        log.info(unnamed.a.a(""));
        final DownloadContext downloader;
        
        Validate.notNull(downloader = getCurrentDownloader(), unnamed.a.a(""));
        
        downloader.downloadAll();
    }
    
    
    @Override
    public synchronized void enqueueNzbFile(File file, boolean autoOpen) {
        Validate.notNull(file, unnamed.a.a(""));
        // The name is lowercased first, so an upper-case extension passes; the file must also
        // exist.
        Validate.isTrue(FilenameUtils.isExtension(file.getName().toLowerCase(), unnamed.a.a("")), unnamed.a.a(""));
        Validate.isTrue(file.exists(), unnamed.a.a(""));
        
        List<EpisodeFile> files = Lists.of(new EpisodeFile[]{new EpisodeFile(file)});
        enqueueNzbs(files, autoOpen);
    }
    
    
    protected MainWindowModelImpl(ItemProvider itemProvider) {
        final PropertyChangeListener propertyListener;
        
        rowsSelected = false;
        
        Validate.notNull(itemProvider, unnamed.a.a(""));
        
        mainWindow = itemProvider;
        listeners = new CopyOnWriteArrayList<>();
        state = ModelState.Waiting;
        dialogOpen = false;
        
        // Fields are set before the timer is scheduled, and loadExistingNzbs runs last so the
        // restored files reach a fully built model.
        scheduleEpisodeCheck();
        
        // Subscribe to settings changes so the episode check timer is updated on demand
        
        propertyListener = new java.beans.PropertyChangeListener() {
            
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                // Only the named settings property restarts the timer; other settings changes are
                // ignored.
                if (evt.getPropertyName().equals(unnamed.a.a(""))) {
                    scheduleEpisodeCheck();
                }
            }
        };
        
        SettingsHolder.getSettings().addPropertyChangeListener(propertyListener);
        
        loadExistingNzbs();
    }
    
    @Override
    public synchronized boolean isDownloading() {
        return getState() == ModelState.Downloading;
    }
    
    @Override
    public synchronized boolean isFileQueued(File file) {
        Validate.notNull(file, unnamed.a.a(""));
        log.info(unnamed.a.a("") + file);
        // Unlike enqueueNzbFile, this compares the extension with equals and throws when it
        // differs.
        Validate.isTrue(FilenameUtils.getExtension(file.getName().toLowerCase()).equals(unnamed.a.a("")), unnamed.a.a(""));
        
        
        for (ViewHost view : mainWindow.getItems()) {
            // File.equals compares path names, so the same file reached through a different path
            // is not found.
            if (view.getModel().getNzbFile().equals(file)) return true;
        }
        return false;
    }
    
    @Override
    public void clearOpenedItem(ViewHost item) {
        log.info(unnamed.a.a("") + item);
        // Cleared only when the item is the very object held, compared by identity.
        if (openedNzbView != null && openedNzbView.get() == item) openedNzbView = null;
    }
    
    @Override
    public void resetSettings() {
        setSettings(LicenseGuard.fetchStatus());
    }
    
    @Override
    public boolean isConfigValid() {
        
        try {
            // A failed check shows an error dialog and a DownloadException shows an exception
            // dialog; both return false.
            if (ConfigChecker.check(SettingsHolder.getSettings())) return true;
            else {
                Dialogs.showError(unnamed.a.a(""));
                return false;
            }
        } catch (DownloadException ex) {
            log.error(unnamed.a.a(""), ex);
            Dialogs.showException(unnamed.a.a(""), ex);
            return false;
        }
    }
    
    @Override
    public synchronized void addListener(ModelEventListener listener) {
        listeners.add(listener);
    }
    
    @Override
    public LicenseResult getSettings() {
        return settings;
    }

    @Override
    public void saveOpenedNzbs(List<String> titles) {
        new NzbListStore().saveSelection(titles, mainWindow);
    }

    @Override
    public String getCurrentShow() {
        return currentShow;
    }
    
    @Override
    public void openNzbView(ViewHost view, DownloadContext downloader, String subtitle) {
        
        ViewHost old = getOpenedNzbView();
        
        // A weak reference lets a closed view be garbage-collected while the model still points at
        // it.
        openedNzbView = new WeakReference<>(view);
        
        view.setTitle(subtitle);
        
        
        // The new value is read back through getOpenedNzbView.
        changeSupport.firePropertyChange(unnamed.a.a(""), old, getOpenedNzbView());
    }
    
    @Override
    public ViewHost findUnfinishedItem() {
        ViewHost unfinishedItem = null;
        
        // Returns the first view in ItemProvider order whose scope is not AllFilesComplete, or
        // null when there is none or the list is empty.
        for (ViewHost view : mainWindow.getItems()) {
            if (view.getModel().getScope() != CompletionState.AllFilesComplete) {
                unfinishedItem = view;
                break;
            }
        }
        
        return unfinishedItem;
    }

    @Override
    synchronized public DownloadContext getCurrentDownloader() {
        try {
            // With no selection the chained call throws NullPointerException, which is turned into
            // a null result meaning that no item is selected.
            return mainWindow.getSelectedItem().getModel();
        } catch (NullPointerException ex) {
            // No item is selected
            return null;
        }
    }

    private void setSettings(LicenseResult settings2) {
        LicenseResult old = getSettings();
        this.settings = settings2;
        
        changeSupport.firePropertyChange(unnamed.a.a(""), old, getSettings());
    }
    
    @Override
    public void openWebsite() {
        // Without Desktop support a message is shown and nothing is opened; IO and URI errors are
        // logged and shown to the user.
        if (!Desktop.isDesktopSupported()) {
            Dialogs.showMessage(unnamed.a.a(""));
            return;
        }
        
        try {
            Desktop.getDesktop().browse(new URI(unnamed.a.a("")));
        } catch (IOException ioe) {
            log.error(unnamed.a.a(""), ioe);
            Dialogs.showException(ioe);
        } catch (URISyntaxException urie) {
            log.error(unnamed.a.a(""), urie);
            Dialogs.showException(urie);
        }
    }
    
    @Override
    public boolean isRowsSelected() {
        return rowsSelected;
    }

    @Override
    public synchronized void addChangeListener(final PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void cancelDownload() {
        // Requires the Downloading state and a selected item; it only asks the selected context to
        // cancel and leaves the model state unchanged.
        Validate.isTrue(isDownloading(), unnamed.a.a(""));
        
        Validate.notNull(getCurrentDownloader(), unnamed.a.a(""));
        getCurrentDownloader().cancel();
    }
}
