/*
 * Turns dates into text: a short, locale-dependent date-time form for display, and an ISO form in
 * which a null date maps to a resource string.
 */
package com.galrelio.events;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

import unnamed.StringResources;

public class DateFormatter {

	public static String now() {
		return formatDateTime(new Date());
	}

	private DateFormatter() {
	}

	public static String formatDateTime(Date date) {
		// A new DateFormat is built on every call, using the default locale, so no formatter is
		// shared between threads.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		return format.format(date);
	}

	public static String formatIso(Date date) {
		if (date == null)
			return StringResources.get("");
		return DateFormatUtils.ISO_DATE_FORMAT.format(date);
	}
}
