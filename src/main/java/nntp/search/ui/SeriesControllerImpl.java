/*
 * Imports and refreshes TV series from the remote series API into the local newsgroup database.
 * importSeries and loadSeries both fetch a show bundle, set selected to the bundle's first series,
 * and let populateSeries copy and save that series. saveEpisodes then creates or updates each
 * episode, and action listeners are notified last. refresh reloads every stored series when the
 * last update is 30 or more days old; otherwise it applies only the series and episode changes
 * reported since then. The selected field is shared state that populateSeries reads, so each path
 * assigns it from the fetched bundle first, and the cancel token is polled per episode and per
 * update.
 */
package nntp.search.ui;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;
import com.galrelio.tvdb.ApiException;
import com.galrelio.tvdb.ApiFactory;
import com.galrelio.tvdb.SeriesApi;
import com.galrelio.tvdb.model.EpisodeInfo;
import com.galrelio.tvdb.model.KeyPair;
import com.galrelio.tvdb.model.KeyType;
import com.galrelio.tvdb.model.SeriesData;
import com.galrelio.tvdb.model.SeriesInfo;
import com.galrelio.tvdb.model.ShowBundle;
import nntp.config.SettingsHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class SeriesControllerImpl implements SeriesController {

	/**
	 * Backing field for {@link #getSeries()}.
	 */
	private Series series = null;

	/**
	 * Backing field for {@link #getFilter()}.
	 */
	private String filter = null;

	/**
	 * Backing field for {@link #getSelected()}.
	 */
	private SeriesInfo selected = null;

	private static final Logger LOG = LoggerFactory.getLogger(SeriesControllerImpl.class);

	/**
	 * Used to send property change events.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * Progress token for operations
	 */
	private final CancelToken cancelToken;

	/**
	 * Copy-on-write, so fireActionListeners iterates over a snapshot and a listener may add or
	 * remove listeners while being notified without a ConcurrentModificationException.
	 */
	private java.util.List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();

	/**
	 * Copies the episode information into the given episode.
	 */
	private void copyEpisodeFields(Series series, Episode episode, EpisodeInfo item) {
		// Used both for bundle imports and for single-episode updates in refresh; a missing
		// overview becomes an empty string, and the downloaded flag is only touched for episodes
		// without an id.
		episode.setSeries(series);
		episode.setEpisodeName(item.getTitle());
		episode.setEpisodeNumber(item.getEpisodeNumber());
		episode.setFirstAired(item.getFirstAired());
		episode.setLastUpdated(item.getLastUpdated());
		episode.setOverview(StringUtils.defaultString(item.getOverview()));
		episode.setSeasonNumber(item.getSeasonNumber());
		episode.setTvdbID(item.getEpisodeId());
		markDownloaded(episode, item);
	}

	// ---------------------------------
	// Accessor methods
	// ---------------------------------

	/**
	 * @return the selected
	 */
	public SeriesInfo getSelected() {
		return selected;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nntp.search.ui.SeriesController#importSeries(nntp.search.ui.EpisodeProgressListener
	 * )
	 */
	@Override
	public void importSeries(EpisodeProgressListener listener) throws ApiException {
		// Throws IllegalArgumentException when no series has been chosen, before any network call
		// is made.
		Validate.notNull(getSelected(), StringResources.getString(""));

		// Fetches the full bundle for the selected id; the second argument is a resource string
		// passed through to the API.
		ShowBundle introBundle = getDatabase().getSeriesZip(getSelected().getId(), StringResources.getString(""));

		// Replaces the search result with the bundle's full record, because populateSeries reads
		// every field from selected; an empty series list throws IndexOutOfBoundsException here.
		selected = introBundle.getSeriesData().getSeries().get(0);
		series = new Series();
		File folder;
		
		// The default destination is applied only when it is configured and exists on disk;
		// otherwise no destination is set here.
		if ((folder = SettingsHolder.getSettings().getDefaultDestination()) != null && folder.exists())
		{
			series.setDestinationLocation(folder);
		}

		// populateSeries saves the series before saveEpisodes links each episode to it and saves
		// them.
		populateSeries(series);

		saveEpisodes(listener, introBundle, series);

		// Listeners are notified even when the cancel token stopped the episode loop early.
		fireActionListeners();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeActionListener(ActionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Marks a new episode as downloaded if it aired more than a day ago.
	 * 
	 * @param episode
	 * @param item
	 */
	private void markDownloaded(Episode episode, EpisodeInfo item) {
		// Only episodes without an id get the flag, so the flag of already stored episodes is
		// never overwritten here.
		if (episode.getId() != null)
			return;
		if (item.getFirstAired() == null)
			return;
		// One day is added to the air time: an episode that aired 30 hours ago gives a time 6
		// hours in the past and is marked downloaded, while one aired 10 hours ago gives a time 14
		// hours ahead and is not.
		long dayAired = DateUtils.addDays(item.getFirstAired(), 1).getTime();
		long now = System.currentTimeMillis();
		boolean downloaded = dayAired < now;
		episode.setDownloaded(downloaded);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @param listener
	 * @throws ApiException
	 */
	public void loadSeries(Series s, EpisodeProgressListener listener) throws ApiException {
		// The series must already be persisted with an id; this reloads an existing series rather
		// than creating one.
		Validate.notNull(s, StringResources.getString(""));
		Validate.notNull(s.getId(), StringResources.getString(""));

		// Fetched by the stored TVDB id through getDefaultZip, unlike importSeries, which uses
		// getSeriesZip with the selected id.
		ShowBundle introBundle = getDatabase().getDefaultZip(s.getTheTVDBId());

		selected = introBundle.getSeriesData().getSeries().get(0);

		series = s;

		populateSeries(series);

		saveEpisodes(listener, introBundle, series);

		fireActionListeners();
	}

	/**
	 * Notifies the action listeners.
	 */
	private void fireActionListeners() {
		// The event id is 0, the command is a resource string, and the source is this controller.
		ActionEvent ae = new ActionEvent(this, 0, StringResources.getString(""));

		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ActionListener listener = (ActionListener) iterator.next();
			listener.actionPerformed(ae);
			
		}
	}

	/**
	 * Creates and saves the episodes for this series.
	 * 
	 * @param listener
	 * @param bundle
	 * @param series
	 * @throws ApiException
	 */
	private void saveEpisodes(EpisodeProgressListener listener, ShowBundle bundle, Series series) throws ApiException {

		// Fails with IllegalArgumentException when selected is null, even though the loop below
		// reads only the bundle.
		Validate.notNull(getSelected(), StringResources.getString(""));

		List<Episode> imported = new ArrayList<Episode>();
		// Total used for progress; with 40 episodes the listener sees indexes 1 through 40,
		// because the index is the list size after each add.
		int tot = bundle.getSeriesData().getEpisodes().size();

		for (Iterator<EpisodeInfo> iterator = bundle.getSeriesData().getEpisodes().iterator(); iterator.hasNext();) {
			EpisodeInfo item = iterator.next();

			// Checked before each episode; episodes saved before cancellation stay saved, so a
			// cancelled run leaves a partial set.
			if (cancelToken.isCancelled())
				break;

			// Looks the episode up by TVDB id so a repeated import updates the stored row instead
			// of adding a duplicate.
			Episode episode = NewsGroupDao.getEpisodeForTVDBID(item.getEpisodeId());

			if (episode == null) {
				episode = new Episode();
			}

			copyEpisodeFields(series, episode, item);
			imported.add(episode);

			if (listener != null) {
				// Progress is reported before the save, so the listener sees the episode even if
				// saving it then fails.
				listener.onProgress(episode, imported.size(), tot);
			}

			NewsGroupDao.save(episode);
			LOG.info(StringResources.getString("") + episode);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nntp.search.ui.SeriesController#addPropertyChangeListener(java.beans.
	 * PropertyChangeListener)
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	/**
	 * Populates the given series with information from the currently selected
	 * series.
	 * 
	 * @param series
	 *            The series to save.
	 * @throws ApiException
	 */
	private void populateSeries(Series series) throws ApiException {
		// Every field comes from selected, so callers must assign it from the fetched bundle
		// first; a null selected throws NullPointerException.
		series.setSummary(selected.getOverview());
		series.setName(selected.getName());

		try {
			// A banner problem does not stop saving the series; a null banner path or an
			// unreadable image leaves a null banner.
			series.setBannerImage(downloadImage(selected.getBanner()));
		} catch (IOException ex) {
			LOG.error(StringResources.getString(""), ex);
		}

		series.setTheTVDBId(selected.getId());
		series.setAirsDayOftheWeek(selected.getAirDay());
		series.setAirsTime(selected.getAirsTime());
		series.setFirstAired(selected.getFirstAired());
		series.setRating(selected.getRating());
		series.setStatus(selected.getStatus());
		series.setLastUpdted(selected.getLastUpdated());
		// The category from settings overwrites the stored one on every import and refresh.
		series.setNzbMatrixCategory(SettingsHolder.getSettings().getCategory());

		// The server type is only set for unsaved series, so an existing series keeps its server
		// type across refreshes.
		if (series.getId() == null) {
			series.setNzbServerType(SettingsHolder.getSettings().getServerType());
		}

		NewsGroupDao.saveSeries(series);
	}

	/**
	 * Gets the filter to search by.
	 * 
	 * @return the filter
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * Downloads the image for the given URL.
	 * 
	 * @param imgUrl
	 * @return
	 * @throws ApiException
	 */
	private BufferedImage downloadImage(String imgUrl) throws ApiException {
		// No banner path means no image and no network call.
		if (imgUrl == null)
			return null;

		URL url = null;
		BufferedImage img = null;
		try {
			// A malformed URL is logged and yields null rather than failing the import.
			url = getDatabase().getBannerUrl(imgUrl);
		} catch (MalformedURLException ex) {
			LOG.error(StringResources.getString(""), ex);
			return null;
		}
		try {
			// download the image!

			img = ImageIO.read(url);

		} catch (IOException ex) {
			// Read failures are logged and give null; ImageIO.read itself also returns null when
			// no image reader accepts the data.
			LOG.info(StringResources.getString(""), ex);
			return null;
		}
		return img;
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	/**
	 * Reloads each stored series in turn through loadSeries without progress reporting, then
	 * stamps the last update time; an ApiException from any series ends the loop and skips the
	 * stamp.
	 */
	private void refreshAll() throws ApiException {
		for (Iterator<Series> iterator = NewsGroupDao.getAllSeries().iterator(); iterator.hasNext();) {
			Series s = null;
			s = iterator.next();

			loadSeries(s, null);

		}
		SettingsHolder.getSettings().setLastUpdate(new Date());
	}

	// ---------------------------------
	// Constructors
	// ---------------------------------

	/**
	 * Instantiates a new series controller impl.
	 * 
	 * @param cancelToken
	 */
	protected SeriesControllerImpl(CancelToken cancelToken) {
		// saveEpisodes and refresh call this token without a null check, so it must not be null.
		this.cancelToken = cancelToken;
	}

	/**
	 * 
	 * Gets the series last imported or loaded.
	 * 
	 * @return the series
	 */
	public Series getSeries() {
		return series;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelected(SeriesInfo newSelected) {
		SeriesInfo old = getSelected();
		this.selected = newSelected;
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null.
		changes.firePropertyChange(StringResources.getString(""), old, getSelected());
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() throws ApiException {
		// Whole days since the last update, truncated by integer division: 29.9 days gives 29 and
		// takes the incremental path, while 30 days gives 30 and reloads everything; a stored last
		// update time is required.
		long days = (Calendar.getInstance().getTimeInMillis() - SettingsHolder.getSettings().getLastUpdate().getTime()) / DateUtils.MILLIS_PER_DAY;

		LOG.info(StringResources.getString("") + days);

		if (days >= 30) {
			LOG.info(StringResources.getString(""));
			refreshAll();
			return;
		}

		Date lastUpdate = SettingsHolder.getSettings().getLastUpdate();
		LOG.info(StringResources.getString("") + lastUpdate);
		// Only items changed since lastUpdate are fetched, each as a pair of type and id.
		List<KeyPair> newItems = getDatabase().getUpdates(lastUpdate);
		LOG.info(newItems.size() + StringResources.getString(""));
		// Captured before processing, so changes that arrive during this run fall after the new
		// stamp and are fetched next time.
		Date now = new Date();
		boolean cancelled = false;

		for (Iterator iterator = newItems.iterator(); iterator.hasNext();) {
			KeyPair keyPair = (KeyPair) iterator.next();

			// Should we terminate?
			if (cancelled = cancelToken.isCancelled())
				break;

			if (keyPair.getType() == KeyType.Series) {
				LOG.debug(StringResources.getString("") + keyPair.getId());
				// is this series?
				Series series = null;
				// Only series already stored locally are updated; changes to other series are
				// ignored.
				if ((series = NewsGroupDao.getSeriesForTVDBID(keyPair.getId())) != null) {
					LOG.info(StringResources.getString("") + series.getName());
					// download show bundle ...
					ShowBundle introBundle = null;
					try {
						introBundle = getDatabase().getSeriesZip(keyPair.getId(), StringResources.getString(""));
					} catch (ApiException ex) {
						// Unexpected error.
						LOG.error(StringResources.getString(""), ex);
						// A failed bundle download skips only this series, and the loop goes on
						// with the next pair.
						continue;
					}
					// Reassigned for each series because populateSeries reads it; this also
					// changes what getSelected returns afterwards.
					selected = introBundle.getSeriesData().getSeries().get(0);

					populateSeries(series);

					// Episodes are saved without a progress listener, but saveEpisodes still polls
					// the cancel token.
					saveEpisodes(null, introBundle, series);
				}
			} else if (keyPair.getType() == KeyType.Episode) {
				// is stored?
				LOG.debug(StringResources.getString("") + keyPair.getId());
				// Only episodes already in the database are refreshed here.
				if (NewsGroupDao.isEpisodeExist(keyPair.getId())) {
					Episode episode = NewsGroupDao.getEpisodeForTVDBID(keyPair.getId());
					LOG.info(StringResources.getString("") + episode);

					// Fetches the single episode record; the second argument is a resource string
					// passed through to the API.
					EpisodeInfo item = getDatabase().getEpisodeByLanguage(keyPair.getId(), StringResources.getString(""));

					// Keeps the episode's current series link while copying the new fields over
					// it.
					this.copyEpisodeFields(episode.getSeries(), episode, item);
					NewsGroupDao.save(episode);
					LOG.info(StringResources.getString(""));
				}
			}
		}

		// The stamp is only advanced after an uncancelled run, so a cancelled refresh fetches the
		// same updates again next time.
		if (!cancelled) {
			LOG.info(StringResources.getString(""));
			// A following check reads the date back from settings and throws
			// IllegalArgumentException if it differs.
			SettingsHolder.getSettings().setLastUpdate(now);
			// end with setting the last update to now
			Validate.isTrue(now.equals(SettingsHolder.getSettings().getLastUpdate()), StringResources.getString(""));
		} else {
			LOG.info(StringResources.getString(""));
		}
	}

	public SeriesData getDetails() throws ApiException {
		// A null or empty filter throws IllegalArgumentException before any search is sent.
		Validate.notEmpty(getFilter(), StringResources.getString(""));

		return getDatabase().searchSeries(getFilter());
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFilter(String filter) {
		String old = getFilter();
		this.filter = filter;
		changes.firePropertyChange(StringResources.getString(""), old, getFilter());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws ApiException
	 */
	public SeriesApi getDatabase() throws ApiException {
		// Created on first use and reused for every later call.
		if (database == null) {
			database = ApiFactory.create();
		}
		return database;
	}

	/**
	 * Set lazily by getDatabase; go through that method rather than reading this field.
	 */
	private SeriesApi database = null;

}
