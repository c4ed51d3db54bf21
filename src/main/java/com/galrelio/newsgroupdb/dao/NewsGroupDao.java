/*
 * Static data-access helpers over Hibernate for RSS feeds, TV series, episodes and NZB items. Each
 * call takes the context-bound session from SessionFactoryHolder, opens a transaction, and commits
 * after running a criteria query, an HQL query looked up from StringResources, or a save, update
 * or delete. Only saveRssItem, saveSeries, deleteRssFeedWithID, save and delete catch a
 * RuntimeException to roll back and rethrow it. Reads hand back their results after commit, so
 * callers get objects loaded in that finished transaction.
 */
package com.galrelio.newsgroupdb.dao;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.RssFeed;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.persistence.SessionFactoryHolder;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * NewsGroupDao
 * Static class for interacting with hibernate to access the newsgroup database. 
 * Every method begins a transaction on the current session and commits it before returning.
 */
public class NewsGroupDao {

    private static final Logger LOG = LoggerFactory.getLogger(NewsGroupDao.class);
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    // 
    // CONSTANTS
    //
    // //////////////////////////////////////////////////////////////////////////////////////////
    
    public static final String DEFAULT_TEXT = StringResources.getString(""); 
    /**
     * Number of entities saveAll writes between flushes.
     */
    public static final int BATCH_SIZE = 50;
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    // 
    // INIT
    //
    // //////////////////////////////////////////////////////////////////////////////////////////
    
    private NewsGroupDao() {
        // shouldn't be initialized
    }

    /**
     * @return hibernate session
     */
    private static Session getSession() {
        // getCurrentSession returns the session bound to the current context rather than opening a
        // new one, so the helpers below all work in that session and none of them closes it.
        return SessionFactoryHolder.getSessionFactory().getCurrentSession();
    }
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    // 
    // GETTERS / SETTERS
    //
    // //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return list of RSS items in ascending order
     */
    public static List<RssFeed> getRssItems() {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // Criteria query over all RssFeed rows, sorted ascending by one property named by a
        // resource string.
        final List<RssFeed> items = session.createCriteria(RssFeed.class).addOrder(Order.asc(StringResources.getString(""))).list();
        tx.commit();
        return items;
    }

    /**
     * @param rssFeed
     */
    public static void saveRssItem(final RssFeed rssFeed) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        try {
            // saveOrUpdate inserts when the entity looks new and updates it otherwise; any runtime
            // failure rolls the transaction back before rethrowing.
            session.saveOrUpdate(rssFeed);
            tx.commit();
        } catch (final RuntimeException e) {
            tx.rollback();
            throw e;
        }
    }

    /**
     * @param series
     */
    public static void saveSeries(final Series series) {
        // A null series fails fast with IllegalArgumentException before a transaction is opened.
        Validate.notNull(series, StringResources.getString(""));
        final Session session = getSession(); 
        final Transaction tx = session.beginTransaction();
        try {
            // A null id marks a series never saved; only then is the name count query run, and a
            // non-zero count throws IllegalArgumentException, which the catch below rolls back.
            if (series.getId() == null) {
                // this is prob a new series... make sure a series with this name doesn't already exist
                final Long count = (Long)session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), series.getName()).uniqueResult();
                Validate.isTrue(count == 0L, StringResources.getString("") + series.getName() + StringResources.getString(""));
            }
            session.saveOrUpdate(series);
            tx.commit();
        } catch (final RuntimeException e) {
            tx.rollback();
            throw e;
        }
    }

    /**
     * @param days
     */
    public static void deleteOldNZBItems(final int days) {
        // The cutoff is now minus the given days: days = 30 on a run at noon gives noon thirty
        // days earlier, and a negative value moves the cutoff into the future.
        final Date then = DateUtils.addDays(new Date(), -days);
        LOG.info(StringResources.getString("") + then); 
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // executeUpdate runs as a bulk statement and returns the affected row count, which is then
        // logged.
        final int changeCount = session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), then).executeUpdate();
        LOG.info(StringResources.getString("") + changeCount + StringResources.getString("")); 
        tx.commit();
    }

    /**
     * @param id
     */
    public static void deleteRssFeedWithID(final Long id) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        try {
            // session.get returns null when no feed has this id; otherwise the loaded feed is
            // deleted in the same transaction.
            final RssFeed rssFeed = (RssFeed)session.get(RssFeed.class, id);
            session.delete(rssFeed);
            tx.commit();
        } catch (final RuntimeException e) {
            tx.rollback();
            throw e;
        }
    }

    /**
     * @param list
     */
    public static <T> void saveAll(final List<T> list) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // Counts saved entities so the session is flushed and cleared every BATCH_SIZE items; with
        // 120 entities this happens after the 50th and 100th, and commit writes the last 20.
        int i = 0;
        for (final T t : list) {
            session.saveOrUpdate(t);
            i++;
            if (i % BATCH_SIZE == 0) {
                // Flushing writes pending inserts and updates, then clear detaches them so the
                // session does not keep every entity of a long list in memory.
                session.flush();
                session.clear();
            }
        }
        tx.commit();
    }

    /**
     * @param series
     * @return list
     */
    public static List<Integer> getSeasonNumbersForSeries(final Series series) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // The series entity itself is the query parameter; the order of the season numbers comes
        // from the looked-up query text.
        final List<Integer> result = (List<Integer>)session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), series).list();
        tx.commit();
        return result;
    }
    
    /**
     * @param series
     * @param seasonNumber
     * @return list
     */
    public static List<Episode> getAllEpisodesForSeriesSeasonOrderByDate(final Series series, final Integer seasonNumber) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // Two parameters bind the series and the season number; any ordering lies in the looked-up
        // query text, not in this code.
        final List<Episode> result = (List<Episode>)session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), series).setParameter(StringResources.getString(""), seasonNumber).list();
        tx.commit();
        // The debug listing runs after commit and only reads the episode names of the already
        // loaded results.
        if (LOG.isDebugEnabled()) {
            for (final Episode episode : result) {
                LOG.debug(episode.getEpisodeName());
            }
        }
        return result;
    }

    /**
     * @param entity
     */
    public static <T> void save(final T entity) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        try {
            // Generic form of the save helpers: the entity's mapped class decides where it is
            // written, and failures roll back and rethrow.
            session.saveOrUpdate(entity);
            tx.commit();
        } catch (final RuntimeException e) {
            tx.rollback();
            throw e;
        }
    }

    /**
     * @param entity
     */
    public static void delete(final Object entity) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        try {
            session.delete(entity);
            tx.commit();
        } catch (final RuntimeException e) {
            tx.rollback();
            throw e;
        }
    }
    
    /**
     * @param series
     * @param stringInName
     */
    public static void addStringInNameToSeries(final Series series, final String stringInName) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // update reattaches the passed series to this session, so the change to its collection
        // below is tracked and written on commit.
        session.update(series);
        // The contains check keeps the collection free of duplicates; adding a string already
        // present leaves it unchanged.
        if (!series.getStringsInName().contains(stringInName)) {
            series.getStringsInName().add(stringInName);
        }
        session.saveOrUpdate(series);
        tx.commit();
    }
    
    /**
     * @param series
     * @param stringInName
     */
    public static void removeStringInNameFromSeries(final Series series, final String stringInName) {
        // Both arguments must be non-null; removing a string that is not present leaves the
        // collection as it was.
        Validate.notNull(series, StringResources.getString(""));
        Validate.notNull(stringInName, StringResources.getString(""));
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        session.update(series);
        series.getStringsInName().remove(stringInName);
        session.update(series);
        tx.commit();
    }

    /**
     * @return list
     */
    public static List<Series> getAllSeries() {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        final List<Series> result = (List<Series>)session.createQuery(StringResources.getString("")).list();
        tx.commit();
        return result;
    }

    /**
     * @param series
     */
    public static void setDefaultStringsInNameForSeries(final Series series) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        session.update(series);
        // Defaults are only filled in when the series has no strings yet; the name is split on
        // whitespace, so "Top Gear" adds "Top" and "Gear".
        if (series.getStringsInName().size() == 0) {
            final String[] array = StringUtils.split(series.getName());
            for (final String element : array) {
                series.getStringsInName().add(element);
            }
        }
        session.update(series);
        tx.commit();
    }

    /**
     * @param nameFrag
     * @return true if the rss fragment already exists
     */
    public static boolean isRssFeedExist(final String nameFrag) {
        boolean result = false;
        final Session session = SessionFactoryHolder.getSessionFactory().getCurrentSession();
        final Transaction tx = session.beginTransaction();
        // The count result is unboxed and compared with zero, so any matching feed makes the
        // result true.
        result = (Long)session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), nameFrag).uniqueResult() > 0;
        tx.commit();
        return result;
    }
    
    /**
     * @return all newsgroup names
     */
    public static List<String> getAllNewsgroupNames() {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        final List<String> result = (List<String>)session.createQuery(StringResources.getString("")).list();
        tx.commit();
        return result;
    }
    
    /**
     * @param id
     * @return RSSFeed
     */
    public static RssFeed getRSSFeedFromID(final Long id) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        final RssFeed result = (RssFeed)session.get(RssFeed.class, id);
        tx.commit();
        return result;
    }
    
    /**
     * @param tvdbid
     * @return Series
     */
    public static Series getSeriesForTVDBID(final int tvdbid) {
        Series result = null;
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // setMaxResults(1) keeps uniqueResult from failing when several series share the id; with
        // no match the result is null.
        result = (Series)session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""),tvdbid).setMaxResults(1).uniqueResult();
        tx.commit();
        return result;
    }

    /**
     * @param id
     * @return Episode
     */
    public static Episode getEpisode(final Long id) {
        Episode result = null;
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // session.get yields null when no episode has this id.
        result = (Episode)session.get(Episode.class, id);
        tx.commit();
        return result;
    }

    /**
     * @param tvdbid
     * @return Episode
     */
    public static Episode getEpisodeForTVDBID(final int tvdbid) {
        Episode result = null;
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // Same single-row limit as getSeriesForTVDBID, so the first matching episode or null is
        // returned.
        result = (Episode)session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), tvdbid).setMaxResults(1).uniqueResult();
        tx.commit();
        return result;
    }
    
    /**
     * @param tvdbid
     * @return true if the epsisode exists in this DB
     */
    public static boolean isEpisodeExist(final int tvdbid) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // Count query; true as soon as at least one episode carries this id.
        final Long count = (Long)session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), tvdbid).uniqueResult();
        tx.commit();
        return count > 0L;
    }

    /**
     * @return list of all episode download candidates
     */
    public static List<Episode> getAllEpisodeDownloadCandidates() {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // The current time is bound as the query's date parameter, so which episodes qualify
        // depends on when this is called.
        final List<Episode> result = (List<Episode>)session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), new Date()).list();
        tx.commit();
        return result;
    }

    /**
     * @param series
     * @param season
     * @param status 
     */
    public static void setAllEpisodesInSeasonToDownloaded(final Series series, final int season, final boolean status) {
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // Bulk update binding the series, the status and the season; the changed row count is
        // logged.
        final int changed = session.createQuery(StringResources.getString("")).setParameter(StringResources.getString(""), series).setParameter(StringResources.getString(""), status).setParameter(StringResources.getString(""),season).executeUpdate();
        LOG.info(StringResources.getString("") + changed + StringResources.getString("")); 
        tx.commit();
    }

    /**
     * @param group
     * @return String
     */
    public static String getLastNZBArticleForNewsGroup(final String group ) {
        String result = null;
        final Session session = getSession();
        final Transaction tx = session.beginTransaction();
        // Only the first row of the group's query is taken; null is returned when the group has
        // none.
        result = (String)session.createQuery(StringResources.getString("")).setMaxResults(1).setParameter(StringResources.getString(""), group).uniqueResult();
        tx.commit();
        return result;
    }

}
