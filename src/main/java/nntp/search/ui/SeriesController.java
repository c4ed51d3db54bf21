package nntp.search.ui;

import com.galrelio.newsgroupdb.Series;
import com.galrelio.tvdb.ApiException;
import com.galrelio.tvdb.SeriesApi;
import com.galrelio.tvdb.model.SeriesData;
import com.galrelio.tvdb.model.SeriesInfo;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import unnamed.StringResources;

public interface SeriesController {

	String PRIMARY_TEXT = StringResources.getString("");
	String SECONDARY_TEXT = StringResources.getString("");

	/**
	 * Removes the specified action listener.
	 * 
	 * @param listener
	 */
	void removeActionListener(ActionListener listener);

	/**
	 * Adds an action listeners.
	 * 
	 * @param listener
	 *            the listener
	 */
	void addActionListener(ActionListener listener);

	/**
	 * 
	 * Gets the filter to search by.
	 * 
	 * @return the filter
	 */
	String getFilter();

	/**
	 * Sets the selected series.
	 * 
	 * @param newSelected
	 *            The series to set.
	 */
	void setSelected(SeriesInfo newSelected);

	/**
	 * Makes sure the information is up to date for existing series data.
	 * 
	 * @throws ApiException
	 *             the api exception
	 */
	void refresh() throws ApiException;

	/**
	 * Gets the api for the database.
	 * 
	 * @return the database
	 */
	SeriesApi getDatabase() throws ApiException;

	/**
	 * Adds the specified property change listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Gets the detailed information for the selected series.
	 * 
	 * @return the details
	 */
	SeriesData getDetails() throws ApiException;

	/**
	 * Sets the filter to search by.
	 * 
	 * @param filter
	 */
	void setFilter(String filter);

	/**
	 * Loads the episodes for the given series.
	 * 
	 * @param series
	 * @throws ApiException
	 */
	void loadSeries(Series series, EpisodeProgressListener pListener) throws ApiException;

	/**
	 * Gets the series last imported or loaded.
	 * 
	 * @return the series
	 */
	Series getSeries();

	/**
	 * Imports the selected series in the application. This creates the series.
	 * 
	 * @throws ApiException
	 *             If an error occurred while loading from server.
	 */
	void importSeries(EpisodeProgressListener listener) throws ApiException;

	/**
	 * Gets the selected series.
	 * 
	 * @return the selected
	 */
	SeriesInfo getSelected();

	/**
	 * Removes the specified property change listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	void removePropertyChangeListener(PropertyChangeListener listener);
}
