package com.galrelio.download;

/**
 * Simple factory for locally visible implementations.
 */
public final class SpeedMeterFactory {
	/**
	 * Creates a {@link SpeedMeter} instance.
	 * 
	 * @return the newly created instance.
	 */
	public static SpeedMeter create() {
		return new SpeedMeterImpl();
	} // end create()
	/**
	 * Private constructor.
	 */
	private SpeedMeterFactory() {}
} // end class SpeedMeterFactory
