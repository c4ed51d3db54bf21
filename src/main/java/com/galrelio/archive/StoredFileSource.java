/*
 * Supplies FileDecoder with the settings for one file whose segment ids and newsgroup are given up
 * front, and decodes it on request. getSourceFile downloads the segments into part files beside
 * the file, runs one DecodingTask over that directory on a single-thread executor and blocks until
 * the task returns the resulting path. Pausing, cancellation, throttling and progress reporting
 * are all switched off, and bandwidth and thread count are unsupported.
 */
package com.galrelio.archive;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.galrelio.nntp.article.ServerSettings;

import unnamed.StringResources;

class StoredFileSource implements FileTransferSettings {
	
	
	private final File			 file;                	// the source file
	private final List<String>   names;               	// segments to download
	private static final Logger  log   = LoggerFactory.getLogger(StoredFileSource.class);
	private final ServerSettings config; 	
	private final String         groupName;            	// group name
	
	
	@Override
	public boolean isCancelled() {
		return false;
	}

	
	@Override
	public String getGroupName(final String name) {		
		return groupName;       
	}
	
	
	@Override
	public int getBandwidth() {	
		// isSpeedLimitEnabled returns false, so FileDecoder never builds the throttled copier that
		// takes these settings.
		throw new UnsupportedOperationException( StringResources.get("") );
	}
	
	
	@Override
	public ServerSettings getConnection() {			
		return config;
	}
	
	
	@Override
	public boolean waitIfPaused() {		
		return false;
	}

	
	@Override
	public void reportProgress( final String name, final int maxSegments, final int segmentNum ) {
	}

	
	@Override
	public List<String> getSegmentIds() {
		return names; 
	}


	@Override
	public int getThreadCount() {		
		throw new UnsupportedOperationException( StringResources.get("") );
	}


	@Override
	public File getSourceFile() throws DownloadException {
		// The one-argument FileDecoder writes the part files into the directory of the file
		// itself.
		new FileDecoder(this).decode();

		final String srcDir  = FilenameUtils.getFullPath( getOutputFile().getPath() );   
		String result        = null;
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		// The same directory serves as both output and source, and no queue item is attached.
		final DecodingTask task        = new DecodingTask(srcDir, srcDir, null);
		Future<?> future = executor.submit(task); 
		
		try {
			// Blocks until the task ends; a failure, an interruption or a non-String result is
			// wrapped in DownloadException, and the executor is shut down either way.
			result = (String)future.get();
		} catch( Exception ee ) {
			log.error( StringResources.get(""), ee );
			throw new DownloadException( StringResources.get(""), ee );
		} finally {
			executor.shutdown();
		}
		
		return new File(result);
	}
	
	
	@Override
	public int getFileIndex() {	
		// A fixed index, so part file names differ only by their segment number.
		return 0;
	}
	
	
	@Override
	public void recordProgress( long byteCount ) {
	}

	
	@Override
	public boolean isSpeedLimitEnabled() {	
		return false;
	}

		
	@Override
	public File getOutputFile() {		
		return file;
	}

	
	/**
	 * Arguments are validated before any field is set; the segment list is stored as passed, so
	 * later changes by the caller show through getSegmentIds.
	 */
	public StoredFileSource( final File file, final ServerSettings config, final String groupName, final List<String> names ) {
		Validate.notNull( file,       StringResources.get("") );
		Validate.notNull( config,     StringResources.get("") );
		Validate.notEmpty( groupName, StringResources.get("") );
		Validate.notEmpty( names,     StringResources.get("") );
		
		this.file = file;
		log.info(String.format( StringResources.get(""), file.getName(), groupName, names.size() ) );
		if (log.isDebugEnabled()) for (String name : names) log.debug( StringResources.get("") + name);
		this.groupName = groupName;
		this.config    = config;
		this.names     = names;
		log.info( StringResources.get("") + this.file); 
	}	
} // StoredFileSource
