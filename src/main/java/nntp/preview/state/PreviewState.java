package nntp.preview.state;

import com.galrelio.tvdb.model.SeriesInfo;

import java.beans.PropertyChangeListener;

import unnamed.StringResources;

/**
 * Preview state model
 */
public interface PreviewState
{
    static final String SERIES_PROPERTY=StringResources.get("");

    /**
     * Set preview series
     */
    void setSeries(SeriesInfo series);

    /**
     * @return preview series or null
     */
    SeriesInfo getSeries();

    void addListener(PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);

}
