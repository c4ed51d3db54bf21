package nntp.search;

import com.galrelio.events.PropertyChangeSource;
import com.galrelio.newsgroupdb.InvalidPostStringException;
import com.galrelio.newsgroupdb.dao.NewsGroupQueryModel;
import com.xerox.amazonws.sdb.SDBException;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.text.ParseException;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * The state of a newsgroup search: the groups, the active group, the search string,
 * the page of results and the selected rows, and the NZB file last downloaded.
 */
public interface ArticleModel extends NewsGroupQueryModel, PropertyChangeSource {

	void setActiveGroup(String group) throws SDBException;

	void setSelectedPage(int page) throws SDBException;

	void setSearchString(String searchString) throws SDBException;

	void setTableModel(TableModel model);

	NzbTableModel getTableModel();

	void setGroups(List<String> groups);

	List<String> getGroups();

	/**
	 * Loads the groups in the background.
	 */
	void loadGroups();

	/**
	 * Downloads the NZB files of the selected rows.
	 */
	void downloadSelected() throws SocketException, IOException, InvalidPostStringException, ParseException;

	File getFile();

	void setFile(File file);

	int[] getSelectedIndices();

	void setSelectedIndices(int[] indices);

	String getPageToken();

	boolean isReady();
}
