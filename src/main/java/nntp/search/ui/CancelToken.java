/*
 * Polled between steps of long loops; returning true stops them early.
 */
package nntp.search.ui;

public interface CancelToken {
	boolean isCancelled();
}
