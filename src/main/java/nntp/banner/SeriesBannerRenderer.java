/*
 * Draws each list cell as a centered banner for the cell's series, reusing this single label for
 * every cell as Swing renderers do. The first render of a series loads and scales its banner and
 * stores it in a map keyed by series, so later repaints only look it up. clearCache empties the
 * map so banners are rebuilt, for example after the list width changes.
 */
package nntp.banner;

import com.galrelio.newsgroupdb.Series;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import nntp.MainWindow.resources.Resources;
import nntp.banner.model.SeriesEntry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

/**
 * Renders series banners in a list, caching the scaled images per series.
 */
class SeriesBannerRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 2971914806317996325L;
	private final Border selectedBorder = new LineBorder(Color.lightGray, 2,
			true);
	private final ImageIcon fallbackIcon;
	/**
	 * Keyed by series. It holds the fallback icon for series whose banner is missing, but no entry
	 * for series whose load threw IOException, so those are retried on every render and shown
	 * without an icon meanwhile.
	 */
	private final Map<Series, ImageIcon> iconCache = new HashMap<Series, ImageIcon>();

	private static final Logger logger = LoggerFactory
			.getLogger(SeriesBannerRenderer.class);

	/**
	 * Shows the banner of the cell's series, loading and caching it on first
	 * use.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		Series series = ((SeriesEntry) value).getSeries();
		ImageIcon icon = null;

		if (logger.isTraceEnabled()) {
			logger.trace(StringDecoder.decode("") + series);
		}

		if (!this.iconCache.containsKey(series)) {
			try {

				logger.info(StringDecoder.decode("") + series + StringDecoder.decode(""));

				try {
					// Scales to the list's current width less 5 by 75 pixels; a list 405 wide
					// gives a 400 by 75 banner. That size stays in the cache until clearCache,
					// even if the list is resized.
					icon = new ImageIcon(series.getBannerImage()
							.getScaledInstance(list.getWidth() - 5, 75,
									Image.SCALE_SMOOTH));
				} catch (NullPointerException e) {
					logger.info(StringDecoder.decode("") + series
							+ StringDecoder.decode(""));
					icon = this.fallbackIcon;
				}

				this.iconCache.put(series, icon);

			} catch (IOException e) {
				logger.error(StringDecoder.decode("") + series, e);
			}
		}

		icon = this.iconCache.get(series);

		setIcon(icon);

		// The label is shared by all cells, so the border must be cleared for unselected cells or
		// the last selected cell's border would carry over.
		if (isSelected) {
			setBorder(selectedBorder);
		} else {
			setBorder(null);
		}

		return this;
	}

	/**
	 * Sets up the renderer.
	 */
	public SeriesBannerRenderer() {
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);

		this.fallbackIcon = Resources.loadIcon(StringDecoder.decode(""));
	}

	public void clearCache() {
		logger.info(StringDecoder.decode(""));

		this.iconCache.clear();
	}

}
