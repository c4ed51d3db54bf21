package de.javasoft.synthetica.addons.systemmonitor;

/**
 * Stand-in for the Synthetica add-on's monitor collector (commercial, not served): a source of one measured value.
 */
public interface Collector {

	double getValue();

	double getMaxValue();
}
