package nntp.banner.model;

import com.galrelio.tvdb.ApiException;
import com.galrelio.newsgroupdb.Episode;
import nntp.search.ui.SeriesController;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.StringDecoder;

public interface SeriesCatalog {

	String emptyText = StringDecoder.decode("");
	String noSeriesText = StringDecoder.decode("");

	boolean containsSeriesName(final String seriesName);

	SeriesController startSearch() throws IOException, ApiException;

	/**
	 * @throws IllegalArgumentException
	 *             if the series isn't in the list
	 */
	boolean removeSeries(final SeriesEntry series);

	SeriesEntry findSeriesByName(String seriesName);

	void addActionListener(ActionListener listener);

	void removeActionListener(ActionListener listener);

	void reload();

	int getSeriesCount();

	void save() throws IOException;

	void setSelectedSeason(int season);

	SeriesEntry getSelected();

	/**
	 * Sets the selected series and resets the selected season.
	 * 
	 * @param selection
	 *            the new selected series
	 */
	void setSelected(SeriesEntry selection);

	int getSelectedSeason();

	/**
	 * @throws IllegalArgumentException
	 *             if no series are selected
	 */
	List<Integer> getSeasonNumbers();

	/**
	 * @throws IllegalArgumentException
	 *             if no series are selected
	 */
	List<Episode> getEpisodesForSeason(final Integer season);

	/**
	 * @throws IllegalArgumentException
	 *             if no series are selected, or if the currently
	 *             selected season is not explicitly set with
	 *             {@link #setSelectedSeason(int)}
	 */
	void setAllEpisodesDownloaded(boolean isDownloaded);

	void clear();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	SeriesEntry[] getAllSeries();

	List<File> findFiles(final File rootPath);

}
