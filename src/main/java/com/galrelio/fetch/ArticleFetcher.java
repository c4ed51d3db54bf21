/*
 * Worker that downloads message headers for each group of a GroupSession over the session's
 * ServerSettings connection. run connects, then for every group sets it as current, calls
 * SimpleDBStore.deleteOlderThan with 450, and fetches that group; the connection is closed in a
 * finally block. A group is read from its last article number, or the server's first, up to the
 * server's high article in chunks of 25000. Headers are handed to the session in batches of ten,
 * and progress is reported after each chunk. The cancelled flag is checked after each chunk and
 * after each group.
 */
package com.galrelio.fetch;

import com.galrelio.archive.DownloadException;
import com.galrelio.nntp.article.ServerSettings;
import com.galrelio.newsgroupdb.Header;
import com.galrelio.simpledbcache.SimpleDBStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class ArticleFetcher implements Worker {

    private final ServerSettings connection;
    private final GroupSession session;
    private static final Logger LOG = LoggerFactory.getLogger(ArticleFetcher.class);
    /**
     * Set by setCancelled and read only between chunks and between groups, so a header request
     * already under way finishes before the loops stop.
     */
    private boolean cancelled = false;

    /**
     * An IOException from fetchHeaders is only logged and ends this group, so run goes on to the
     * next one; a FetchException from computeArticleNumbers propagates and stops run.
     */
    private void fetchGroup(String group) throws DownloadException, FetchException {

        LOG.info(StringResources.get("") + group);
        // Must equal the chunk size in computeArticleNumbers, or the chunk count computed there
        // would not match the ranges stepped through here.
        long chunkSize = 25000L;
        // A failed selection is only logged at debug level and does not stop the fetch.
        selectGroup(group);

        // Calculate start and end article numbers
        ArticleNumbers articleNumbers = computeArticleNumbers(group);

        LOG.info(StringResources.get("") + articleNumbers.getChunks());

        long lowArticle = articleNumbers.getLow();

        int idx = 0;

        // Example: low 100000 and high 160000 give 3 chunks, requested as 100000-125000,
        // 125000-150000 and 150000-160000, the last end clamped to high; each range starts at the
        // previous range's end.
        for (idx = 0; idx < articleNumbers.getChunks(); idx++) {

            // Calc the end of this chunk
            long highArticle = lowArticle + chunkSize;

            if (highArticle > articleNumbers.getHigh()) {
                highArticle = articleNumbers.getHigh();
            }

            // Before each chunk, a dropped connection is reopened.
            checkConnection();

            List<Header> headers = null;
            try {
                headers = connection.fetchHeaders(lowArticle, highArticle);
            } catch (IOException e) {
                LOG.error(StringResources.get(""), e);
                return;
            }
            LOG.info(StringResources.get("") + headers.size());

            // Hand the fetched headers to the session
            if (headers.size() > 0) {
                storeHeaders(headers, group);
            }

            // idx + 1 makes the chunk number 1-based, for example 1 of 3 after the first chunk;
            // progress is reported even when the chunk had no headers.
            session.reportProgress(group, idx + 1, articleNumbers.getChunks(), headers.size());

            lowArticle += chunkSize;
            LOG.info(StringResources.get("") + lowArticle);

            if (cancelled) {
                LOG.info(StringResources.get(""));
                break;
            }

            LOG.info(StringResources.get(""));
        }
    }

    /**
     * Any exception from getLastArticleNumber is swallowed and leaves lowArticle at -1, which then
     * falls back to the server's first article number.
     */
    private ArticleNumbers computeArticleNumbers(String groupName) throws FetchException {

        long chunkSize = 25000L;
        long lowArticle = -1L;

        try {
            lowArticle = getLastArticleNumber(groupName);
        } catch (Exception e) {

        }
        // The server's first and high article numbers are read only after this selection.
        selectGroup(groupName);

        if (lowArticle == -1L) {
            lowArticle = connection.getFirstArticleNumber();
        }

        long highArticle = connection.getHighArticleNumber();

        long count = highArticle - lowArticle;

        long chunks = 0L;

        // Check for a reduced size chunk
        if (count < chunkSize) {
            // A range smaller than one chunk gives exactly one chunk, for example count 300 gives
            // chunkSize 300 and chunks 1.
            chunkSize = count;
            LOG.debug(StringResources.get("") + chunkSize);
        }

        if ((chunkSize > 0) && (count > 0)) {
            // Ceiling division: count 60000 with chunkSize 25000 gives (60000 + 24999) / 25000 =
            // 3. A zero or negative count leaves chunks at 0, so fetchGroup's loop does not run.
            chunks = (count + chunkSize - 1) / chunkSize;
        }

        else {
            LOG.info(StringResources.get(""));
        }

        return new ArticleNumbers(lowArticle, highArticle, count, chunks);
    }

    /**
     * This class holds the numbers of the low and high articles, the article count and the number of chunks
     */
    class ArticleNumbers {

        public long getCount() {
            return count;
        }

        public long getHigh() {
            return high;
        }

        /**
         * Immutable values computed once by computeArticleNumbers.
         */
        private final long low;
        private final long high;
        private final long count;
        private final long chunks;

        public ArticleNumbers(long low, long high, long count, long chunks) {

            this.low = low;
            this.high = high;
            this.count = count;
            this.chunks = chunks;
        }

        public long getChunks() {
            return chunks;
        }

        public long getLow() {
            return low;
        }
    }

    /**
     * The connection is taken from the session once and used for the fetcher's whole life.
     */
    public ArticleFetcher(GroupSession session) {

        this.session = session;
        connection = session.getConnection();

    }

    /**
     * Downloads the message headers of every group of the session, stopping between groups when cancelled.
     */
    @Override
    public void run() throws DownloadException {

        // Connect to the server
        connection.connect();
        LOG.info(StringResources.get(""));

        try {
            String group;

            // Fetch the headers of each group in turn
            for (Iterator<String> iterator = session.getGroups().iterator(); iterator.hasNext();) {
                group = iterator.next();
                LOG.info(StringResources.get("") + group);
                session.setCurrentGroup(group);

                // Called with the group and 450 before each group is fetched, whether or not the
                // fetch succeeds.
                SimpleDBStore.deleteOlderThan(group, 450);

                try {
                    fetchGroup(group);
                } catch (FetchException e) {
                    LOG.error(StringResources.get(""), e);
                    // A FetchException ends the whole run, not just this group; the finally block
                    // still disconnects.
                    break;
                }
                if (cancelled) {
                    break;
                }
            }
        } finally {
            // Also runs when a DownloadException propagates out of the loop.
            connection.disconnect();
            LOG.info(StringResources.get(""));
        }
    }

    /**
     * A failed reconnect is only logged, and the caller carries on with the next request.
     */
    private void checkConnection() throws DownloadException {

        if (!connection.isConnected()) {
            LOG.warn(StringResources.get(""));
            if (!connection.connect()) {
                LOG.error(StringResources.get(""));
            }
        }
    }

    /**
     * A negative number from the session, such as -1, is replaced by the server's first article
     * number; a null Long fails to unbox with NullPointerException, which computeArticleNumbers
     * swallows.
     */
    private long getLastArticleNumber(String groupname) throws FetchException {

        long articleNumber = session.findLastArticle(groupname);
        if (articleNumber < 0L) {
            articleNumber = connection.getFirstArticleNumber();
        }
        return articleNumber;
    }

    private void selectGroup(String groupname) {

        if (!connection.selectGroup(groupname)) {
            LOG.debug(StringResources.get("") + groupname);
        }
    }

    /**
     * Hand the headers to the session in batches of ten
     */
    private void storeHeaders(List<Header> headers, String group) {

        // Example: 25 headers go out as batches of 10, 10 and 5. The same list is cleared after
        // each call, so a session that kept the reference would see it emptied.
        int batchSize = 10;

        List<Header> batch = new ArrayList<Header>();
        for (Iterator<Header> iterator = headers.iterator(); iterator.hasNext();) {

            Header h = iterator.next();
            batch.add(h);
            if (batch.size() >= batchSize) {
                session.storeHeaders(batch, group);
                batch.clear();
            }
        }
        // Store the remaining headers
        if (batch.size() > 0) {
            session.storeHeaders(batch, group);
        }
    }

    @Override
    public void setCancelled(boolean cancelled) {

        LOG.info(StringResources.get("") + cancelled);
        // Takes effect only at the next check after a chunk or a group.
        this.cancelled = cancelled;
    }
}
