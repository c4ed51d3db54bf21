/*
 * Looks for an episode in a list of feeds, trying them in order and stopping at the first feed
 * that yields a downloaded file. Within a feed, the first item is taken whose title contains every
 * series search string and also the episode's date or season-episode string, ignoring case. Its
 * URI is then copied to the episode's download file.
 */
package nntp.download;

import com.galrelio.newsgroupdb.Episode;

import java.io.File;
import java.io.IOException;
import java.util.List;

import nntp.feed.FeedItem;
import nntp.feed.FeedSource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * This class implements the contract to be able to search for a matching
 * episode from a feed of items (usually RSS).
 */
class RssSource extends BaseEpisodeSource {

	private static final Logger logger = LoggerFactory
			.getLogger(RssSource.class);
	private final List<FeedSource> feeds;

	private File downloadFeedItem(FeedItem matchedItem, Episode episode) {
		Validate.notNull(matchedItem, StringResources.decode(""));

		File file = NzbTasks.getDownloadFile(episode);
		File returnFile = null;

		try {
			// A failed copy is logged and gives null; tryFeed passes that on, so findEpisode moves
			// to the next feed.
			org.apache.commons.io.FileUtils.copyURLToFile(
					matchedItem.getUri().toURL(), file);

			returnFile = file;
		} catch (IOException io) {
			logger.error(StringResources.decode(""), io);
		}

		return returnFile;
	}

	public RssSource(Episode episode, List<FeedSource> feeds) {
		super(episode);
		this.feeds = feeds;
	}

	@Override
	protected String getSeasonEpisodeString() {
		return this.episode.toSeasonEpisodeString();
	}

	/**
	 * An empty feed list, or no feed with a matching item that downloads, returns null; this
	 * override never throws NzbException.
	 */
	@Override
	public EpisodeFile findEpisode() {
		EpisodeFile returnValue = null;

		for (FeedSource feed : this.feeds) {
			if ((returnValue = this.tryFeed(feed)) != null) {
				break;
			}
		}

		return returnValue;
	}

	private EpisodeFile tryFeed(FeedSource feed) {
		EpisodeFile episodePair = null;

		FeedItem matchedItem;
		if ((matchedItem = this.findMatchingItem(feed)) == null) {
			return null;
		}

		File file;
		file = this.downloadFeedItem(matchedItem, this.episode);
		episodePair = file == null ? null : new EpisodeFile(file, this.episode);

		return episodePair;
	}

	@Override
	protected String getDateString() {
		return this.episode
				.toDateSelectionString(StringResources.decode(""));
	}

	private FeedItem findMatchingItem(FeedSource feed) {
		FeedItem matchedItem = null;

		for (int i = 0; i < feed.size(); i++) {
			FeedItem item = feed.getItem(i);
			boolean processItem = true;

			// make sure the search strings match first..
			for (String searchString : this.episode.getSeries()
					.toSearchStrings()) {
				// With search strings [foo, bar], a title passes only if it contains both, in any
				// case and position. The first missing string rejects the item before the episode
				// name is checked.
				if (!StringUtils.containsIgnoreCase(item.getTitle(),
						searchString)) {
					processItem = false;
					break;
				}
			}

			// if it matches the search strings then check if it matches the
			// date/season string.
			if (processItem) {
				String episodeName = super.getEpisodeName();
				logger.debug(episodeName);

				if (StringUtils.containsIgnoreCase(item.getTitle(), episodeName)) {
					matchedItem = item;
					break;
				}
			}

		}

		return matchedItem;
	}
}
