package nntp.download;

import com.galrelio.events.NameMatcher;
import com.galrelio.newsgroupdb.Episode;
import nntp.config.SettingsHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Episode source that queries an NZB site by series name and season/episode
 * and downloads the matching NZB file.
 */
class NzbDownloadTask extends BaseEpisodeSource {
    private static final Logger logger = LoggerFactory.getLogger(NzbDownloadTask.class);

    /**
     * Looks up the id of the first search name that yields a match.
     * 
     * @param shortForm
     *            Whether to use the short season/episode form.
     *            
     * @return The id of the first hit, or -1 if no search name matched.
     *         
     * @throws NzbException
     */
    private long findEpisodeId(boolean shortForm) throws NzbException {
        List<String> searchNameList = buildSearchNames(shortForm);
        long episodeId = -1;

        NumberFetcher fetcher = new NumberFetcher();
        for (String name : searchNameList) {
            episodeId = fetcher.fetchNumber(name);
            if (episodeId != -1)
                break;
        }

        return episodeId;
    }

    /**
     * Builds the queries to try for the episode, based on the search name of
     * the series and, where it applies, on an adjusted form of the series
     * name.
     * 
     * @param shortFormat
     *            Whether to use the short season/episode form.
     * @return Possible queries for the episode.
     */
    private List<String> buildSearchNames(boolean shortFormat) {
        List<String> names = new ArrayList<String>();
        String searchName = episode.getSeries().getSearchName();
        String firstName = buildSearchName(searchName, shortFormat);

        logger.info(StringResources.decode("") + firstName);
        names.add(firstName);

        String fetchName = episode.getSeries().getName();

        // When the series name matches, add a second query built from the
        // adjusted series name.
        boolean nameMatches = NameMatcher.matches(fetchName, StringResources.decode(""), StringResources.decode(""));
        if (nameMatches) {
            searchName = NameMatcher.removeAll(fetchName,
                    new String[] { StringResources.decode(""), StringResources.decode("") });
            firstName = NameMatcher.replace(buildSearchName(searchName, shortFormat),
                    StringResources.decode(""), StringResources.decode(""));
            firstName = StringUtils.replace(firstName, StringResources.decode(""), StringResources.decode(""));
            names.add(firstName);
        }

        return Collections.unmodifiableList(names);
    }

    /**
     * Use the episode to query an NZB site and download the matching file.
     * 
     * @return The downloaded file, or null if nothing was found or the
     *         download failed.
     * @throws NzbException
     */
    @Override
    public EpisodeFile findEpisode() throws NzbException {
        // Try the long season/episode form first, then the short one.
        long newzNumber = findEpisodeId(false);
        if (newzNumber < 0) {
            newzNumber = findEpisodeId(true);

            if (newzNumber < 0) {
                logger.info(StringResources.decode("") + episode.toSeasonEpisodeString());
                return null;
            }
        }

        File save = NzbTasks.getDownloadFile(episode);

        GzipDownloader downloader = new GzipDownloader();
        try {
            downloader.download(Long.toString(newzNumber), save);
        } catch (IOException e) {
            logger.error(StringResources.decode(""), e);
            return null;
        }

        return new EpisodeFile(save, episode);
    }

    @Override
    protected String getSeasonEpisodeString() {
        return episode.toSeasonEpisodeString();
    }

    /**
     * Builds the trailing query parameters from the configured settings.
     * 
     * @return The query argument string appended to each query.
     */
    private String buildQueryParams() {
        return String.format(StringResources.decode(""),
                SettingsHolder.getSettings().getNzbUser(),
                SettingsHolder.getSettings().getNzbKey());
    }

    @Override
    protected String getDateString() {
        return episode.toDateSelectionString(StringResources.decode(""));
    }

    public NzbDownloadTask(Episode episode) {
        super(episode);
        Validate.notNull(episode, StringResources.decode(""));
        Validate.notNull(episode.getSeries().getNzbMatrixCategory(),
                StringResources.decode(""));
        Validate
                .notEmpty(SettingsHolder.getSettings().getNzbUser(),
                        StringResources.decode(""));
        Validate.notEmpty(SettingsHolder.getSettings().getNzbKey(),
                StringResources.decode(""));
        logger.info(StringResources.decode("") + episode);
    }

    /**
     * Utility method to build search and NZB query.
     * @param searchName The series or show name.
     * @param shortForm Whether to use the short season/episode form.
     * @return The query built from searchName, the season/episode or date,
     *         the category and the query parameters.
     */
    private String buildSearchName(String searchName, boolean shortForm) {
        StringBuilder builder = new StringBuilder();

        builder.append(StringResources.decode(""));
        if (episode.getSeries().isUseDateAsEpisodeNumber()) {
            searchName += StringResources.decode("") + getDateString();
        }

        String[] searchNameParts = StringUtils.split(searchName);
        builder.append(StringUtils.join(searchNameParts, StringResources.decode("")));

        if (!episode.getSeries().isUseDateAsEpisodeNumber()) {
            String seasonString = shortForm ? episode.toSeasonEpisodeStringShort()
                    : episode.toSeasonEpisodeString();
            builder.append(StringResources.decode("") + seasonString);
        }

        builder.append(
                StringResources.decode("") + episode.getSeries().getNzbMatrixCategory().getCategoryNumber());
        builder.append(buildQueryParams());

        return builder.toString();
    }
}
