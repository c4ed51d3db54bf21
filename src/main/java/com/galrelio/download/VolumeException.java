package com.galrelio.download;

import com.galrelio.archive.TransferItem;

/**
 * Exception carrying the transfer item it relates to.
 */
public class VolumeException extends Exception {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -5406126214260909780L;

	/**
	 * Holds reference to the transfer volume.
	 */
	private final TransferItem volume;

	/**
	 * Constructor.
	 * 
	 * @param message
	 *            the message used by the stack trace.
	 * @param cause
	 *            the exception that caused this one to be raised.
	 * @param transferItem
	 *            the related transfer item.
	 */
	public VolumeException(String message, Throwable cause,
			TransferItem transferItem) {
		super(message, cause);

		this.volume = transferItem;
	}

	/**
	 * Gets the transfer item this exception relates to.
	 * 
	 * @return the volume.
	 */
	public TransferItem getVolume() {
		return this.volume;
	}
}
