package com.install4j.api.launcher;

import java.io.IOException;

/**
 * Stand-in for the install4j launcher runtime's ApplicationLauncher (installer runtime, not served). Without an
 * installation there is no launcher to start: every launch answers with the IOException its callers handle.
 */
public final class ApplicationLauncher {

	/**
	 * Told when a launched application exits or fails.
	 */
	public interface Callback {
		void exited(int exitValue);

		void prematureExit();
	}

	private ApplicationLauncher() {
	}

	public static void launchApplication(final String applicationId, final String[] arguments, final boolean blocking,
			final Callback callback) throws IOException {
		throw new IOException("no install4j launcher: cannot launch application " + applicationId);
	}
}
