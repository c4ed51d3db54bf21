/*
 * Listens to a download job and pushes its outcome back into a DownloadContext held by weak
 * reference. When the download finishes, a cancelled context gets the Cancelled scope, and a
 * ParFiles scope advances to ParFilesComplete; any other scope is left unchanged. Each state
 * change is passed straight to setRunning.
 */
package nntp.download.controller;

import com.galrelio.download.DirectoryEvent;
import com.galrelio.download.NoOpJobListener;
import com.galrelio.download.StateChangeEvent;

import java.lang.ref.WeakReference;

import nntp.download2.CompletionState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Job listener that passes download state changes back to the model.
 */
class ModelEventListener extends NoOpJobListener {

	private static final Logger log = LoggerFactory.getLogger(ModelEventListener.class);
	
	/**
	 * Held weakly so the job does not keep the context alive. get may return null after
	 * collection; the asserts catch that only when assertions are enabled, and otherwise the next
	 * call throws.
	 */
	private WeakReference<DownloadContext> model;

    public ModelEventListener( DownloadContext context ) 
    {
    	log.info(StringResources.get("") + context);
    	
        this.model = new WeakReference<DownloadContext>( context );
    }

    @Override
    public void onDownloadFinished( DirectoryEvent ev ) 
    {
    	log.info(StringResources.get("") + ev);
    	
    	DownloadContext m = model.get();
    	
    	assert(m != null) : StringResources.get("");

    	if( m.isCancelled() ) {
    		
    		m.setScope( CompletionState.Cancelled );
    		
    	} else {
	    	if( m.getScope() == CompletionState.ParFiles ) {
	    		
	    		log.info(StringResources.get(""));
	    		m.setScope( CompletionState.ParFilesComplete );
	    	}
    	}
    }

	@Override
	public void onStateChanged(StateChangeEvent event) {
		
		DownloadContext m = model.get();
    	
    	assert(m != null) : StringResources.get("");
		
		log.info(StringResources.get("") + event.getState() );
		m.setRunning( event.getState() );
	}   
}
