package com.galrelio.newsgroupdb.dao;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;

import com.galrelio.persistence.SessionFactoryHolder;

/**
 * Starts the newsgroup database once per test run, on a fresh private HSQLDB file under the test home folder.
 */
public final class TestDatabase {

	private static boolean started;

	private TestDatabase() {
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		File home = SystemUtils.getUserHome();
		for (File f : home.listFiles()) {
			if (f.getName().startsWith("newsgroupdb.")) {
				FileUtils.deleteQuietly(f);
			}
		}
		SessionFactoryHolder.initialize(home.getPath());
		started = true;
	}
}
