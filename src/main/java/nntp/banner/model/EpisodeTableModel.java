/*
 * Presents a fixed list of episodes as a four-column table of number, name, first-aired date and
 * downloaded flag. Only the downloaded column is editable. Each edit is written to the episode and
 * saved through the DAO at once, so the table edits that flag directly.
 */
package nntp.banner.model;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import unnamed.StringDecoder;

class EpisodeTableModel extends AbstractTableModel {

	private final int firstAiredColumn = 2;

	private final int numberColumn = 0;
	private final int nameColumn = 1;
	private static final long serialVersionUID = -6472016359933989275L;
	private final int downloadedColumn = 3;

	private final List<Episode> episodes;

	public EpisodeTableModel(final List<Episode> episodes) {
		// Wraps rather than copies, so rows cannot be added or removed through this model, while
		// the caller's list still backs it.
		this.episodes = Collections.unmodifiableList(episodes);
	}

	/**
	 * The Date and Boolean classes let JTable choose its date renderer and checkbox editor; the
	 * episode number is returned as text, so the table treats it as a string.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == this.firstAiredColumn) {
			return Date.class;
		} else if (columnIndex == this.downloadedColumn) {
			return Boolean.class;
		} else {
			return String.class;
		}
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case numberColumn:
			return StringDecoder.decode("");
		case nameColumn:
			return StringDecoder.decode("");
		case firstAiredColumn:
			return StringDecoder.decode("");
		case downloadedColumn:
			return StringDecoder.decode("");
		default:
			return StringDecoder.decode("");
		}
	}

	@Override
	public int getRowCount() {
		return this.episodes.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Episode episode = this.episodes.get(rowIndex);
		switch (columnIndex) {
		case numberColumn:
			return Integer.toString(episode.getEpisodeNumber());
		case nameColumn:
			return episode.getEpisodeName();
		case firstAiredColumn:
			return episode.getFirstAired();
		case downloadedColumn:
			return episode.isDownloaded();
		default:
			return StringDecoder.decode("");
		}

	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == this.downloadedColumn;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		if (columnIndex == this.downloadedColumn) {
			Episode episode = this.episodes.get(rowIndex);
			episode.setDownloaded((Boolean) aValue);
			NewsGroupDao.save(episode);
		}

	}
}
