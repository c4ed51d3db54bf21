package com.galrelio.archive;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Copies the segments of a file from the server into part files on local disk.
 *
 */
public class FileDecoder {
	
    private final TransferSettings  settings;
    private static final Logger log = LoggerFactory.getLogger(FileDecoder.class);
    private final File           outputDir;  //used to store segment parts    
    private final File           tempDir;	   
    

    private void ensureDirectories() throws DownloadException {
    	try {
	    	if (!tempDir.exists()) FileUtils.forceMkdir(tempDir); 	
	    	if (!outputDir.exists()) FileUtils.forceMkdir(outputDir);	 	    	
    	} catch( IOException ee ) {
			log.error( StringResources.get(""), ee );
			throw new DownloadException( StringResources.get(""), ee );
    	}
	}    


   /**
    * Creates file decoder using same storage directory for encoded and decoded files.
    * @param settings the client creating the file, cannot be null
    */    
    public FileDecoder( final TransferSettings settings ) {
    	this.settings  = settings;  	
    	Validate.notNull( settings, StringResources.get("") );	    
    	Validate.notNull( settings.getConnection(), StringResources.get("") );
    	Validate.isTrue( settings.getSegmentIds().size() > 0, StringResources.get(""));
    	tempDir        = new File( FilenameUtils.getFullPath( settings.getOutputFile().getPath() ));
    	outputDir      = tempDir;
    }    


    /**
     * Creates file decoder.
     * @param settings the client creating the file, cannot be null
     * @param outputDir the directory to store output files in
     */
    public FileDecoder( final TransferSettings settings, final File outputDir ) {
    	this.settings  = settings;  	
    	Validate.notNull( settings, StringResources.get("") );	    
    	Validate.notNull( settings.getConnection(), StringResources.get("") );
    	Validate.isTrue( settings.getSegmentIds().size() > 0, StringResources.get(""));
    	tempDir        = new File( FilenameUtils.getFullPath( settings.getOutputFile().getPath() ));
    	this.outputDir = outputDir;
    }    


private void waitForConnection() throws DownloadException {	
	if (!settings.getConnection().connect(2000, 5)) {
		throw new DownloadException( StringResources.get(""));
	}
}  


/**   
* Checks if file  is already downloaded.
* @return true == file already downloaded, false == not downloaded
*/
private boolean alreadyDownloaded()  {	
	if (log.isDebugEnabled()) log.debug( StringResources.get("") + settings.getOutputFile() );	
	if (!settings.getOutputFile().exists()) return false;  
	
	final FileFilter filter = new WildcardFileFilter( settings.getOutputFile().getName() + StringResources.get("") );
	final File[] files = tempDir.listFiles( filter );
	if (files.length == 1) return true;   		
	
	for( File ff : files ) FileUtils.deleteQuietly(ff);
	FileUtils.deleteQuietly( settings.getOutputFile() );
	return false;
}  


private void copy( final Reader reader, final Writer writer) throws IOException {
	final char[] buffer = new char[1024];
	for( int count = reader.read( buffer ); count > 0; count = reader.read( buffer ) ) {
		settings.recordProgress( count );
		writer.write( buffer, 0, count );
	}
}	

   
/**
 * Copies file segments to local disk, implementing flow control.
 */
private void copyThrottled( final Reader reader, final Writer writer ) throws IOException {
	new ThrottledCopier(settings).setReader( reader ).setWriter( writer ).copy();
}



/** The intermediate result file for each decoding iteration */
private File partFile( final int segment ) {	 	
	final String name = settings.getFileIndex() + StringResources.get("") + segment;
	final String path = FilenameUtils.concat( outputDir.getPath(), name ); 
	return new File(path);
}


/**
* Copies file segments to local disk.
* @param  sid the segment part id, cannot be null or empty
* @param writer the file writer to use, cannot be null
* @throw DownloadException if there is an error copying file segments
*/
private void copyPart( final String sid, final Writer writer ) throws DownloadException {
	Reader reader;
	if ((reader = openReader( sid )) == null ) {     // if the file doesn't decode don't sweat it
		log.warn( StringResources.get("") + sid );     
		return;                         
	}	
	try {				
		if (settings.isSpeedLimitEnabled()) copyThrottled( reader, writer );			
		else                           copy( reader, writer );
	} catch( IOException ee ) {
		log.error( StringResources.get(""), ee );
		throw new DownloadException( StringResources.get("") + sid, ee );
	} finally {
		IOUtils.closeQuietly( reader );
	}				
} 


/**
* Opens newsgroup decoder.
* @param name the segment part id, cannot be null or empty
* @return the segment reader, null == not found, do not continue
*/
private Reader openReader(final String name ) {
	Validate.notEmpty(name, StringResources.get(""));
	final String group = settings.getGroupName(name);  
	
	if ( !settings.getConnection().selectGroup(group) ) {
		log.error( StringResources.get("") + group );
		return null;
	}
	if (log.isDebugEnabled()) log.debug( StringResources.get("") + name);
	
	String article = name;
	if (!article.startsWith( StringResources.get(""))) article = StringResources.get("") + name;
	if (!article.endsWith( StringResources.get(""))) article = article + StringResources.get("");
	Reader reader = null;
	
	try {
		reader = settings.getConnection().openArticle(article);    // null means failure of decode	
	} catch( IOException ee ) { 
		log.error( StringResources.get("") + group + 
		               StringResources.get("") + article , ee );  
		return null;
	} 	
	
	if (reader == null) {
		log.error( StringResources.get(""));
		return null;
	}
	return reader;  
}  


/**
 * Creates the part write for stream writing.
 * @param segment the segment index
 * @return the partial file writer
 * @throw DownloadException if there is an error creating writer
 */
private Writer createPartWriter( final int segment ) throws DownloadException {
	final File file = partFile( segment );	   
	Writer result = null;
	try {
		result = new FileWriterWithEncoding( file, StringResources.get("") );   	
	} catch( IOException ee ) {
		log.error( StringResources.get(""), ee ); 
		throw new DownloadException( StringResources.get(""), ee );
	}
	return result;
}


/**
 * Copies each file segment into its own part file.
 */
public void decode() throws DownloadException {
	if (alreadyDownloaded()) return;	
	waitForConnection();
	ensureDirectories();	
	
	for( int ii = 0; ii < settings.getSegmentIds().size(); ii++ ) {
		if (settings.isCancelled()) break;
		if (settings.waitIfPaused()) waitForConnection();	    	
		final String sid = settings.getSegmentIds().get(ii);
		settings.reportProgress( settings.getOutputFile().getName(), settings.getSegmentIds().size(), ii );  			
	    final Writer writer = createPartWriter(ii);
	    copyPart( sid, writer );				    
		IOUtils.closeQuietly(writer);
	}  	
} 
}
