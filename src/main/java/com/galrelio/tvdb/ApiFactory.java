/*
 * Static factory that builds SeriesApi instances backed by SeriesClient, using either a key read
 * from StringResources or a key the caller supplies. Building the client already downloads and
 * parses the mirror list. I/O and XML failures from that step are therefore logged and rethrown as
 * ApiException here.
 */
package com.galrelio.tvdb;

import java.io.IOException;

import org.apache.commons.lang.Validate;
import org.jdom.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Creates {@link SeriesApi} instances.
 */
public class ApiFactory {

	private static final String defaultKey = StringResources.get("");
	private static final Logger log = LoggerFactory.getLogger(ApiFactory.class);

	/**
	 * Creates a series interface using the default key
	 */
	public static SeriesApi create() throws ApiException {
		return create(defaultKey);
	}

	private ApiFactory() {
	}

	/**
	 * Creates a series interface using the given key
	 */
	public static SeriesApi create(String key) throws ApiException {
		log.debug(StringResources.get(""));
		// Rejects a null or empty key with IllegalArgumentException before any network call is
		// made.
		Validate.notEmpty(key, StringResources.get(""));
		SeriesApi series = null;
		try {
			series = new SeriesClient(key);
		} catch (IOException e) {
			log.error(StringResources.get(""), e);
			throw new ApiException(StringResources.get(""), e);
		} catch (JDOMException e) {
			log.error(StringResources.get(""), e);
			throw new ApiException(StringResources.get(""), e);
		}

		log.debug(StringResources.get(""));
		return series;
	}
}
