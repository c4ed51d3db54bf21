package nntp.watch;

/**
 * Type of the folder watchers created by {@link WatcherFactory}.
 */
public interface Watcher {

}
