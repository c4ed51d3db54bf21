/*
 * Builds the series panel controller over a new catalog, whose constructor starts loading all
 * series in the background.
 */
package nntp.banner.model;

import com.galrelio.gui.utility.ValidityListener;

import java.io.IOException;

public class SeriesModelFactory {

	public static SeriesSelectionListener create(ConnectionState view,
			ValidityListener listener) throws IOException,
			ClassNotFoundException {
		return new SeriesPanelController(view, new SeriesCatalogImpl(),
				listener);
	}

	private SeriesModelFactory() {
		// no op
	}

}
