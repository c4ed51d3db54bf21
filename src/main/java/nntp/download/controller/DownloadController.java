/*
 * Holds the state of one NZB download and drives its jobs. The constructor loads a task table
 * model from the given file and wires a view controller and a speed meter to this object. The
 * download methods each build a TaskRunner from DownloadTaskFactory, set a CompletionState scope
 * and hand the runner to startJob. Job events come back through a ModelEventListener, and byte
 * counts come back through recordProgress. Almost every setter reads the old value, stores the new
 * one and fires a PropertyChangeSupport event, which is how views learn of changes. reset disposes
 * the model, removes both listeners and shuts the meter down.
 */
package nntp.download.controller;

import com.smardec.license4j.LicenseUtil;
import com.galrelio.download.ArticleListener;
import com.galrelio.download.DownloadSettings;
import com.galrelio.download.DownloadSink;
import com.galrelio.download.DownloadState;
import com.galrelio.download.DownloadPhase;
import com.galrelio.download.SpeedChangeEvent;
import com.galrelio.download.SpeedMeter;
import com.galrelio.download.SpeedMeterFactory;
import com.galrelio.media.Entry;
import com.galrelio.events.Dialogs;
import com.galrelio.newsgroupdb.Episode;
import com.galrelio.simpledbcache.SimpleDBStore;
import com.xerox.amazonws.sdb.SDBException;

import java.awt.Desktop;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;

import nntp.MainWindow.mvc.ApplicationImpl;
import nntp.MainWindow.mvc.ViewFactory;
import nntp.MainWindow.mvc.PopupView;
import nntp.config.SettingsHolder;
import nntp.download2.CompletionState;
import nntp.download2.NullTaskListener;
import nntp.download2.TaskEvent;
import nntp.download2.TaskRunner;
import nntp.download2.TaskTableModel;
import nntp.download2.TaskTableModelFactory;
import nntp.download2.DownloadTaskFactory;
import nntp.license.LicenseGuard;
import nntp.viewer.TextWindow;
import nntp.viewer.ViewerFactory;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.jdom.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import unnamed.StringResources;

/**
 * The same instance serves as both DownloadState and DownloadContext; getState hands back this
 * object, not a copy.
 */
class DownloadController implements DownloadState, DownloadContext {

	private static final Logger log = LoggerFactory.getLogger(DownloadController.class);
	
	/**
	 * Starts as an empty array rather than null, so downloadSelected has a value even before any
	 * selection is made.
	 */
	private int[] selectedRows;
	
	/**
	 * Cached from the job's output file when a job starts; it stays null until then.
	 */
	private File outputFile = null;
    
    private final TaskTableModel nzb;
    
    private CompletionState scope;
    
    /**
     * Feedback to the view via a property listener  
     */
    private PropertyChangeSupport changeSupport;
    
    /**
     * The name of the NZB file that implements our download
     */
    private final String name;
    
    /**
     * The current file filter
     */
	private String filter;
    
    
	/**
	 * Written only by setTotalSize and read through getBytesDownloaded.
	 */
	private long bytesDownloaded;
    
    private final SpeedMeter speedMeter;

	/**
	 * A nice status for the user
	 */
    private String status;
    
	private boolean active;

	/**
	 * Feedback from the downloader thread to the view
	 * Feedback from the view controller to the downloader
	 */
	private volatile Boolean running;
    
    private final MeterListener meterListener;
    
    private DownloadPhase state;
    
    private Episode episode = null;

	private int rate;
	
	private int progress;

	private int selectedFile;
	
	private final PopupView controller;
	
	/**
	 * Written only by setTotalSize2; updateEta subtracts completedBytes from it to get the bytes
	 * remaining.
	 */
	private long totalSize;
	
	private final PropertyChangeListener previewerListener;

	private int totalCount;
	
	private final File nzbFile;

	/**
	 * Accumulated by recordProgress, which takes a slot number per caller; an atomic counter keeps
	 * additions from different slots from being lost if they run on different threads.
	 */
	private AtomicLong completedBytes;

	private int order;

	private long limit;

	private long offset;
	
	/**
	 * Set by cancel and cleared by setRunning(true); ModelEventListener reads it when a job
	 * finishes to choose the Cancelled scope.
	 */
	private volatile boolean cancelled;


	@Override
	public void setActive(boolean active) {
		// The old value is captured before assignment so the event carries both values;
		// PropertyChangeSupport fires nothing when the two are equal and non-null.
		boolean oldActive = isActive();
		this.active = active;
		changeSupport.firePropertyChange(StringResources.get(""), oldActive, isActive());
	}
	
	private void startJob(TaskRunner runner) {
		
	    // When access is refused the job is never started. Callers have already changed the scope
	    // by this point.
	    if(!LicenseGuard.isAccessAllowed()){
	    	return;
	    }
	    
		// Running is set before execute so the table refresh starts and the cancelled flag is
		// cleared before the job produces events.
		setRunning(true);

        outputFile = runner.getJob().getOutputFile();
		
		speedMeter.setSlotCount( SettingsHolder.getSettings().getThreadCount() );
    	
    	// Each job gets a fresh listener holding this object weakly; through it, job state changes
    	// reach setRunning and the finish event reaches setScope.
    	runner.getJob().addListener( new ModelEventListener(this) ); 
    	
    	// Execution comes last, after the listener is attached, so early job events are not
    	// missed.
    	runner.execute();
	}
	
	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public void setTotalSize(long totalSize) {
		// Stores into bytesDownloaded, not into totalSize.
		long oldTotalSize = getBytesDownloaded();
		this.bytesDownloaded = totalSize;
		changeSupport.firePropertyChange(StringResources.get(""), oldTotalSize, getBytesDownloaded() );
	}
    
	/**
	 * Opens the file in the built-in viewer or in the desktop's default application.
	 *  
	 * @param file
	 */
    private void openFile( File file )
    {
    	// The name is lowercased first, so the extension test ignores case. One extension goes to
    	// the built-in viewer. Every other file goes to the desktop's default application when the
    	// Desktop API is supported; otherwise nothing happens.
    	String ext = FilenameUtils.getExtension( file.getName().toLowerCase() );
    	if( ext.equals(StringResources.get("")) ) {
    		showFile( file );
    		return;
    	}
    	
        if( Desktop.isDesktopSupported() ) {
        	try {
				Desktop.getDesktop().open( file );
			
        	} catch (IOException e) { 	
                // An IOException gets an error dialog naming the file. Any other exception gets
                // the generic exception dialog.
                log.error(StringResources.get(""), e);
                Dialogs.showError(StringResources.get("") + file.getName() + StringResources.get(""));
			} catch (Exception e) {
				log.error(StringResources.get("") + file, e);
				Dialogs.showException(e);
			}
        }
    }
	
	@Override
	public boolean isFinished() {
		// The answer comes from the global auto-repair setting, not from any state of this
		// download.
		return SettingsHolder.getSettings().isAutoRepair();
	}
	
	@Override
	public Boolean getRunning() {
		return running;
	}

	@Override
	public void setSelectedRows(int[] rows) {
		// Arrays.equals compares contents and accepts nulls. Without this check, an equal but
		// distinct array would still fire an event, because PropertyChangeSupport compares arrays
		// by identity.
		if( Arrays.equals(rows, selectedRows) ) {
			return;
		}
		
		int[] oldRows = getSelectedRows();
		this.selectedRows = rows;
		changeSupport.firePropertyChange(StringResources.get(""), oldRows, getSelectedRows() );
	}
	
	@Override
	public int[] getSelectedRows() {
		return selectedRows;
	}
	
	/**
	 * Set the file filter. 
	 * Causes a property change if necessary
	 * 
	 * @param value the new file filter
	 */
	@Override
	public void setFilter(String value) {

		// Only one exact value or values with one prefix are accepted. Anything else throws
		// IllegalArgumentException before any state changes, and a null value fails on the equals
		// call.
		if( value.equals(StringResources.get("")) || value.startsWith(StringResources.get("")) ) {
			//these are the only allowed values for filter, this needs to be enforced
		} else {
			throw new IllegalArgumentException(StringResources.get(""));
		}

		String oldFilter = getFilter();
		this.filter = value;
		changeSupport.firePropertyChange(StringResources.get(""), oldFilter, getFilter() );
	}

    /**
     * Synchronized on the same lock as setTotalCount.
     */
    @Override
	public synchronized int getTotalCount()
    {
        return this.totalCount;
    }
    
	@Override
	public void setTotalSize2(long totalSize) {
		this.totalSize = totalSize; 	}
	
    /**
     * The viewer window is opened later on the Swing event thread, and this method returns at
     * once. Open failures are logged and shown in a dialog there.
     */
    private void showFile( final File file )
    {
        SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				
				try {
					assert ApplicationImpl.getMainFrame() != null : StringResources.get("");
					assert file != null : StringResources.get("");
					
					log.debug( String.format(StringResources.get(""), file.getPath() ) );
					
					TextWindow window = ViewerFactory.openDocument(ApplicationImpl.getMainFrame(), file);
					assert window != null : StringResources.get("");
					window.setVisible(true);
					
				} catch (FileNotFoundException e) {
					
					Dialogs.showException(e);
					log.error(StringResources.get(""), e);
				} catch (IOException e) {
					
					log.error(StringResources.get(""), e);
					Dialogs.showException(e);
				}
			} });	
    }

	@Override
	public DownloadSink getEventSink() {
		return nzb;
	}
	
    @Override
	public int getSelectedFile() {
		return this.selectedFile;
	}
	
	/**
	 * @return the index of the first matching entry, -1 if there is none
	 */
	private int findFileIndex() {
        int result = -1;
        
        for( int i = 0; i < nzb.getFileCount(); i++ ) {
            String title = nzb.getFile(i).getSubject().toLowerCase();
            if( StringUtils.contains(title, StringResources.get("")) ) {
                log.debug(StringResources.get("") + i  );
                result = i;
                break;
            }
        }
        return result;
    }
    
    @Override
	public int getRate() {
    	return rate;
	}
    
	@Override
	public Entry getSegmentTable() {
		return nzb;
	}
	
	@Override
	public String getFilter() {
		return filter;
	}
    
	@Override
	public void setRate(int value) {

		int oldRate = getRate();

		rate = value;
		changeSupport.firePropertyChange(StringResources.get(""), oldRate, getRate() );
	}

	/**
	 * Returns the first file whose lowercased subject contains one text and lacks another, or -1
	 * if none does. hasParFiles depends on this -1 result.
	 */
	private int findFirstParFile() {
    	int result = -1;
    	
		for( int i = 0; i < nzb.getFileCount(); i++ ) {
			String subject = nzb.getFile(i).getSubject().toLowerCase();
			
			if( subject.contains(StringResources.get("")) && !subject.contains(StringResources.get("")) ) {
        		log.debug(StringResources.get("") + i  );
        		result = i;
        		break;
        	}
		}
		
		return result;
    }
	
    @Override
	public void setSelectedFile(int value) {
    	this.selectedFile = value;
	}
	
    
    @Override
	public long getBytesDownloaded() {
    	return bytesDownloaded;
	}

    /**
     * Loads the model for the NZB view tables from the NZB file
     *  
     * @return the model for the NZB view tables
     * @throws JDOMException 
     * @throws IOException 
     * @throws ParserConfigurationException 
     */
    protected TaskTableModel loadNzb()  throws ParserConfigurationException, SAXException, IOException, JDOMException  {

    	// Reloads from nzbFile. The constructor calls the factory directly instead of this method.
    	return TaskTableModelFactory.loadModel(nzbFile);
    }

	@Override
	public String getStatusText() {
		return status;
	}
	
	@Override
	public DownloadState getState() {
		return DownloadController.this;
	}
	
	@Override
	public long getLimit() {
		return limit;
	}
	
	@Override
	public long getOffset() {
		return this.offset;
	}
	
	@Override
	public File getOutputFile() {
		// When no job has started yet, a warning is logged and null is returned.
		if( null == outputFile ) {
			log.warn(StringResources.get(""));
		}
		return outputFile;
	}

	/**
	 * Each chunk is counted twice: once in the running total that updateEta uses, and once per
	 * slot in the meter that computes speed.
	 */
	@Override
	public void recordProgress(long numBytes, int slot) {
		//transfer of control to the meter instance
		completedBytes.addAndGet(numBytes);
		speedMeter.addBytes(numBytes, slot);
	}
	
	@Override
	public CompletionState getScope() {
		return scope;
	}
	
	@Override
	public TaskTableModel getNzb() {
		return nzb;
	}
	
	/**
	 * Once this runs the model is disposed and the meter is shut down. Nothing in this class
	 * creates either of them again.
	 */
	@Override
	public void reset() 
	{
		log.debug(StringResources.get(""));
		nzb.dispose();
		controller.removeListener( previewerListener );
		speedMeter.removeListener( meterListener);
		episode = null;
		scope = null;
		speedMeter.shutdown();
	}
    
	@Override
	public synchronized void setStatus( DownloadPhase value ) 
	{
    	DownloadPhase oldState = getStatus();
    	
    	state = value;
    	// The meter runs only in the Downloading phase, so pause, which sets Paused, stops speed
    	// measurement.
    	speedMeter.setActive( (value == DownloadPhase.Downloading) );
    	
    	changeSupport.firePropertyChange(StringResources.get(""), oldState, getStatus() );
	}
	
    @Override
	public synchronized int getSegmentCount() 
    {
		return this.progress;
	}

	@Override
	public void downloadAll() 
    {       
		TaskRunner runner = DownloadTaskFactory.createForAllFiles(DownloadController.this);
		
		try {
			// The timestamp is keyed by the machine's MAC address and this download's name.
			// SDBException is swallowed, so a failure here does not block the download.
			SimpleDBStore.recordTimestamp( LicenseUtil.getMacAddress(), getName() );
			
		} catch (SDBException e) {
			
			//don't care
		}
		
		setScope( CompletionState.AllFiles );
		startJob(runner);
    }
    
    @Override
	public void downloadSelected() 
    {
    	// Uses the current selection, which is the empty array from the constructor if nothing was
    	// ever selected.
    	TaskRunner runner = DownloadTaskFactory.createForFiles(DownloadController.this, this.getSelectedRows() );
	
		speedMeter.setSlotCount( SettingsHolder.getSettings().getThreadCount() );
		
		setScope( CompletionState.SelectedFiles );
		startJob(runner);
    }
    
    @Override
    public void setScope( CompletionState value ) 
    {
    	log.info(StringResources.get("") + value );
    	CompletionState oldScope = getScope();
    	
    	scope = value;
    	changeSupport.firePropertyChange(StringResources.get(""), oldScope, getScope() );
    }
    
    @Override
    public int getDoneCount() 
    {
		// The count is taken from the configured thread count.
		return SettingsHolder.getSettings().getThreadCount();
    }
    
    @Override
    public String toString()
    {
   		return new ToStringBuilder(this).
   			append(nzbFile).
   			append(name).
   			toString();
    }
    

	@Override
	public void downloadFile(int index, final boolean openWhenDone) throws IllegalArgumentException {
		
		// Together these checks require 0 <= index <= fileCount - 1. For example, with 5 files,
		// index 5 throws IllegalArgumentException, and with no files every index is rejected.
		Validate.isTrue( (index >= 0), StringResources.get(""));
		Validate.isTrue( (index <= nzb.getFileCount() - 1), StringResources.get(""));
        
        log.debug(StringResources.get("") + index + StringResources.get("") + openWhenDone);
        
        speedMeter.setSlotCount(1);
        
        TaskRunner runner = DownloadTaskFactory.createForFile(this, index );
        
        //cache the location of the file that we are about to download
        this.outputFile = runner.getJob().getOutputFile();
        
        // On each task event it receives, when openWhenDone is set, the listener opens the target
        // file if the event has one and the source file otherwise.
        runner.addListener( new NullTaskListener() {
    	
    		@Override
    		public void onTaskEvent(TaskEvent event)
    		{
    			if( openWhenDone ) {
	    			if( event.getTargetFile() != null ) {
	    				openFile( event.getTargetFile() );
	    				
	    			} else {
	    				openFile( event.getSourceFile() );
	    			}
    			}
    		}
        });
        
        setScope( CompletionState.OneFile );
        startJob(runner);
	}
	
    @Override
	public void downloadFirstMatch() {
    	
    	int index;
    	// A negative index means nothing matched. In that case only a warning is logged and no job
    	// starts.
    	if( 0 <= (index = findFileIndex()) ) {
        	
        	log.info(StringResources.get("") + index + StringResources.get("") );
        	downloadFile(index, true);
        	
        } else {
        	
        	log.warn(StringResources.get(""));     	
        }
    }
    
	@Override
	public void pause() 
	{
		setStatus(DownloadPhase.Paused);
	}

    @Override
	public void downloadFirstPar() {
    	
    	int index;
    	if( 0 <= (index = findFirstParFile()) ) {
    		downloadFile( index, true );
    		
    	} else {
    		log.warn(StringResources.get(""));
    	}
    }
    
	@Override
	public boolean isActive() 
	{
		return active;
	}
	
    @Override
	public void downloadPars() 
    {
    	TaskRunner runner = DownloadTaskFactory.createRecovering(DownloadController.this);
    	
		speedMeter.setSlotCount( SettingsHolder.getSettings().getThreadCount() );
		
		setScope( CompletionState.ParFiles );
		startJob(runner);
    }
    
	@Override
	public void stop() {
		//clear the filter
		setFilter(StringResources.get(""));
		// Stop does not end the job or change the running flag; cancel only sets the cancelled
		// flag. The filter value set here must pass setFilter's own check, or this call throws.
		speedMeter.setSlotCount(1);
		//kickstart a refresh of the view
		controller.refresh();
	}
	
	
	@Override
	public File getNzbFile() {
		return nzbFile;
	}
    
	@Override
	public void setStatus(String newState)
	{
		String oldStatus = getStatusText();
		log.debug(StringResources.get("") + newState );
		
		// updateEta also writes this text with the computed time remaining.
		status = newState;
	    changeSupport.firePropertyChange(StringResources.get(""), oldStatus, getStatusText() );
	}

	/**
	 * Get the name/path of the temporary file that we use to store the file as it is in the 
	 * process of being downloaded
	 * 
	 * @return a file object
	 */
	@Override
	public File getTempFile() 
	{
		log.debug(StringResources.get(""));
		
		// The output directory only feeds the base name. The returned file lives in
		// java.io.tmpdir. Example: with output directory /out and a cleaned name of show.nzb, the
		// path is /out/show, its base name is show, and the result is the temp directory plus the
		// prefix plus show.
		String outputDir = SettingsHolder.getSettings().getOutputDir().getPath();
		String fileName = getSegmentTable().getName().replaceAll(StringResources.get(""), StringResources.get(""));
		
		// Validate.notEmpty throws IllegalArgumentException when either value is empty.
		Validate.notEmpty(outputDir, StringResources.get(""));
		Validate.notEmpty(fileName, StringResources.get(""));
		
		log.info(StringResources.get("") + outputDir + StringResources.get("") + fileName );
		
		String path = FilenameUtils.concat( outputDir, FilenameUtils.getBaseName(fileName) );
		
		Validate.notEmpty(path);
		
		log.info(StringResources.get("") + path + StringResources.get("") );
		
		fileName = StringResources.get("") + FilenameUtils.getBaseName(path);
		
		return new File(SystemUtils.JAVA_IO_TMPDIR, fileName);
	}

	/**  
	 * Sets the total count, marks the job active and updates the downloaded byte count
	 */
	@Override
	public synchronized void setTotalCount(int totalCount)
	{
		int oldTotalCount = getTotalCount();
	    this.totalCount = totalCount;
	
		changeSupport.firePropertyChange(StringResources.get(""), oldTotalCount, getTotalCount() );
		
		// The count is widened to long and passed to setTotalSize, which stores it as
		// bytesDownloaded. For example, a count of 120 leaves bytesDownloaded at 120, and two
		// events are fired.
		setActive(true);
		setTotalSize(totalCount);
	}
	
	@Override
	public DownloadSettings getSettings() 
	{
		return SettingsHolder.getSettings();
	}
    
    /**
     * Get the max number of open connections for this job
     */
    @Override
	public int getProgress()
    {
    	return SettingsHolder.getSettings().getConnectionLimit();
    }
    
	
	@Override
	public float getDownloadSpeed() 
	{
		return speedMeter.getBytesPerSecond();
	}

	@Override
	public void setDoneCount(int value)
	{
		int oldProgress = getSegmentCount();
		
		// One value updates two properties. For example, 37 sets progress to 37 and then offset to
		// 37, firing one event for each.
		this.progress = value;
	    changeSupport.firePropertyChange(StringResources.get(""), oldProgress, getSegmentCount() );
	    setOffset(value);
	}
	
	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setRunning(Boolean value) 
	{
		log.info(StringResources.get("") + value);
	    // A null value fails here on unboxing, before any state changes.
	    if(!value) { 
	    	log.debug(StringResources.get(""));
	    }
	    
	    // True starts the background table refresh and clears the cancelled flag. False pauses the
	    // refresh. The event is fired only afterwards.
	    if(value) {
	    	//start refreshing the table model in the background
	    	nzb.startRefresh();
	    	cancelled = false;
	    } else {
	    	nzb.pauseRefresh();
	    }
	    
	    Boolean oldRunning = getRunning();
	    this.running = value;
	    changeSupport.firePropertyChange(StringResources.get(""), oldRunning, getRunning() );
	}

	@Override
	public void cancel() {
		cancelled = true;
	}
	
	@Override
	public boolean hasParFiles() {
		
		return (0 <= findFirstParFile());
	}

	@Override
	public boolean hasSample() {
		return controller.hasSample();
	}

	@Override
	public Episode getEpisode() {
		
		return this.episode;
	}
	
    @Override
	public String getName() 
    {
    	return name;
    }

    /**
     * Every field is given its starting value before the listeners are registered and the model is
     * loaded.
     */
    protected DownloadController( File file, Episode episode ) throws ControllerException
    {
    	order = -1;
    	offset = 0l;
    	limit = 0l;
    	bytesDownloaded = 0l;
    	status = StringResources.get("");
    	rate = -1;
    	progress = 0;
    	selectedFile = -1;
    	selectedRows = new int[0];
    	totalSize = 0;
        completedBytes = new AtomicLong();
        speedMeter = SpeedMeterFactory.create();
        running = false;
        scope = CompletionState.NotStarted;
        totalCount = 0;
        filter = StringResources.get("");
        meterListener = new MeterListener();
        cancelled = false;
        changeSupport = new PropertyChangeSupport(DownloadController.this);
        active = false;
        previewerListener = new FilePreviewerListener();
        // The view controller is built with this instance while nzb and name are still unassigned.
        controller = ViewFactory.create(this);
        state = DownloadPhase.Waiting;
        
        nzbFile = file;
        this.episode = episode;
        
        controller.addListener( previewerListener );
        speedMeter.addListener( meterListener );

        try {
        	nzb = TaskTableModelFactory.loadModel(file);
        	
        } catch (Exception e) { 
        	
            // Any exception from loading is wrapped in ControllerException, so name is set only
            // after a successful load.
            throw new ControllerException(e);
        }
        
        name = file.getName();
    }
    
	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) 
	{
	            changeSupport.removePropertyChangeListener(listener);
	}


	/**
	 * This doesn't actually resume anything, it downloads and opens the sample.
	 */
	@Override
	public void resume() {
		controller.showSample(true);
	}
    
	@Override
	public void setOffset(long offset) 
	{
		long oldOffset = getOffset();
		
		this.offset = offset;
	    changeSupport.firePropertyChange(StringResources.get(""), oldOffset, getOffset() );
	}
    
	@Override
	public synchronized DownloadPhase getStatus() 
	{
		return state;
	}

    @Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) 
    {
        changeSupport.addPropertyChangeListener(listener);
    }
    

	@Override
	public void setMaximum(long maximum) {
		long oldLimit = getLimit();
		// The maximum is stored in limit and reported through getLimit.
		this.limit = maximum;
		changeSupport.firePropertyChange(StringResources.get(""), oldLimit, getLimit() );
	}

	@Override
	public void setProgress(long progress) {
		// Progress shares the offset field, so it fires the offset event.
		setOffset(progress);
	}

	@Override
	public void setOrder(int value) {

		int oldOrder = getOrder();

		order = value;
		changeSupport.firePropertyChange(StringResources.get(""), oldOrder, getOrder() );
	}
	
	/**
	 * Each speed change is fired with a null old value, which PropertyChangeSupport always passes
	 * on. The ETA status is then refreshed.
	 */
	class MeterListener implements ArticleListener {

		@Override
		public void onSpeedChanged( SpeedChangeEvent event ) 
		{
		    changeSupport.firePropertyChange(StringResources.get(""), null, event );
		    updateEta();
		}
	}
	
	/**
	 * Update the status text with the estimated time remaining
	 */
	private void updateEta()
	{
		final int secsPerHour = 60 * 60;
		final int secsPerMin = 60;

		try {
			long bytesRemaining = totalSize - completedBytes.get();
			long bytesPerSecond = (long) getDownloadSpeed();
			// Returning early when nothing remains or the speed is zero or negative avoids
			// dividing by zero and leaves the previous status text in place.
			if( bytesRemaining <= 0l ) {
				
				return;
				
			} else if (bytesPerSecond <= 0l) {
				
				return;
			}
			
			// Worked example: 7,500,000 bytes remaining at 1,000 bytes per second gives 7,500 s.
			// That splits into 2 hours (7,200 s), leaving 300 s, which is 5 minutes and 0 seconds,
			// so the hours format receives 2, 5 and 0.
			long etaSeconds = bytesRemaining / bytesPerSecond;
			
			int hours = 0, mins = 0;
			
			if( etaSeconds >= secsPerHour ) {
				hours = ((int) etaSeconds) / secsPerHour;
				etaSeconds -= (hours * secsPerHour);
			}
			
			if( etaSeconds >= secsPerMin  ) {
				mins =  ((int)etaSeconds) / secsPerMin;
				etaSeconds -= (mins * secsPerMin);
			}
			
			String eta = null;
			if( hours > 0 ) {
				eta = String.format(StringResources.get(""), hours, mins, etaSeconds);
				
			} else if( mins > 0 ) {
				eta = String.format(StringResources.get(""), mins, etaSeconds);
				
			} else { 
				eta = String.format(StringResources.get(""), etaSeconds);
			}
				
			setStatus( eta );
			
		} catch (Exception e) {
			log.error(StringResources.get(""), e);
		}
	}
	
	/**
	 * Registered with the view controller in the constructor and removed in reset. For one
	 * property name it unboxes the new value, so a null value throws, and forwards it to
	 * setRunning.
	 */
	class FilePreviewerListener implements PropertyChangeListener {

        @Override
        public void propertyChange( PropertyChangeEvent event ) 
        {
            if( event.getPropertyName().equals(StringResources.get(""))  ) {
                    boolean value = (Boolean) event.getNewValue();
                    
                    log.info(StringResources.get("") + value );
                    DownloadController.this.setRunning(value);
            }
        }
	}
}
