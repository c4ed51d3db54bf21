/*
 * Finds an episode in a newsgroup index and downloads its NZB. The query joins the series search
 * strings with the episode's date or season-episode tag and is run against three groups in turn
 * until one returns items. The first item whose extracted name starts with the first word of the
 * series search name is handed to NzbDownloader. No results or no match give null; search or
 * download failures become NzbException.
 */
package nntp.download;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.NZBItem;
import com.galrelio.newsgroupdb.dao.NZBQueryResult;
import com.galrelio.newsgroupdb.dao.NZBSearch;
import com.galrelio.newsgroupxml.NameExtractor;
import com.xerox.amazonws.sdb.SDBException;

import java.io.File;
import java.util.List;

import nntp.search.NzbDownloader;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * This class contains the logic to find an matching episode.
 */
class NzbSource extends BaseEpisodeSource {

	private static final Logger logger = LoggerFactory
			.getLogger(NzbSource.class);

	@Override
	public EpisodeFile findEpisode() throws NzbException {
		String[] searchNewsGroups = new String[] {
				StringResources.decode(""),
				StringResources.decode(""),
				StringResources.decode("") };

		String searchQuery = this.buildSearchQuery();
		NZBQueryResult result = null;

		// For these three groups, searchNzb returns the last group's empty result rather than null
		// when nothing is found, so the size check is always reached.
		if ((result = this.searchNzb(searchNewsGroups, searchQuery))
				.getNzbItems().size() == 0) {
			return null;
		}

		File file = null;

		if ((file = this.downloadBestItem(result)) == null) {
			return null;
		}

		return new EpisodeFile(file, this.episode);
	}

	@Override
	protected String getSeasonEpisodeString() {
		return this.episode.toSeasonEpisodeString();
	}

	public NzbSource(Episode episode) {
		super(episode);
	}

	private File downloadBestItem(NZBQueryResult result) throws NzbException {
		NZBItem matchedItem;

		if ((matchedItem = this.matchItem(result)) == null) {
			logger.warn(StringResources.decode("")
					+ this.episode);
			return null;
		}

		// Any failure inside NzbDownloader, checked or not, is logged and wrapped, so callers see
		// only NzbException.
		try {
			return new NzbDownloader(matchedItem).download();
		} catch (Exception ex) {
			logger.error(StringResources.decode(""), ex);
			throw new NzbException(StringResources
					.decode(""), ex);
		}
	}

	/**
	 * Uses the full season-episode form. Each search string is followed by one separator, and a
	 * second separator comes before the episode tag. Search strings [a, b] with tag T give a, s1,
	 * b, s1, s2, T, all lowercased.
	 */
	private String buildSearchQuery() {
		String searchString = null;

		// get the episode name first.
		if (this.episode.getSeries().isUseDateAsEpisodeNumber()) {
			searchString = this.episode
					.toDateSelectionString(StringResources.decode(""));
		} else {
			searchString = this.episode.toSeasonEpisodeString();
		}

		// build up the search strings.
		List<String> searchStrings = this.episode.getSeries().toSearchStrings();
		StringBuilder searchBuilder = new StringBuilder();

		for (String srchStr : searchStrings) {
			searchBuilder.append(srchStr).append(StringResources.decode(""));
		}

		// append the episode.
		searchBuilder.append(StringResources.decode("")).append(searchString);

		return searchBuilder.toString().toLowerCase();
	}

	/**
	 * Groups are tried in order and the first non-empty result wins, each capped at 25 items. An
	 * index error ends the loop at once as NzbException.
	 */
	private NZBQueryResult searchNzb(String[] usenetGroups, String searchString)
			throws NzbException {
		NZBQueryResult result = null;

		for (String usenetGroup : usenetGroups) {
			NZBSearch nzbSearch = new NZBSearch(usenetGroup);
			nzbSearch.addSearchWords(searchString);
			nzbSearch.setNumberOfResults(25);

			try {
				if ((result = nzbSearch.getItemsForGroup()).getNzbItems()
						.size() > 0) {
					return result;
				}
			} catch (SDBException e) {
				logger.error(StringResources.decode(""),
						e);
				throw new NzbException(StringResources
						.decode(""),
						e);
			}
		}

		return result;
	}

	private NZBItem matchItem(NZBQueryResult result) {
		NZBItem matchedItem = null;

		// use the first word of the search name.
		String seriesName = this.episode.getSeries().getSearchName();
		// Needs a search name with at least one word: splitting a blank name gives an empty array,
		// and taking its first element throws.
		seriesName = StringUtils.remove(StringUtils.split(seriesName)[0],
				StringResources.decode(""));

		logger.debug(StringResources.decode("")
				+ seriesName);

		for (NZBItem item : result.getNzbItems()) {
			String extractedName;

			if ((extractedName = (new NameExtractor(item.getTitle())
					.findName())) == null) {
				// A title with no extractable name gets a name that starts with the current time
				// in milliseconds. It then matches only a series word that begins with those
				// digits.
				extractedName = System.currentTimeMillis()
						+ StringResources.decode("");
			}

			logger.debug(StringResources
					.decode("") + item.getTitle()
					+ StringResources.decode("") + extractedName);

			// check for a match.
			if (StringUtils.startsWithIgnoreCase(extractedName, seriesName)) {
				logger.info(String.format(
						StringResources.decode(""),
						extractedName, this.episode.getSeries().getName()));

				matchedItem = item;
				break;
			}
		}

		if (matchedItem == null) {
			logger
					.warn(StringResources
							.decode("")
							+ this.episode);
		}

		return matchedItem;
	}

	@Override
	protected String getDateString() {
		return this.episode.toDateSelectionString(StringResources
				.decode(""));
	}
}
