/*
 * Records a view, held weakly, and a download context, held strongly, then reads the context's
 * table model. Apart from storing the two references, the constructor only logs: whether it runs
 * on the Swing event thread, the two arguments and the table model. The model lookup is also what
 * makes a null context fail during construction.
 */
package nntp.download.controller;

import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class NzbViewBinder
{
	private DownloadContext model = null;
	private static final Logger log = LoggerFactory.getLogger(NzbViewBinder.class);
	private final WeakReference<ViewHost> viewRef;
	
	protected NzbViewBinder( ViewHost view, DownloadContext context )
	{
		log.info(StringResources.get("") + SwingUtilities.isEventDispatchThread());
		
		log.info(StringResources.get("") + view + StringResources.get("") + context );
		
		viewRef = new WeakReference<ViewHost>( view );
		this.model = context;
		
		log.debug(StringResources.get(""));
		
		TableModel tableModel = context.getNzb();
		log.debug(StringResources.get("") + tableModel );
		
		if( tableModel != null ) {
			
			log.debug(StringResources.get(""));
			log.debug(StringResources.get(""));
		}
		
		log.debug(StringResources.get(""));
		log.debug(StringResources.get(""));
		log.debug(StringResources.get(""));
	}
}
