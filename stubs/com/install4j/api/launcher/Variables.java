package com.install4j.api.launcher;

import java.io.IOException;

/**
 * Stand-in for the install4j launcher runtime's Variables (installer runtime, not served). Without an installed
 * launcher there are no compiler variables to read: every read answers with the IOException its callers handle.
 */
public final class Variables {

	private Variables() {
	}

	public static String getCompilerVariable(final String name) throws IOException {
		throw new IOException("no install4j launcher: compiler variable not available: " + name);
	}
}
