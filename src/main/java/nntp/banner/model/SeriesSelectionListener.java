/*
 * Callback for a changed series selection, with a dispose step.
 */
package nntp.banner.model;

public interface SeriesSelectionListener {
	void selectionChanged(SeriesEntry entry);

	void dispose();
}
