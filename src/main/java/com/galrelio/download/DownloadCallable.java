package com.galrelio.download;

import java.util.concurrent.Callable;

import com.galrelio.archive.Transfer;

/**
 * Runs a transfer as a callable task.
 */
class DownloadCallable implements Callable<Boolean> {

	/**
	 * The transfer to start.
	 */
	private final Transfer task;

	/**
	 * Constructor.
	 * 
	 * @param task
	 *            transfer encapsulating download logic.
	 */
	public DownloadCallable(Transfer task) {
		this.task = task;
	} // end Constructor(Transfer)

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean call() throws Exception {
		this.task.start();

		return true;
	} // end call()
} // end class DownloadCallable
