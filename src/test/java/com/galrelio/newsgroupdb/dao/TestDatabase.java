package com.galrelio.newsgroupdb.dao;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;

import org.hibernate.Session;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.persistence.SessionFactoryHolder;

/**
 * Starts the newsgroup database once per test run, on a fresh private HSQLDB file under the test home folder.
 */
public final class TestDatabase {

	private static boolean started;
	private static final AtomicInteger tvdbIds = new AtomicInteger(1000);

	private TestDatabase() {
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			SessionFactoryHolder.getSessionFactory();
			return; // started by another test of this run
		} catch (IllegalArgumentException notStarted) {
		}
		File home = SystemUtils.getUserHome();
		for (File f : home.listFiles()) {
			if (f.getName().startsWith("newsgroupdb.")) {
				FileUtils.deleteQuietly(f);
			}
		}
		SessionFactoryHolder.initialize(home.getPath());
	}

	/**
	 * @return the row as stored now, read in a session of its own
	 */
	public static <T> T load(Class<T> type, Serializable id) {
		Session session = SessionFactoryHolder.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		T result = type.cast(session.get(type, id));
		session.getTransaction().commit();
		return result;
	}

	/**
	 * @return a new series, stored
	 */
	public static Series storeSeries(String name) {
		Series series = new Series();
		series.setName(name);
		series.setLastUpdted(System.currentTimeMillis());
		NewsGroupDao.save(series);
		return series;
	}

	/**
	 * @return a new episode of the series, stored as the TVDB import stores it
	 */
	public static Episode storeEpisode(Series series, int season, int number, boolean downloaded) {
		Episode episode = new Episode();
		episode.setSeries(series);
		episode.setEpisodeName("Episode " + number);
		episode.setOverview("");
		episode.setSeasonNumber(season);
		episode.setEpisodeNumber(number);
		episode.setTvdbID(tvdbIds.incrementAndGet());
		episode.setLastUpdated(System.currentTimeMillis());
		episode.setDownloaded(downloaded);
		NewsGroupDao.save(episode);
		return episode;
	}
}
