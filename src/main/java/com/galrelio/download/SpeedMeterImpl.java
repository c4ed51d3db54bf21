package com.galrelio.download;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Real-time speed meter. Metric values are sampled at a fixed rate.
 */
class SpeedMeterImpl implements SpeedMeter {
	/**
	 * Registered listeners.
	 */
	private List<ArticleListener> listeners;
	/**
	 * Total number of bytes added.
	 */
	private AtomicLong totalBytes;
	private float megaBytesPerSecond;
	/**
	 * Bytes added per slot since the last sample.
	 */
	private long[] slotBytes;
	private boolean active;
	private volatile long bytesPerSecond;
	/**
	 * Number of bytes in one kilobyte.
	 */
	private final int kilobyte = 1000;
	/**
	 * Whether the first sample after starting the timer has been taken.
	 */
	private boolean firstSample;
	/**
	 * Logger.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(SpeedMeterImpl.class);
	/**
	 * Static thread pool used for the timer that determines the current
	 * speed.
	 */
	private static final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);

	/**
	 * Seconds between two samples.
	 */
	private final int samplePeriod;

	/**
	 * Number of bytes in one megabyte.
	 */
	private final int megabyte = 1000 * 1000;

	private float kiloBytesPerSecond;
	/**
	 * Pending sampling task.
	 */
	private ScheduledFuture timerFuture;

	/**
	 * Formats the current speed value, with measurement unit.
	 */
	private BytePerSecond formatSpeed() {
		BytePerSecond result;

		if (this.bytesPerSecond >= this.megabyte) {
			result = new BytePerSecond(this
					.getMegaBytesPerSecond(), StringResources.resolve(""));
		}
		// end if(greater than / equal to MB)
		else if (this.bytesPerSecond >= this.kilobyte) {
			result = new BytePerSecond(this
					.getKiloBytesPerSecond(), StringResources.resolve(""));
		}
		// end if(greater than / equal to KB)
		else {
			result = new BytePerSecond(this
					.getBytesPerSecond(), StringResources.resolve(""));
		}
		// end if(greater than 1 MB || 1 KB || 1 B)

		return result;
	} // end formatSpeed()

	/**
	 * Gets the average speed in MegaBytes per second.
	 * 
	 * @return returns float value measured in MB as 1000000 bytes.
	 */
	@Override
	public float getMegaBytesPerSecond() {
		return this.megaBytesPerSecond;
	} // end getMegaBytesPerSecond()

	/**
	 * Stops the timer task that periodically samples the speed meter.
	 */
	private void stopTimer() {
		if (this.timerFuture != null) {
			if (!this.timerFuture.isDone()) {
				this.timerFuture.cancel(true);
			}
			// end if(time in progress)

			this.timerFuture = null;
		}
		// end if(future is available)
	} // end stopTimer()

	/**
	 * Sets the downloader count for which measurements will be tracked.
	 * 
	 * @param downloaderCount
	 *            number of download slots.
	 */
	@Override
	public void setSlotCount(int downloaderCount) {
		this.slotBytes = new long[downloaderCount];
	} // end setSlotCount()

	/**
	 * Gets the average speed in KiloBytes per second.
	 * 
	 * @return returns float value measured in KB as 1000 bytes.
	 */
	@Override
	public float getKiloBytesPerSecond() {
		return this.kiloBytesPerSecond;
	} // end getKiloBytesPerSecond()

	/**
	 * Activates or deactivates the speed meter, including the measurement
	 * timer.
	 */
	@Override
	public void setActive(boolean isActive) {
		this.active = isActive;

		if (!this.isActive()) {
			logger.info(StringResources
					.resolve(""));

			this.stopTimer();
		} // end if(deactivation mode)
		else {
			this.startTimer();
		}
		// end if(activation mode)
	} // end setActive(boolean)

	/**
	 * Shuts this meter down; the shared timer thread stays for the other meters.
	 */
	@Override
	public void shutdown() {
		logger.debug(StringResources.resolve(""));

		this.stopTimer();
	} // end shutdown()

	/**
	 * Starts a timer that fires at a fixed rate using the static scheduler.
	 */
	private void startTimer() {
		logger.info(StringResources.resolve(""));

		Validate.isTrue(this.timerFuture == null,
				StringResources
						.resolve(""));

		this.firstSample = false;

		TimerThread timerThread = new TimerThread();

		/*
		 * TimerThread.run() is invoked at a fixed rate.
		 */
		this.timerFuture = scheduler.scheduleAtFixedRate(timerThread, 1L,
				this.samplePeriod, TimeUnit.SECONDS);
	} // end startTimer()

	/**
	 * Constructor.
	 */
	public SpeedMeterImpl() {
		this.samplePeriod = 4;
		this.slotBytes = null;
		this.bytesPerSecond = 0L;
		this.timerFuture = null;
		this.megaBytesPerSecond = 0.0f;
		this.kiloBytesPerSecond = 0.0f;
		this.listeners = new CopyOnWriteArrayList<ArticleListener>();
		this.firstSample = false;
		this.active = false;
		this.totalBytes = new AtomicLong();
	} // end Constructor()

	@Override
	public void addBytes(long transferredBytes, int downloader) {
		this.totalBytes.addAndGet(transferredBytes);
		this.slotBytes[downloader] += transferredBytes;
	} // end addBytes(long, int)

	/**
	 * Adds an object that follows the Observer design pattern.
	 * 
	 * @param newListener
	 *            non-null object taking instances of the SpeedChangeEvent class.
	 */
	@Override
	public void addListener(ArticleListener newListener) {
		this.listeners.add(newListener);
	} // end addListener()

	/**
	 * Gets the average speed in bytes per second.
	 * 
	 * @return the current speed in bytes per second.
	 */
	@Override
	public float getBytesPerSecond() {
		return this.bytesPerSecond;
	} // end getBytesPerSecond()

	/**
	 * Notifies all listeners by passing them a new instance of
	 * {@code SpeedChangeEvent}.
	 */
	private void notifyListeners() {
		BytePerSecond formattedSpeed = this.formatSpeed();

		SpeedChangeEvent event = new SpeedChangeEvent(this, formattedSpeed
				.getValue(), this.bytesPerSecond, formattedSpeed.getUnit());

		Iterator<ArticleListener> iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			iterator.next().onSpeedChanged(event);
		} // end while(loop over listeners)
	} // end notifyListeners()

	/**
	 * Determines whether this meter is active or not.
	 * 
	 * @return <value>true</value> if it is actively providing speed values,
	 *         <value>false</value> if not.
	 */
	@Override
	public boolean isActive() {
		return this.active;
	} // end isActive()

	/**
	 * Samples the speed meter to maintain crucial, changing statistics.
	 */
	private void sample() {
		int seconds = 0;

		/*
		 * The first sample covers the one-second initial delay, later samples
		 * cover a whole period.
		 */
		if (!this.firstSample) {
			seconds = 1;
			this.firstSample = true;
		} // end if(first sample time - neutralize scheduling delays)
		else {
			seconds = this.samplePeriod;
		} // end if(other sample time)

		long sum_bytes = 0;

		for (int i = 0; i < this.slotBytes.length; i++) {
			sum_bytes += this.slotBytes[i];

			this.slotBytes[i] = 0L;
		} // end for(loop over slots)

		this.bytesPerSecond = sum_bytes / seconds;
		this.kiloBytesPerSecond = this.bytesPerSecond / 1000f;
		this.megaBytesPerSecond = this.bytesPerSecond / (1000 * 1000f);

		if (logger.isTraceEnabled()) {
			logger
					.trace(String
							.format(
									StringResources
											.resolve(""),
									this.bytesPerSecond,
									this.kiloBytesPerSecond,
									this.megaBytesPerSecond));
		} // end if(trace enabled)

		this.notifyListeners();
	} // end sample()

	/**
	 * Removes an object from the list of notification targets.
	 * 
	 * @param listener
	 *            non-null object taking instances of the SpeedChangeEvent
	 *            class.
	 */
	@Override
	public void removeListener(ArticleListener listener) {
		this.listeners.remove(listener);
	} // end removeListener()

	/**
	 * Schedulable task taking samples in regular time-intervals.
	 */
	class TimerThread implements Runnable {
		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			SpeedMeterImpl.this.sample();
		} // end run()
	} // end class TimerThread

	/**
	 * Speed per second expressed a two fields value/unit pair.
	 */
	class BytePerSecond {
		/**
		 * Expressed unit.
		 */
		private final String unit;
		/**
		 * Converted speed in measured units.
		 */
		private final float value;

		/**
		 * Constructor.
		 * 
		 * @param value
		 *            the measured speed in the given unit.
		 * @param unit
		 *            the measurement unit.
		 */
		public BytePerSecond(float value, String unit) {
			this.value = value;
			this.unit = unit;
		}

		/**
		 * Gets the converted speed in measured units.
		 * 
		 * @return the speed in the measured unit.
		 */
		public float getValue() {
			return this.value;
		} // end getValue()

		/**
		 * Gets the measured unit speed is converted to.
		 * 
		 * @return the unit.
		 */
		public String getUnit() {
			return this.unit;
		} // end getUnit()
	} // end class BytePerSecond
} // end class SpeedMeterImpl
