package com.galrelio.download;

/**
 * Provides real-time download-speed metrics.
 */
public interface SpeedMeter {
	/**
	 * Shuts the instance down.
	 */
	void shutdown();

	/**
	 * Removes previously added listeners.
	 * 
	 * @param listener
	 *            previously added listener.
	 */
	void removeListener(ArticleListener listener);

	/**
	 * Sets the parallel download count measured.
	 * 
	 * @param threadCount
	 *            count of download threads.
	 */
	void setSlotCount(int threadCount);

	/**
	 * Determines whether the speed meter is active. An active speed meter takes
	 * samples of the current bandwidth consumed by the downloads and notifies
	 * interested parties using the add-listener functionality.
	 * 
	 * @return <value>true</value> if the speed metrics are processed,
	 *         <value>false</value> if not.
	 */
	boolean isActive();

	/**
	 * Adds number of bytes transmitted to this point in time.
	 * 
	 * @param bytes
	 *            bytes received.
	 * @param slotEntry
	 *            index of the download slot.
	 */
	void addBytes(long bytes, int slotEntry);

	/**
	 * Gets the average speed in KiloBytes per second.
	 * 
	 * @return returns float value measured in KB as 1000 bytes.
	 */
	float getKiloBytesPerSecond();

	/**
	 * Enables/disables speed meter functionality.
	 * 
	 * @param active
	 *            <value>true</value> to enable, <value>false</value> to disable
	 *            speed meter functionality.
	 */
	void setActive(boolean active);

	/**
	 * Adds a listener for updates.
	 * 
	 * @param listener
	 *            listener to notify on updates.
	 */
	void addListener(ArticleListener listener);

	/**
	 * Gets the average speed in MegaBytes per second.
	 * 
	 * @return returns float value measured in MB as 1000000 bytes.
	 */
	float getMegaBytesPerSecond();

	/**
	 * Gets the average speed in Bytes per second.
	 * 
	 * @return returns float value measured in bytes.
	 */
	float getBytesPerSecond();
} // end class SpeedMeter
