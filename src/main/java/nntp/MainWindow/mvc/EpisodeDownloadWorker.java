/*
 * Runs one automatic download pass off the Swing event thread. doInBackground first refreshes
 * series data through a series controller given this worker as its CancelToken, then asks each
 * download candidate episode for a file through a lookup task chosen by its series' server type,
 * stopping after five files. done runs on the event thread and either reports a failure and sets
 * the model to Waiting, or hands the found files to the model for queuing. feedCache holds feeds
 * by feed id for one pass and is cleared at its end.
 */
package nntp.MainWindow.mvc;

import com.galrelio.tvdb.ApiException;
import com.galrelio.events.Dialogs;
import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;
import com.sun.cnpi.rss.parser.RssParserException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import nntp.eventlog.EntryStatus;
import nntp.eventlog.EventLog;
import nntp.feed.FeedFactory;
import nntp.feed.FeedSource;
import nntp.download.EpisodeFile;
import nntp.download.EpisodeSource;
import nntp.download.NzbException;
import nntp.download.NzbTasks;
import nntp.search.ui.CancelToken;
import nntp.search.ui.SeriesFactory;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class EpisodeDownloadWorker extends SwingWorker<List<EpisodeFile>, String>
      implements CancelToken {
   private final Map<Long, FeedSource> feedCache = new HashMap<Long, FeedSource>();
   private final static Logger logger = LoggerFactory
         .getLogger(EpisodeDownloadWorker.class);
   private final MainWindowModel model;

   /**
    * Retrieve or create rss feed for specified series
    * 
    * @param series
    *           series to retrieve rss from
    * @return rss feed for the specified series
    * @throws RssParserException
    * @throws IOException
    * @throws URISyntaxException
    */
   private FeedSource getOrCreateFeed(final Series series)
         throws RssParserException, IOException, URISyntaxException {
      FeedSource rss = null;

      // A series without an RSS feed makes this throw IllegalArgumentException, which ends the
      // whole pass.
      Validate.notNull(series.getRssFeed(), unnamed.a.a("") + series.getName()
            + unnamed.a.a(""));
      // The first series using a feed id creates and refreshes the feed; later series with the
      // same id reuse it without a refresh. Example: two NewzBin series sharing feed id 7 cause
      // one creation and one refresh.
      if (feedCache.containsKey(series.getRssFeed().getId()) == false) {
         rss = FeedFactory.createFeed(series.getRssFeed().getName(), series
               .getRssFeed().getUrl(), series.getRssFeed().getId());
         rss.refresh();
         feedCache.put(series.getRssFeed().getId(), rss);

      } else {
         rss = feedCache.get(series.getRssFeed().getId());
      }

      return rss;
   }

   /**
    * Synchronizes the series data; failures are logged and recorded in the
    * event log.
    */
   private void runFetch() {

      // Every exception is logged and recorded but not rethrown, so the pass continues with the
      // data already stored.
      try {
         SeriesFactory.createController(this).refresh();

      } catch (IOException e) {
         logger.error(unnamed.a.a(""), e);
         EventLog.getInstance().addEntry(EntryStatus.Error, e.getMessage());

      } catch (ApiException e) {
         logger.error(unnamed.a.a(""), e);
         EventLog.getInstance().addEntry(EntryStatus.Error, e.getMessage());

      } catch (Exception e) {
         logger.error(unnamed.a.a(""), e);
         EventLog.getInstance().addEntry(EntryStatus.Error, e.getMessage());

      }
   }

   @Override
   protected List<EpisodeFile> doInBackground() throws Exception {
      int downloadCount = 0;

      // Refresh database prior to downloading
      runFetch();

      List<Episode> episodes = NewsGroupDao.getAllEpisodeDownloadCandidates();
      List<EpisodeFile> downloaded = new ArrayList<EpisodeFile>();
      EpisodeSource episodeTask = null;
      EpisodeFile episode = null;
      // Stays null for the whole loop, so each TVNZB episode gets providers from
      // NzbTasks.createProviders.
      List<FeedSource> tvNzbFeeds = null;

      for (Episode candidate : episodes) {
         episode = null;

         episodeTask = createEpisodeTask(candidate, tvNzbFeeds);
         try {
            episode = episodeTask.findEpisode();
         } catch (NzbException e) {
            EventLog.getInstance().addEntry(
                  EntryStatus.Error,
                  unnamed.a.a("")
                        + e.getMessage());
            logger.warn(unnamed.a.a(""), e);
            // A lookup failure skips only that episode; exceptions from creating the task are not
            // caught here, abort the pass, and reach done as an ExecutionException.
            continue;
         }
         if (episode != null) {
            downloaded.add(episode);

            downloadCount++;
            // Caps a pass at five files; with seven candidates that all yield a file, the last two
            // wait for a later pass.
            if (downloadCount >= 5) {
               break;
            }
         }

      }

      // Clean up
      feedCache.clear();

      return Collections.unmodifiableList(downloaded);
   }

   private EpisodeSource createEpisodeTask(final Episode episode,
         List<FeedSource> tvNzbFeeds) throws RssParserException,
         NotImplementedException, URISyntaxException, IOException {
      Series series = episode.getSeries();
      // Depending on the type of the series,
      // we use different pathways to pick up the file from the
      // newsgroup server
      EpisodeSource episodeTask;
      switch (series.getNzbServerType()) {
      case NewzBin:
         episodeTask = NzbTasks.createSingleServerTask(episode,
               getOrCreateFeed(series));

         break;
      case TVNZB:
         // Uses the given feeds, or a fresh provider list when none were given.
         var tvNzbSites = tvNzbFeeds == null ? NzbTasks.createProviders()
               : tvNzbFeeds;
         episodeTask = NzbTasks.createMultiServerTask(episode, tvNzbSites);

         break;
      case NZBMatrix:
         episodeTask = NzbTasks.createNzbTask(episode);
         break;
      case SpearNZB:
         episodeTask = NzbTasks.createSimpleTask(episode);
         break;
      // Any other server type fails the pass; a null type makes the switch itself throw
      // NullPointerException.
      default:
         throw new NotImplementedException(
               unnamed.a.a("")
                     + series.getNzbServerType());
      }
      return episodeTask;
   }

   @Override
   protected void done() {
      List<EpisodeFile> downloaded = null;
      try {
         downloaded = get();

      } catch (ExecutionException e) {
         // For an NzbException the event log gets the wrapper's message; for other causes it gets
         // the cause's message after a prefix.
         if (e.getCause() instanceof NzbException) {
            logger.warn(unnamed.a.a("")
                  + e.getCause().getMessage());
            Dialogs.showError(e.getCause());
            EventLog.getInstance().addEntry(EntryStatus.Error, e.getMessage());
         } else {
            logger.warn(e.getCause().getMessage());
            Dialogs.showError(e.getCause());
            EventLog.getInstance().addEntry(EntryStatus.Error,
                  unnamed.a.a("") + e.getCause().getMessage());
         }

         // Failures reset the model to Waiting; an interrupted get returns without changing the
         // state.
         model.setState(ModelState.Waiting);
         return;
      } catch (InterruptedException e) {
         logger.error(e.getMessage(), e);
         return;
      } finally {
         // Runs on every path, so the cache is cleared even when doInBackground threw before its
         // own clear.
         feedCache.clear();
      }

      // Found files are queued with true as the second argument; Waiting is set only when nothing
      // was found, otherwise the state is left as enqueueNzbs leaves it.
      if (downloaded.size() > 0) {
         model.enqueueNzbs(downloaded, true);
      }
      EventLog.getInstance().addEntry(EntryStatus.NZBCheck,
            unnamed.a.a("") + downloaded.size());
      // Reset to waiting
      if (downloaded.size() == 0) {
         model.setState(ModelState.Waiting);
      }
   }

   public EpisodeDownloadWorker(MainWindowModel model) {
      super();
      this.model = model;
   }
}
