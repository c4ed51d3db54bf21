package com.galrelio.archive;

import com.galrelio.events.ValueEvent;

/**
 * Fired when the decoding task of a file finishes.
 *
 */
public class FileStartEvent extends ValueEvent<TransferItem> {
	
	private static final long serialVersionUID = -4127649594481115300L;
	
	public FileStartEvent( final Object source, final TransferItem item) {		
		super( source, item );		
	}	
}  // FileStartEvent
