package nntp.download;

import com.galrelio.newsgroupdb.Episode;

/**
 * This class provides some basic methods which can be used to implement any
 * EpisodeSource contract.
 */
public abstract class BaseEpisodeSource implements EpisodeSource {
	protected final Episode episode;

	/**
	 * This is where sub-classes can implement their own logic to finding and
	 * downloading an episode.
	 * 
	 * @return the file and episode pair that contains a matching episode. If no
	 *         episode match is found then null is returned.
	 */
	@Override
	public abstract EpisodeFile findEpisode() throws NzbException;

	/**
	 * Initialises class state.
	 * 
	 * @param episode
	 *            the episode that would like to be fetched.
	 */
	public BaseEpisodeSource(Episode episode) {
		this.episode = episode;
	}

	protected abstract String getDateString();

	/**
	 * Retrieves a usable string from the episode such which uses the date or
	 * season episode depending on the requirements of the associated series.
	 * 
	 * @return the episode string representation.
	 */
	protected String getEpisodeName() {
		return (this.episode.getSeries().isUseDateAsEpisodeNumber()) ? getDateString()
				: getSeasonEpisodeString();
	}

	protected abstract String getSeasonEpisodeString();

}
