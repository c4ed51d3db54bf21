package com.smardec.license4j;

import java.util.Properties;

/**
 * Stand-in for license4j's License (commercial licence library, not served): the features a licence text states,
 * read as "name=value" lines. Reading a licence says nothing about its validity: see {@link LicenseManager#isValid}.
 */
public class License {

	private final Properties features;

	License(final Properties features) {
		this.features = features;
	}

	/**
	 * @return the value of the named feature, or null if the licence does not state it
	 */
	public String getFeatureAsString(final String name) {
		return features.getProperty(name);
	}
}
