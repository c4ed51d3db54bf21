/*
 * Keeps the in-memory catalog of series entries, sorted by case-insensitive name, together with
 * the currently selected series and season. reload clears the set, and a SwingWorker fetches every
 * series from the DAO off the event thread, then adds them and notifies action listeners. Searches
 * started through startSearch add their result the same way. Action listeners hear about changes
 * to the set, property-change listeners hear about selection changes, and the season and episode
 * queries go to the DAO for the selected series.
 */
package nntp.banner.model;

import com.galrelio.events.Dialogs;
import com.galrelio.tvdb.ApiException;
import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;
import nntp.search.ui.CancelToken;
import nntp.search.ui.SeriesController;
import nntp.search.ui.SeriesFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

class SeriesCatalogImpl implements SeriesCatalog {

	private List<ActionListener> actionListeners;
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);
	private static final Logger logger = LoggerFactory
			.getLogger(SeriesEntryImpl.class);
	private SeriesEntry selected = null;
	/**
	 * -1 means no season has been chosen. setSelected resets it to -1, and
	 * setAllEpisodesDownloaded refuses it.
	 */
	private int selectedSeason = -1;

	class LoadSeriesWorker extends SwingWorker<List<Series>, Void> {

		public LoadSeriesWorker() {
			super();
		}

		@Override
		protected List<Series> doInBackground() throws Exception {
			return NewsGroupDao.getAllSeries();
		}

		/**
		 * Runs on the event thread, so it can update the set and fire listeners without locking.
		 * On failure nothing is added and no listeners are fired; only an execution failure also
		 * shows an error dialog.
		 */
		protected void done() {
			List<Series> newSeries = null;
			try {

				newSeries = get();

			} catch (InterruptedException e) {
				logger.error(StringDecoder.decode(""), e);
				return;
			} catch (ExecutionException e) {
				logger.error(StringDecoder.decode(""), e);
				Dialogs.showError(e);
				return;
			}

			for (Series current : newSeries) {
				SeriesCatalogImpl.this.series
						.add(new SeriesEntryImpl(current));
			}

			fireActionListeners();
		}

	}

	/**
	 * Ordered by SeriesEntry's compareTo, which compares lowercased names. Two entries whose names
	 * differ only in case therefore count as one, and the second add is dropped.
	 */
	private final TreeSet<SeriesEntry> series;

	public SeriesCatalogImpl() {

		this.series = new TreeSet<SeriesEntry>();

		// Copy-on-write, so a listener may add or remove listeners while an event is being
		// delivered without breaking the iteration.
		this.actionListeners = new CopyOnWriteArrayList<ActionListener>();

		// Must come last: the worker's done step writes to the set and reads the listener list,
		// and both are assigned above.
		reload();
	}

	@Override
	public boolean containsSeriesName(String seriesName) {
		Iterator<SeriesEntry> iter = this.series.iterator();
		while (iter.hasNext()) {
			// Ignores case, unlike findSeriesByName, which needs an exact match.
			if (iter.next().getName().toLowerCase()
					.equals(seriesName.toLowerCase())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void removeActionListener(ActionListener listener) {
		this.actionListeners.remove(listener);
	}

	@Override
	public void addActionListener(ActionListener listener) {
		this.actionListeners.add(listener);
	}

	private void fireActionListeners() {

		ActionEvent event = new ActionEvent(this, 0, StringDecoder.decode(""));
		for (Iterator<ActionListener> iterator = SeriesCatalogImpl.this.actionListeners
				.iterator(); iterator.hasNext();) {
			iterator.next().actionPerformed(event);
		}
	}

	@Override
	public void clear() {
		logger.info(StringDecoder.decode(""));

		this.series.clear();
	}

	@Override
	public void reload() {
		// Clearing first leaves the set empty while the worker runs, until done adds the freshly
		// loaded entries.
		this.series.clear();
		new LoadSeriesWorker().execute();
	}

	@Override
	public SeriesController startSearch() throws IOException, ApiException {
		SeriesController controller = null;

		// The token never reports cancellation, so searches started here cannot be stopped through
		// it.
		controller = SeriesFactory.createController(new CancelToken() {

			@Override
			public boolean isCancelled() {
				return false;
			}
		});

		// When the controller fires, the series it found is wrapped and added, then catalog
		// listeners are told; a series already present by name is not added twice.
		controller.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SeriesController sender = (SeriesController) e.getSource();
				Series newSeries = sender.getSeries();
				SeriesCatalogImpl.this.series
						.add(new SeriesEntryImpl(newSeries));
				fireActionListeners();
			}
		});

		return controller;
	}

	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		this.changeSupport.addPropertyChangeListener(l);
	}

	@Override
	public boolean removeSeries(SeriesEntry seriesEntry) {

		// Throws IllegalArgumentException for entries not in the set before anything is deleted.
		// Otherwise the database record goes first, then the in-memory entry, then listeners are
		// fired.
		Validate.isTrue(this.series.contains(seriesEntry), StringDecoder
				.decode(""));

		NewsGroupDao.delete(seriesEntry.getSeries());

		boolean result = this.series.remove(seriesEntry);

		fireActionListeners();

		return result;
	}

	@Override
	public int getSelectedSeason() {
		return this.selectedSeason;
	}

	@Override
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		this.changeSupport.removePropertyChangeListener(l);
	}

	@Override
	public List<File> findFiles(final File rootPath) {
		logger.info(StringDecoder.decode("")
				+ rootPath.getPath());
		List<File> files = new ArrayList<File>();
		Iterator<SeriesEntry> iter = this.series.iterator();
		// Each entry whose matchesFile accepts the file contributes its destination folder. With
		// two matching entries the list holds two folders, and with none it is empty.
		while (iter.hasNext()) {
			SeriesEntry model = iter.next();
			logger.debug(StringDecoder.decode("") + model);
			if (model.matchesFile(rootPath)) {
				logger.info(StringDecoder.decode("")
						+ rootPath.getName());
				files.add(model.getDestination());
			}
		}
		return files;
	}

	@Override
	public void setAllEpisodesDownloaded(boolean isDownloaded) {

		Validate.notNull(this.selected, StringDecoder.decode(""));
		// Both checks run before the DAO call, so a series selected without a chosen season gets
		// IllegalArgumentException here.
		Validate.isTrue(getSelectedSeason() >= 0, StringDecoder
				.decode(""));

		NewsGroupDao.setAllEpisodesInSeasonToDownloaded(this.selected
				.getSeries(), getSelectedSeason(), isDownloaded);

	}

	@Override
	public List<Integer> getSeasonNumbers() {
		Validate.notNull(getSelected(), StringDecoder
				.decode(""));
		return NewsGroupDao.getSeasonNumbersForSeries(getSelected()
				.getSeries());
	}

	@Override
	public void setSelected(SeriesEntry series) {

		SeriesEntry oldValue = getSelected();
		// The season is reset without its own property event. Only the selection event is fired,
		// and PropertyChangeSupport skips it when old and new are equal and non-null.
		this.selectedSeason = -1;
		this.selected = series;
		logger.info(StringDecoder.decode("") + this.selected);
		this.changeSupport.firePropertyChange(StringDecoder.decode(""),
				oldValue, getSelected());
	}

	@Override
	public SeriesEntry findSeriesByName(String seriesName) {
		SeriesEntry foundEntry = null;
		Iterator<SeriesEntry> iter = this.series.iterator();
		while (iter.hasNext()) {

			SeriesEntry currentEntry = iter.next();

			if (currentEntry.getName().equals(seriesName)) {
				foundEntry = currentEntry;
				break;
			}
		}
		return foundEntry;
	}

	@Override
	public SeriesEntry getSelected() {
		return this.selected;
	}

	@Override
	public SeriesEntry[] getAllSeries() {
		return this.series.toArray(new SeriesEntry[] {});
	}

	@Override
	public List<Episode> getEpisodesForSeason(Integer season) {
		Validate.notNull(getSelected(), StringDecoder
				.decode(""));

		logger.info(StringDecoder.decode("")
				+ season
				+ StringDecoder.decode("") + getSelected().getSeries());

		return NewsGroupDao.getAllEpisodesForSeriesSeasonOrderByDate(
				getSelected().getSeries(), season);
	}

	@Override
	public void save() throws IOException {
		List<Series> newList = new ArrayList<Series>();

		Iterator<SeriesEntry> iterator = SeriesCatalogImpl.this.series
				.iterator();

		for (; iterator.hasNext();) {
			SeriesEntry currentEntry = iterator.next();
			newList.add(currentEntry.getSeries());
		}

		NewsGroupDao.saveAll(newList);
	}

	@Override
	public void setSelectedSeason(int season) {

		int oldValue = getSelectedSeason();

		this.selectedSeason = season;

		this.changeSupport.firePropertyChange(StringDecoder.decode(""),
				oldValue, getSelectedSeason());

	}

	@Override
	public int getSeriesCount() {
		return this.series.size();
	}
}
