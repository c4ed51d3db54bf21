/*
 * Called once per processed episode with its 1-based index and the total count.
 */
package nntp.search.ui;

import com.galrelio.newsgroupdb.Episode;

public interface EpisodeProgressListener {

	void onProgress(Episode episode, int index, int total);
}
