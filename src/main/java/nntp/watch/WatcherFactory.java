/*
 * Rejects a null MainWindowModel and returns a new PollingWatcher, which starts polling at once if
 * watching is enabled.
 */
package nntp.watch;

import nntp.MainWindow.mvc.MainWindowModel;

import org.apache.commons.lang.Validate;

import unnamed.StringResources;

/**
 * Creation factory class for {@link Watcher}
 */
public class WatcherFactory {

	public static Watcher create(MainWindowModel processor) {

		Validate.notNull(processor, StringResources.get(""));

		return new PollingWatcher(processor);
	}

	private WatcherFactory() {}
}
