package nntp.download;

/**
 * This interface defines a contract for all sources of episodes to implement.
 */
public interface EpisodeSource {

	/**
	 * This method searches for a matching episode, downloads it if it is
	 * found, and returns a reference to it if downloaded.
	 * 
	 * @return a reference to the matching episode (or null if not found).
	 * @throws NzbException
	 *             if searching or downloading fails.
	 */
	EpisodeFile findEpisode() throws NzbException;

}
