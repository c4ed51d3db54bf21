package nntp.download;

import com.galrelio.newsgroupdb.Episode;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nntp.feed.FeedFactory;
import nntp.feed.FeedSource;

import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/*
 * Utility Class to Create various tasks.
 */
public class NzbTasks {
    private static final Logger logger = LoggerFactory.getLogger(NzbTasks.class);

    /**
     * Creates and refreshes the built-in feed sources.
     * 
     * @return The feeds that could be created; empty if creation failed early.
     */
    public static List<FeedSource> createProviders() {
        List<FeedSource> sources = new ArrayList<FeedSource>();

        StringResources.decode("");
        StringResources.decode("");
        StringResources.decode("");

        try {
            FeedSource feed = FeedFactory.createFeed(StringResources.decode(""), new URI(StringResources.decode("")),
                    Long.valueOf(1));
            feed.refresh();

            sources.add(feed);

            feed = FeedFactory.createFeed(StringResources.decode(""), new URI(StringResources.decode("")),
                    Long.valueOf(2));
            feed.refresh();

            sources.add(feed);
            
            feed = FeedFactory.createFeed(StringResources.decode(""), new URI(StringResources.decode("")),
                    Long.valueOf(3));
            feed.refresh();

            sources.add(feed);

        } catch (Exception se) {
            logger.error(StringResources.decode(""), se);
        }

        return Collections.unmodifiableList(sources);
    }

    public static EpisodeSource createSingleServerTask(Episode episode,
            FeedSource source) {
        return new ListingSource(episode, source);
    }

    /*
     * Empty Private c'tor - Not Instantiable
     */
    private NzbTasks() {

    }

    public static FileDownloader createFallbackTask() {
        return new HttpPostDownloader();
    }

    /**
     * @param episode
     * @return Single query downloader.
     */
    public static EpisodeSource createSimpleTask(Episode episode) {
        return new NzbSource(episode);
    }

    /**
     * 
     * @param episode  Episode to search.
     * @param feeds  RSS feeds.
     * @return Task to use each RSS feed.
     */
    public static EpisodeSource createMultiServerTask(Episode episode,
                                                      List<FeedSource> feeds) {
        return new RssSource(episode, feeds);
    }

    /**
     * @param episode
     * @return Task that queries the NZB site for the episode.
     */
    public static EpisodeSource createNzbTask(Episode episode) {
        return new NzbDownloadTask(episode);
    }

    /**
     * Returns a file in the temporary directory named after the series and
     * the season/episode of the episode.
     * 
     * @param episode
     * @return The download target file.
     */
    protected static File getDownloadFile(Episode episode) {
        return new File(
                SystemUtils.JAVA_IO_TMPDIR,
                episode.getSeries().getName()
                        + episode.toSeasonEpisodeString() + StringResources.decode(""));
    }

    public static String getEpisodeIdentifier(Episode episode) {
        String identifier;

        if (episode.getSeries().isUseDateAsEpisodeNumber()) {
            identifier = episode.toDateSelectionString(StringResources.decode(""));
        }
        else {
            identifier = episode.toSeasonEpisodeString();
        }

        return identifier;
    }

    /**
     * @return An instance of GzipDownloader.
     * @see nntp.download.NzbTasks#createFallbackTask()
     */
    public static FileDownloader createDefaultTask() {
        return new GzipDownloader();
    }

}
