package com.galrelio.archive;

import com.galrelio.events.ValueEvent;

/**
 * File download event base.
 *
 */
public class FileEvent extends ValueEvent<TransferItem>
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates file event.
	 * @param src event source
	 * @param item file
	 */
	public FileEvent( final Object src, final TransferItem item )
	{
		super( src, item );
	} // FileEvent
} // FileEvent
