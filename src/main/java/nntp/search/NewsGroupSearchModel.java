/*
 * Keeps the state of one newsgroup search and runs its queries against SimpleDBStore, and reports
 * each state change to listeners as a property change event. Changing the active group or the
 * search string clears the stored page tokens and sets the page back to 1. Setting the page always
 * runs search(), which replaces the table model with that page's results and stores the token for
 * the next page. The group list loads in the background through a SwingWorker. downloadSelected()
 * fetches the rows chosen in the table and publishes the last existing file through the file
 * property.
 */
package nntp.search;

import com.galrelio.events.Dialogs;
import com.galrelio.newsgroupdb.InvalidPostStringException;
import com.galrelio.newsgroupdb.NZBItem;
import com.galrelio.newsgroupdb.dao.NZBQueryResult;
import com.galrelio.newsgroupdb.dao.NewsGroupQueryModel;
import com.galrelio.simpledbcache.SimpleDBStore;
import com.xerox.amazonws.sdb.SDBException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import nntp.config.SettingsHolder;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Holds the state of a newsgroup search and runs its queries
 */
class NewsGroupSearchModel implements NewsGroupQueryModel, ArticleModel {

	private NzbTableModel tableModel;
	private File file;

	/**
	 * Created in the constructor before any setter runs, because every setter fires its event
	 * through it.
	 */
	private PropertyChangeSupport changeSupport;

	private final static Logger logger = LoggerFactory.getLogger(NewsGroupSearchModel.class);

	private String activeGroup = null;

	private int selectedPage;

	private String searchString;

	private List<String> groups;

	private int[] selectedIndices;

	private List<String> pageTokens;

	@Override
	public String getActiveGroup() {
		return activeGroup;
	}

	@Override
	public void setActiveGroup(final String newValue) throws SDBException {

		logger.info(StringResources.get(""));

		final String oldValue = getActiveGroup();
		activeGroup = newValue;
		changeSupport.firePropertyChange(StringResources.get(""), oldValue, getActiveGroup());

		// Stores the chosen group in the shared settings as well as in this model.
		SettingsHolder.getSettings().setNewsgroup(getActiveGroup());

		// Changing the group runs a new page-1 query, so this call can throw SDBException.
		resetPages();

	}

	@Override
	public String getSearchString() {
		return searchString;
	}

	@Override
	public void setSelectedPage(final int newValue) throws SDBException {

		Validate.isTrue(newValue > 0, StringResources.get(""));

		logger.debug(StringResources.get("") + newValue);

		final int oldValue = getSelectedPage();
		// PropertyChangeSupport sends no event when the old and new values are equal and not null,
		// so setSelectedPage(1) on page 1 fires nothing but still runs the query below.
		selectedPage = newValue;
		changeSupport.firePropertyChange(StringResources.get(""), oldValue, getSelectedPage());

		search();
	}

	@Override
	public synchronized void removePropertyChangeListener(final PropertyChangeListener listener) {
		logger.debug(StringResources.get("") + listener);
		changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void setTableModel(final TableModel newModel) {

		if (newModel != null) {
			logger.info(String.format(StringResources.get(""), newModel, newModel.getRowCount()));
		} else {
			logger.info(StringResources.get(""));
		}
		final TableModel oldValue = getTableModel();
		// Only NzbTableModel instances are accepted: any other non-null TableModel causes a
		// ClassCastException here.
		tableModel = (NzbTableModel) newModel;
		changeSupport.firePropertyChange(StringResources.get(""), oldValue, getTableModel());
	}

	@Override
	public void setGroups(final List<String> newValue) {
		final List<String> oldValue = getGroups();
		groups = newValue;

		changeSupport.firePropertyChange(StringResources.get(""), oldValue, getGroups());
	}

	@Override
	public int getSelectedPage() {
		return selectedPage;
	}

	@Override
	public void downloadSelected() throws SocketException, IOException,
			InvalidPostStringException, ParseException {

		// A selection that is null or empty is only logged, and nothing is downloaded.
		if (getSelectedIndices() == null) {
			logger.debug(StringResources.get(""));
			return;
		}
		if (getSelectedIndices().length == 0) {
			logger.debug(StringResources.get(""));
			return;
		}

		final NzbTableModel model = getTableModel();

		File file = null;

		int downloadLimit = 0;

		for (final int row : getSelectedIndices()) {
			final NZBItem item = model.getItem(row);

			file = null;

			try {
				// If one row fails, the error is shown and the loop ends, so the rows after it are
				// never tried.
				file = new NzbDownloader(item).download();
			} catch (final Exception ex) {
				logger.error(StringResources.get(""), ex);
				Dialogs.showError(StringResources.get(""));
				return;
			}

			if (file == null) {
				logger.warn(StringResources.get(""));
			} else {
				if (file.exists()) {
					// Each existing file replaces the one before, so after the loop the file
					// property holds the last file that was downloaded.
					setFile(file);
				} else {
					logger.warn(StringResources.get("") + file.getPath());
				}
			}

			/*
			 * At most five downloads per call
			 */
			++downloadLimit;

			if (downloadLimit >= 5) {
				break;
			}

		}
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public int[] getSelectedIndices() {
		return selectedIndices;
	}

	@Override
	public String getPageToken() {

		// pageTokens[0] is the next token returned by the page-1 query, so page 2 uses index 0. On
		// page 1 the index is -1, so the catch block returns the resource string instead of a
		// token.
		final int index = getSelectedPage() - 2;
		try {
			return pageTokens.get(index);
		} catch (final IndexOutOfBoundsException ex) {
			return StringResources.get("");
		}
	}

	@Override
	public void setFile(final File newValue) {
		final File oldValue = getFile();
		file = newValue;

		changeSupport.firePropertyChange(StringResources.get(""), oldValue, getFile());
	}

	@Override
	public void setSelectedIndices(final int[] newValue) {
		final int[] oldValue = selectedIndices;
		selectedIndices = newValue;

		changeSupport.firePropertyChange(StringResources.get(""), oldValue, getSelectedIndices());

	}

	@Override
	public NzbTableModel getTableModel() {
		return tableModel;
	}

	private void search() throws SDBException {

		logger.info(String.format(StringResources.get(""), getActiveGroup(), getSearchString()));

		// Reads the group, search string and page token at the moment of the call. This method
		// runs on the caller's thread and does not use a SwingWorker.
		final NZBQueryResult result = SimpleDBStore.search(getActiveGroup(), getSearchString(),
				getPageToken());

		final NzbTableModel model = new NzbTableModel(Collections.unmodifiableList(result
				.getNzbItems()));
		setTableModel(model);
		// Appends the token for the page after this one, so the token list grows by one with every
		// query.
		addPageToken(result.getNextToken());

	}

	public NewsGroupSearchModel() {
		file = null;
		groups = null;
		tableModel = null;
		changeSupport = new PropertyChangeSupport(this);
		searchString = StringResources.get("");
		// Pages start at 1, which matches the positive-value check in setSelectedPage.
		selectedPage = 1;
		selectedIndices = null;
		pageTokens = new ArrayList<String>();

		final List<NZBItem> emptyList = Collections.emptyList();

		// Starts with an empty table so that getTableModel() is not null before the first query.
		setTableModel(new NzbTableModel(emptyList));
	}

	@Override
	public void loadGroups() {

		/*
		 * Load asynchronously
		 */
		new SwingWorker<List<String>, Void>() {

			@Override
			protected void done() {
				try {
					// done() runs on the Swing event thread, so listeners of the groups property
					// receive the event on that thread.
					setGroups(get());
				} catch (final ExecutionException ex) {
					// get() wraps a failure from doInBackground in ExecutionException, so the
					// cause is what gets logged and shown.
					logger.error(StringResources.get(""), ex.getCause());
					Dialogs.showException(ex.getCause());
				} catch (final InterruptedException ex) {
					logger.error(StringResources.get(""), ex);
				}
			}

			@Override
			protected List<String> doInBackground() throws Exception {

				// Runs off the event thread so that listing the domains does not block the UI.
				return SimpleDBStore.listDomains();
			}
		}.execute();

	}

	@Override
	public List<String> getGroups() {
		return groups;
	}

	private void resetPages() throws SDBException {
		pageTokens.clear();
		// Sets the page back to 1, which runs the query, even when the page is already 1.
		setSelectedPage(1);
	}

	public void addPageToken(final String token) {
		pageTokens.add(token);
	}

	@Override
	public synchronized void addPropertyChangeListener(final PropertyChangeListener listener) {
		Validate.notNull(listener, StringResources.get(""));
		logger.info(StringResources.get("") + listener);
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void setSearchString(final String newValue) throws SDBException {

		logger.info(StringResources.get("") + newValue);

		// No change event is fired for the search string itself. The new results reach listeners
		// through the table-model event that resetPages() causes.
		searchString = newValue;

		resetPages();
	}
}
