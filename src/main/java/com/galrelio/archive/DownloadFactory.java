package com.galrelio.archive;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.galrelio.download.DownloadContext;
import com.galrelio.nntp.article.ServerSettings;

import unnamed.StringResources;

public final class DownloadFactory {
	
	
	private DownloadFactory() {	}          // no instances of this class
	

	/**
	 * Creates download file from local file that already has segments on disk.
	 * @param file the file to unpack, cannot be null
	 * @param config the connection to the NNTP server, cannot be null
	 * @param name the newsgroup name the file is stored on, cannot be null or empty
	 * @param names the segment names, cannot be null or empty
	 * @return client file for unpacking packed files
	 */
	public static FileTransferSettings createStoredSource( final File file, final ServerSettings config, 
			                                               final String name, final List<String> names ) {
		Validate.notNull( file,        StringResources.get("") );
		Validate.notNull( config,      StringResources.get("") );
		Validate.notEmpty( name,       StringResources.get("") );
		Validate.notEmpty( names,      StringResources.get("") );	
		return new StoredFileSource( file, config, name, names );
	}	
	
	
	/**
	 * Creates file download queue.
	 * @param session the download session, cannot be null
	 * @param config the connection to the NNTP server, cannot be null
	 * @param slot the connection's slot in the speed meter
	 */
	public static Transfer createQueue( final DownloadContext session, final ServerSettings config, final int slot ) {
		Validate.notNull( session,        StringResources.get("") );
		Validate.notNull( config,         StringResources.get("") );
		return new  DownloadQueue( session, config, slot );
	} 	
}
