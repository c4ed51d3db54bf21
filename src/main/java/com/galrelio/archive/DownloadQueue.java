/*
 * Downloads a batch of archive files over one NNTP connection and hands each finished download to
 * a background decoding task. start walks the queued TransferItems in order, skips those
 * shouldSkip rejects, deletes stale part files, runs FileDecoder on the calling thread through a
 * FileDownloadModelImpl adapter, and then submits a DecodingTask to a thread pool. Listeners get
 * state events from finish, per-segment progress through the adapter, and a file-done event when a
 * decoding task reports back. Files and the recovery mode must be set before start, since together
 * they decide which items are counted and fetched.
 */
package com.galrelio.archive;

import com.galrelio.download.DownloadContext;
import com.galrelio.download.DownloadPhase;
import com.galrelio.download.StateChangeEvent;
import com.galrelio.nntp.article.ServerSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletionService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class DownloadQueue implements Transfer {
	
	private boolean                       excludeMode;   // true == skip files without the extension, false == skip files with it
	private boolean                       finished;  
	private int                           count;
	private static final Logger           log      = LoggerFactory.getLogger(DownloadQueue.class);   // class logger
	private final int                     slot;        	 // the connection's slot in the speed meter
	private final DownloadContext         session; 		// download session
	private final ServerSettings          config; 	 	        // connection to the NNTP server
	private boolean                       cancelled;    // true ==  download cancelled, false == not cancelled
	/**
	 * A copy-on-write list lets listeners be added or removed, and finish clear it, while an event
	 * loop is iterating, without a ConcurrentModificationException.
	 */
	private List<TransferListener>  listeners = new CopyOnWriteArrayList<TransferListener> ();// download listeners
	private List<TransferItem>            files = new Vector<TransferItem>();                                //  collection of files to download
	

	/**
	 * Checks if supplied file should be skipped or downloaded
	 * @param item the file to check
	 * @return true == skip, false == download
	 */
	private boolean shouldSkip( final TransferItem item )  {		
		log.debug(String.format( StringResources.get(""), item.getFileName(), isRecovering()));
		
		// The two modes pick complementary sets from the same queue: when recovering, only files
		// with the extension are fetched; otherwise exactly those files are left out.
		if (this.isRecovering() ) {
			return !hasExtension( item.getFileName() );
		} else {
			return hasExtension( item.getFileName() );
		}
	}  
	

	@Override
	public boolean isRecovering() {		
		return excludeMode;
	}
	
	
	/**
	 * Clearing the listeners only after the finished event has been fired means every listener
	 * hears that last event and nothing afterwards.
	 */
	private void finish( final boolean isFinished ) { 
		finished = isFinished;
		fireStateChanged();
		if (isFinished) listeners.clear();
	}
	
	
	/**
	 * Synchronized like fireStateChanged, so a file-done event from a decoding thread and a state
	 * event from the starting thread reach listeners one at a time.
	 */
	private synchronized void fireFileDone( final TransferItem item ) {   
		log.info( StringResources.get("") + item );
		FileStartEvent event = new FileStartEvent( this, item );
		for( TransferListener listener : listeners ) listener.onFileDone( event );
	} 
	
	
	protected DownloadQueue( final DownloadContext session, final ServerSettings config, final int slot ) {
		Validate.notNull(session);
		Validate.notNull(config); 
		this.slot = slot;
		this.session  = session;
		this.config   = config;
	}
	
	
	/**
	 * Sums segment counts from the session's segment table for the non-skipped files only; with
	 * files of 10, 5 and 7 segments and the second one skipped, the result is 17.
	 */
	@Override
	public int getSegmentCount() {
		int result = 0;		
		for( TransferItem file : files ) {	
			if (shouldSkip(file)) continue;
			result += session.getSegmentTable().getFile(file.getIndex()).getSegmentCount();
		}
		return result;
	}
	

	@Override
	public boolean isFinished() {		
		return finished;
	}


	@Override
	public boolean isCancelled() {
		return cancelled;
	}
	
	
	/**
	 * Checks if supplied file has allowed extension.
	 * @param name the file name to check, cannot be null
	 * @return true == allowed extension, false == not allowed
	 */
	private boolean hasExtension( final String name )  {
		// FilenameUtils.isExtension compares case-sensitively, so the name is lowercased first; a
		// null name throws IllegalArgumentException.
		Validate.notNull(name, StringResources.get(""));
		log.debug(StringResources.get("") + name);
		final boolean result = FilenameUtils.isExtension( name.toLowerCase(), StringResources.get("") );    
		log.debug( StringResources.get("") + result);
		return result;
	}  
	
	
	/**
	 * Same selection as getSegmentCount, summing file sizes instead of segment counts.
	 */
	@Override
	public long getTotalBytes() {
		long result = 0;		
		for( TransferItem file : files ) {	
			if (shouldSkip(file)) continue;
			result += session.getSegmentTable().getFile(file.getIndex()).getSize();
		}
		return result;
	}
	
	
	/**
	 * Reached through the adapter's reportProgress, which FileDecoder calls before each segment
	 * with pos as the zero-based segment index and max as the segment count.
	 */
	private void notifyProgress( final String name, final int max, final int pos ) {
		log.debug( StringResources.get("") + name);
		final ProgressEvent event = new ProgressEvent( this, name, max, pos );
		for( TransferListener listener : listeners ) listener.onSegmentStart( event );		
	} 
	
	
	/**
	 * Duplicates are not checked, so an item added twice is processed twice.
	 */
	@Override
	public void addFile( final TransferItem item ) {
		Validate.notNull( item, StringResources.get(""));
		files.add( item ); 
	}
		
	
	@Override
	public void start() throws DownloadException {	
		// An empty queue throws IllegalArgumentException before any state event is fired.
		Validate.isTrue( files.size() > 0, StringResources.get(""));
		// Announces the unfinished state to listeners before any work begins.
		finish(false);
		// The cached pool adds threads as needed, so every submitted decoding task can run at
		// once.
		final ExecutorService executor = Executors.newCachedThreadPool();
		final CompletionService executorService = new ExecutorCompletionService( executor );   
		final File outputDir = session.getState().getTempFile();
		
		/** Decoding task finished listener */
		class DecodingListenerImpl implements StateListener {		
			@Override
			public void stateChanged( final FileEvent event ) {			
				((DecodingTask) event.getSource()).removeListener( this );   
				if (!session.isCancelled()) fireFileDone( event.getValue() ); 
			}		
		}
		final DecodingListenerImpl listener = new DecodingListenerImpl();
		
		try {			
			// Counts only tasks actually submitted, so the wait loop takes exactly that many
			// completions: with four files, one skipped and a cancel after the third, it waits for
			// two.
			int maxTasks = 0;   // number of submitted decoding tasks
			for( TransferItem file : files ) {	
				// Cancelling stops further downloads, but tasks already submitted are still
				// awaited below.
				if (session.isCancelled()) {
					log.info( StringResources.get("") );
					break;
				}
				if (shouldSkip(file)) {
					log.info( StringResources.get("") + file );
					session.getEventSink().setFileStatus( file.getFileName(), FileStatus.Skipping );
					continue;
				}
				cleanupPartials(file);
				log.info( StringResources.get("") + file );
				final FileDownloadModelImpl model = new FileDownloadModelImpl(file);
				// Downloading happens on this thread, so files are fetched one after another while
				// earlier files decode in parallel.
				new FileDecoder(model, outputDir).decode();
				
				// A file whose download was cut short by cancellation is not handed to a decoding
				// task.
				if (session.isCancelled()) break;
				final String srcDir = FilenameUtils.getFullPath(model.getOutputFile().getPath());
				final DecodingTask task = new DecodingTask( outputDir.getPath(), srcDir, file );
				task.addListener( listener );                       // register for decoding finished event
				maxTasks++;
				executorService.submit(task); 
			}
			
			// A failed task is logged and the loop goes on, so one bad file does not stop the rest
			// of the batch from being awaited.
			for ( int ii = 0; ii < maxTasks; ii++ ) {                // wait for the decoding tasks to finish			
				 try {
					final Future<?> future = executorService.take();
					future.get();
				 } catch( InterruptedException ee ) {
					log.error( StringResources.get(""), ee );
				 } catch( ExecutionException ee ) {
					 log.warn( StringResources.get("") + files.get(ii), ee.getCause());
				 }				
			}			
			log.debug( StringResources.get("") );			
		} finally {
			// Runs even when decode throws DownloadException; finish(true) below is reached only
			// on normal completion, so after an exception isFinished stays false.
			executor.shutdown();    
			config.disconnect();
		}
				
		finish(true);
	} 
	
	
	/** Fires state change event */
	private synchronized void fireStateChanged() {
		log.debug( StringResources.get(""));
		final StateChangeEvent event = new StateChangeEvent(this, isFinished());
		for( TransferListener listener : listeners ) listener.onStateChanged(event);		
	} 
	
	
	@Override
	public void setRecovering( final boolean excluded ) {
		this.excludeMode = excluded;
		
	}


	@Override
	public void addListener( final TransferListener listener ) {		
		listeners.add(listener);	
	}


	@Override
	public int getActiveCount() {		
		return count;
	}
	
	
	/**
	 * Pauses until download is unpaused or stopped.
	 * @return true = download paused, false == not paused
	 */
    private boolean waitWhilePaused() {		
		// On pause the server connection is dropped, and true is returned so FileDecoder
		// reconnects before its next segment.
		if ( session.getState().getStatus() == DownloadPhase.Paused ) {
			config.disconnect();   
			while( session.getState().getStatus() == DownloadPhase.Paused ) {
				try {
					log.trace( StringResources.get("") );
				    Thread.sleep(1000);
				} catch (InterruptedException ee ) {
					log.debug( StringResources.get(""), ee );
					// An interrupt ends the wait early, but the method still returns true.
					break;
				}
			}
			return true;
		}
		return false;
	}
   
    
	@Override
	public void removeListener( final TransferListener listener ) {
		Validate.notNull( listener, StringResources.get(""));
		listeners.remove( listener );
		
	}	
	
	
	/**
	 * Cleans up partial downloads left over incompatible download sessions.
	 * @param file the file whose partial downloads are removed
	 * @return true == nothing had to be removed, false == partial files were removed
	 */
	private boolean cleanupPartials( final TransferItem file ) {
		Validate.notNull( file, StringResources.get(""));
		// No output file means nothing has been downloaded for this item, so there is nothing to
		// clean.
		if (!file.getOutputFile().exists()) return true;			
		
		// Both checks throw IllegalArgumentException when the item's directory is missing or is
		// not a directory.
		Validate.isTrue( file.getDirectory().exists());
		Validate.isTrue( file.getDirectory().isDirectory());
		
		final List<File> delete = new ArrayList<File>();
		final String match = FilenameUtils.getName(file.getOutputFile().getName());    
		
		for( File candidate : file.getDirectory().listFiles() ) {    
			log.debug( StringResources.get("") + file.getOutputFile().getName() + StringResources.get("") + candidate.getName() );
			final String name = FilenameUtils.getName(candidate.getName());     
			
			// Matches names that extend the output file name, so for output "a.rar" a sibling
			// "a.rar.003" is a candidate while "a.rar" itself is kept; candidates with the
			// extension are also kept.
			if (!match.equals(name) && (name.startsWith(match))) {    
				if (!FilenameUtils.isExtension( name.toLowerCase(), StringResources.get("")) ) {   
					log.info( candidate.getName() + StringResources.get("") );
					delete.add(candidate);
				}
			}
		}	
		
		for( File ff : delete ) {
			log.debug( StringResources.get("") + ff); 
			FileUtils.deleteQuietly(ff);
		}
		return delete.size() == 0;
	} 
	
	
	/**
	 * Adapts one TransferItem to the settings FileDecoder needs, reading segment data from the
	 * session's table by the item's index and sharing the queue's connection, slot and pause
	 * handling.
	 */
	class FileDownloadModelImpl implements TransferSettings {	
		
		private List<String> cachedNames = null;   // it only needs to be loaded once	
		private final TransferItem file;  
		
		@Override
		public File getOutputFile() {	
			return file.getOutputFile();
		}

		@Override
		public List<String> getSegmentIds() {
			// FileDecoder asks for the segment ids several times per segment, so the list built on
			// the first call is kept and returned unmodifiable.
			if (cachedNames != null) return cachedNames;
			List<String> result = new ArrayList<String>();
			
			for( int ii = 0, count = session.getSegmentTable().getFile(file.getIndex()).getSegmentCount(); ii < count; ii++) {
				result.add(session.getSegmentTable().getFile(file.getIndex()).getSegment( ii ).getMessageId());
			}
			cachedNames = Collections.unmodifiableList(result);
			return cachedNames; // mini-cache		
		}
		
		
		@Override
		public int getBandwidth() {		
			return session.getSettings().getBandwidth();
		}
		
		
		@Override
		public String getGroupName( final String name ) {		
			// The name argument is not used; every segment is read from the item's own group in
			// the segment table.
			return session.getSegmentTable().getFile(file.getIndex()).getGroup().getName(); 
		}

		
		public FileDownloadModelImpl( final TransferItem entry ) {
			file = entry;
		}	

		
		@Override
		public boolean isSpeedLimitEnabled() {				
			return session.getSettings().isSpeedLimitEnabled();
		}  
		
		
		@Override
		public boolean isCancelled() {			
			return session.isCancelled();
		}


		@Override
		public int getFileIndex() {		
			return file.getIndex();
		}


		@Override
		public boolean waitIfPaused() {		
			return waitWhilePaused();
		}

		
		@Override
		public void recordProgress( final long byteCount ) {
			// Bytes are charged to this queue's slot in the session's speed meter.
			session.recordProgress( byteCount, slot );  
		}


		@Override
		public void reportProgress( final String name, final int max, final int step ) {
			notifyProgress( name, max, step );			
		}


		@Override
		public int getThreadCount() {			
			return session.getSettings().getThreadCount();
		}


		@Override
		public ServerSettings getConnection() {			
			return config;
		}		
	}
}
