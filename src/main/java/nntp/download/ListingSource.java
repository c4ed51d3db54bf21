package nntp.download;

import com.galrelio.newsgroupdb.Episode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nntp.feed.FeedExporter;
import nntp.feed.FeedFactory;
import nntp.feed.FeedItem;
import nntp.feed.FeedSource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * This implementation searches through a listing of items (usually provided
 * through an RSS) and downloads the matching episode if it is found.
 */
class ListingSource extends BaseEpisodeSource {

	private static final Logger logger = LoggerFactory
			.getLogger(ListingSource.class);
	private final FeedSource listing;
	private final FeedExporter downloader = FeedFactory.createDownloader();

	@Override
	public EpisodeFile findEpisode() throws NzbException {
		EpisodeFile episodeFile = null;

		// check for an RSS feed.
		Validate
				.notNull(this.episode.getSeries().getRssFeed(),
						StringResources.decode(""));

		// see if the name matches - split out the individual strings and
		// search for them. We also need to check for the episode string.
		List<String> strings = new ArrayList<String>(this.episode.getSeries()
				.getStringsInName());

		// fall back to the words of the series name.
		if (strings.size() == 0) {
			strings.addAll(Arrays.asList(StringUtils.split(this.episode
					.getSeries().getName())));
		}

		// add the episode string.
		String epString = this.getEpisodeName();
		strings.add(epString);

		for (int i = 0; i < this.listing.size(); i++) {
			// get the feed item.
			FeedItem item = this.listing.getItem(i);

			// assume a match until a string is missing.
			boolean processItem = true;

			for (String searchString : strings) {
				if (!StringUtils.containsIgnoreCase(item.getTitle(),
						searchString)) {
					logger.info(StringResources.decode("")
							+ searchString + StringResources
							.decode("") + item.getTitle());
					processItem = false;
					break;
				}
			}

			if (processItem) {
				logger.info(StringResources
						.decode("") + this.episode.getSeries().getName()
						+ StringResources.decode("") + epString + StringResources.decode("")
						+ item.getTitle());

				File destination = NzbTasks.getDownloadFile(this.episode);

				try {
					this.downloader.export(item, destination);
					episodeFile = new EpisodeFile(destination, this.episode);
					break;
				} catch (IOException io) {
					logger.error(StringResources
							.decode(""),
							io);
				}
			}
		}

		return episodeFile;
	}

	@Override
	protected String getSeasonEpisodeString() {
		return this.episode.toSeasonEpisodeStringShort();
	}

	public ListingSource(Episode episode, FeedSource listing) {
		super(episode);
		this.listing = listing;
	}

	@Override
	protected String getDateString() {
		return this.episode.toDateSelectionString(StringResources
				.decode(""));
	}

}
