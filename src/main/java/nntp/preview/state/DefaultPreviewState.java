/*
 * Holds the single series being previewed and notifies listeners through a PropertyChangeSupport
 * each time setSeries changes it. The series starts as null. PreviewPresenter listens here and
 * fetches the full series after each change.
 */
package nntp.preview.state;

import com.galrelio.tvdb.model.SeriesInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Default preview state model
 */
class DefaultPreviewState implements PreviewState
{
    private SeriesInfo series = null;

    private static final Logger LOG = LoggerFactory
            .getLogger(DefaultPreviewState.class);

    /**
     * PropertyChangeSupport fires nothing when the old and new values are equal and non-null, so
     * setting an equal series again starts no new fetch.
     */
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    @Override
    public synchronized void addListener(PropertyChangeListener listener)
    {
        LOG.debug(StringResources.get("")
                + listener);
        // Listeners are notified on the thread that calls setSeries.
        changes.addPropertyChangeListener(listener);
    }

    @Override
    public synchronized void removeListener(PropertyChangeListener listener)
    {
        LOG.debug(StringResources.get("")
                + listener);
        changes.removePropertyChangeListener(listener);
    }

    @Override
    public SeriesInfo getSeries()
    {
        return series;
    }

    public DefaultPreviewState()
    {
    }

    @Override
    public void setSeries(SeriesInfo newSeries)
    {
        LOG.info(StringResources.get("") + newSeries);

        SeriesInfo oldSeries = getSeries();
        series = newSeries;
        // Old and new values are read around the assignment, so listeners get both; reading
        // getSeries() after the event returns the new series.
        changes.firePropertyChange(StringResources.get(""), oldSeries, getSeries());
    }

}
