/*
 * One shared factory maps the two CollectorID strings to new collectors and throws
 * IllegalArgumentException for any other id.
 */
package de.javasoft.synthetica.addons.systemmonitor;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

/**
 * Stand-in for the Synthetica add-on's collector factory (commercial, not served): collectors of this JVM's heap use
 * and the machine's CPU load.
 */
public final class CollectorFactory {

	public enum CollectorID {
		HEAP_MEMORY_USAGE("heapMemoryUsage"), CPU_USAGE("cpuUsage");

		public final String id;

		private CollectorID(String id) {
			this.id = id;
		}
	}

	private static final CollectorFactory FACTORY = new CollectorFactory();

	private CollectorFactory() {
	}

	public static CollectorFactory getFactory() {
		return FACTORY;
	}

	public Collector createCollector(String id) {
		if (CollectorID.HEAP_MEMORY_USAGE.id.equals(id)) {
			return new Collector() {
				@Override
				public double getValue() {
					Runtime runtime = Runtime.getRuntime();
					return runtime.totalMemory() - runtime.freeMemory();
				}

				@Override
				public double getMaxValue() {
					return Runtime.getRuntime().maxMemory();
				}
			};
		}
		if (CollectorID.CPU_USAGE.id.equals(id)) {
			final OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
			return new Collector() {
				@Override
				public double getValue() {
					return Math.max(0, os.getSystemLoadAverage() / os.getAvailableProcessors() * 100);
				}

				@Override
				public double getMaxValue() {
					return 100;
				}
			};
		}
		throw new IllegalArgumentException(id);
	}
}
