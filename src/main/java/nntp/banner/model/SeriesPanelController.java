/*
 * Connects a series panel view to a series catalog model and keeps the two in step. The
 * constructor builds Swing actions and listeners, hands them to the view, seeds the season, server
 * and interval models, then registers model listeners and sets which controls are enabled.
 * Selecting a series flows from the view list through selectionChanged to the catalog, whose
 * property events drive showSeries and reloadEpisodes. Per-series edits are saved through
 * NewsGroupDao.save, and app-wide toggles go to SettingsHolder settings. Episode loading, series
 * removal and refreshes run in SwingWorkers whose done methods update the view. dispose must be
 * the last call, because it nulls the view and model.
 */
package nntp.banner.model;

import com.galrelio.tvdb.ApiException;
import com.galrelio.events.DateFormatter;
import com.galrelio.events.DialogResult;
import com.galrelio.events.Dialogs;
import com.galrelio.gui.utility.ValidityListener;
import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.NZBServerType;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.ProgressMonitor;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import nntp.MainWindow.resources.Resources;

import nntp.series.dialog.names.NameListDialogs;
import nntp.folders.FolderDialog;
import nntp.settings.dialog.SettingsDialogs;
import nntp.config.AppSettings;
import nntp.config.SettingsHolder;
import nntp.search.ui.CancelToken;
import nntp.search.ui.EpisodeProgressListener;
import nntp.search.ui.SeriesController;
import nntp.search.ui.SeriesFactory;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Controls the series panel view ({@code ConnectionState}) and manages interaction with {@code SeriesCatalog}.
 * 
 * @see SeriesCatalog
 * @see ConnectionState
 */
class SeriesPanelController implements SeriesSelectionListener
{
	/**
	 * Set by addListeners so that its assertion catches a second registration pass; nothing else
	 * reads it.
	 */
	private boolean initialized;
	
	/**
	 * Held weakly so this controller does not keep the busy-state receiver alive; once it is
	 * collected, setBusy does nothing.
	 */
	private final WeakReference<ValidityListener> busyViewRef;
	private static final Logger logger = LoggerFactory.getLogger(SeriesPanelController.class);
	
	private Map<String,String>presetCache;
		
	private Action advancedAction,renameSeriesAction;
	
	/**
	 * Kept in a field so dispose can remove the same listener instance the constructor added.
	 */
	private ItemListener serverTypeListener;
	
	/**
	 * Listens to changes from the "use date" checkbox.
	 */
	private final ChangeListener useDateChangeListener = new UseDateChangeListener();
	
	/**
	 * Allows users to pick the series check time.
	 */
	private SpinnerNumberModel checkIntervalModel = null;

	/**
	 * Opens the series' destination folder.
	 */
	private Action destinationHyperlinkAction;

	private NameAction nameAction = new NameAction();

	private Action useDateIdentifierAction = new UseDateAsEpisodeIdentiferAction();

	private final Action rssSettingsAction;
	
	/**
	 * Kept as a field for the same reason as serverTypeListener: dispose removes this exact
	 * instance from the view.
	 */
	private ChangeListener checkIntervalListener;

	/**
	 * Kept as a typed field so updateActionStates can toggle it; the view receives it as its
	 * remove-series action.
	 */
	private RemoveEpisodeAction removeEpisodeAction = new RemoveEpisodeAction();

	private Action seriesDestinationAction;
	
	private SeriesCatalog model;

	private ConnectionState view;
	
	/**
	 * The order matters: every action and listener is created before it is handed to the view, and
	 * model is assigned before addListeners and updateActionStates, which both dereference it.
	 */
	protected SeriesPanelController(ConnectionState view, SeriesCatalog model, ValidityListener validityListener) throws IOException, ClassNotFoundException {		
		this.presetCache    = new Hashtable<String, String>();
		this.seriesDestinationAction  = new SeriesDestinationSelectionAction();
		this.view	= view;
		// Only the weak reference is stored, so the caller decides how long the busy receiver
		// lives.
		this.busyViewRef = new WeakReference<ValidityListener>(validityListener);		
		this.advancedAction = new AdvancedAction();
		this.renameSeriesAction = new RenameSeriesAction();
		this.serverTypeListener = new NZBServerTypeItemListener();
		this.rssSettingsAction = new RssSettingsAction();
		this.checkIntervalListener = new CheckIntervalListener();
		
		// Set up panel actions
		this.destinationHyperlinkAction = new DestinationHyperlinkAction();
		
		// dispose replaces each of these view actions, except the add-series one, with null.
		this.view.setLinkAction(destinationHyperlinkAction);
		this.view.setAddSeriesAction(new AddSeriesAction());
		this.view.setRemoveSeriesAction(this.removeEpisodeAction);
		this.view.setSelectAllAction(new SelectAllAction());
		this.view.setSelectNoneAction(new SelectNoneAction());
		this.view.setRefreshSeriesAction(new RefreshSeriesAction());
		this.view.addServerListener(this.serverTypeListener);
		this.view.setRefreshAllAction(new RefreshAllSeriesAction());
		this.view.setSeparateSeasonsAction(new SeparateSeasonsAction());
		this.view.setAutoRenameAction(new AutoRenameAction());
		this.view.setRssSettingsAction(this.rssSettingsAction);
		this.view.setRenameAction(this.renameSeriesAction);
		this.view.setSeriesDestinationAction(this.seriesDestinationAction);
		this.view.setAddRemoveDestinationsAction(new AddRemoveSeriesDestinationsAction());
		this.view.setDestinationAction(new DestinationAction());
		this.view.setUseDateIdentifierAction(this.useDateIdentifierAction);
		this.view.addUseDateListener(this.useDateChangeListener);
		
		// Empty out episode list
		this.view.setTableModel(this.createEmptyTableModel());
		// Starts empty; showSeries replaces it with the selected series' season numbers.
		view.setSeasonModel(new DefaultComboBoxModel());
		// The server combo lists every NZBServerType constant, in declaration order.
		this.view.setServerModel(new DefaultComboBoxModel(NZBServerType.values()));
		this.model = model;
		// The spinner starts at the saved check interval and is limited to 0 through 24 in steps
		// of 1. For example, a saved 6 lets the user step to 5 or 7. SpinnerNumberModel rejects a
		// saved value outside that range with IllegalArgumentException.
		this.checkIntervalModel = new SpinnerNumberModel(SettingsHolder.getSettings().getCheckInterval(), 0, 24, 1);		
		
		// Set up check interval
		this.view.setSpinnerModel(this.checkIntervalModel);
		this.view.addSpinnerListener(this.checkIntervalListener);
		// Forced off until a selection exists; updateActionStates below then sets it from the
		// model's actual selection.
		this.setHyperlinkEnabled(false);
		
		// Add listeners
		this.addListeners();		
		// Derives the initial enablement from whether the catalog already has a selected series.
		this.updateActionStates();
		// Clears any busy indication left over before construction finished.
		this.setBusy(false);
	}
	
	/**
	 * One boolean, "a series is selected", drives every per-series action and the view's controls
	 * together, so they can never disagree with each other.
	 */
	private void updateActionStates() {
		final boolean enabled = this.model.getSelected() != null; 
		
		this.setHyperlinkEnabled(enabled);
		this.setDestinationEnabled(enabled);
		this.removeEpisodeAction.setEnabled(enabled);
		this.nameAction.setEnabled(enabled);
		this.advancedAction.setEnabled(enabled);
		this.renameSeriesAction.setEnabled(enabled);
		this.view.setControlsEnabled(enabled);
		this.rssSettingsAction.setEnabled(enabled);
		this.useDateIdentifierAction.setEnabled(enabled);
	}
	
	/**
	 * Re-reads the selection from the model rather than taking a parameter, so it always shows
	 * what the catalog currently holds.
	 */
	private void refreshSeriesDetails() {
		final SeriesEntry seriesEntry = this.model.getSelected();
		this.showSeries(seriesEntry);
	}
	
	/**
	 * Fills every detail field from the entry, then rebuilds the season combo from the catalog and
	 * picks which season to select.
	 */
	private void showSeries(final SeriesEntry seriesEntry) {
		// With no entry the view keeps whatever it showed before; ModelListener clears the episode
		// table on its own.
		if (seriesEntry == null) {
			logger.debug(StringResources.get(""));
			return;
		}
				
		this.view.selectSeries(seriesEntry);
		this.view.setDestinationText(seriesEntry.getDestination().getPath());
		this.view.setSummary(seriesEntry.getSeries().getSummary());
		this.view.setAirsTime(StringResources.get("") + seriesEntry.getSeries().getAirsTime());
		this.view.setFirstAired(StringResources.get("") + DateFormatter.formatIso(seriesEntry.getSeries().getFirstAired()));
		this.view.setServerType(seriesEntry.getSeries().getNzbServerType());		
		this.view.setUseDateChecked(seriesEntry.getSeries().isUseDateAsEpisodeNumber());
		logger.debug(StringResources.get("") + seriesEntry.getSeries().isUseDateAsEpisodeNumber() + StringResources.get(""));
		this.view.setLinkText(seriesEntry.getDestination().getPath());

		// Refresh seasons
		final List<Integer> seasons = this.model.getSeasonNumbers();
		final DefaultComboBoxModel seasonModel = new DefaultComboBoxModel(seasons.toArray());		
		this.view.setSeasonModel(seasonModel);
		// -1 is the choice when the catalog has no season numbers.
		int season = -1;
		
		// A negative selected season means none was chosen yet, so the last number in the
		// catalog's list is used. With seasons [1, 2, 3] and selected season -1 the combo shows 3.
		// With selected season 2 it shows 2. With an empty list it gets -1.
		if(this.model.getSelectedSeason() < 0) {
			if(seasons.size() > 0) {
				season = seasons.get(seasons.size() - 1);
			}			
		} else {
			season = this.model.getSelectedSeason();
		}		
		this.view.setSelectedSeason(season);
	}
		
	/**
	 * Sets a new destination folder of {@code folder} for the series.
	 */
	private void setDestinationFolder(final File folder) {
		// These checks throw IllegalArgumentException before any state changes, so a missing or
		// non-directory folder leaves the series untouched. A series must also be selected,
		// because the next line dereferences the selection.
		Validate.notNull(folder, StringResources.get(""));
		Validate.isTrue(folder.exists(), StringResources.get(""));
		Validate.isTrue(folder.isDirectory(), StringResources.get(""));
	
		this.model.getSelected().setDestination(folder);
		// Persists the series object; without this the new destination would only exist in memory.
		NewsGroupDao.save(this.model.getSelected().getSeries()); 
		// Remembered as the default so the next directory chooser in
		// SeriesDestinationSelectionAction opens here.
		SettingsHolder.getSettings().setDefaultDestination(folder);
		this.refreshSeriesDetails();	
	}

	/**
	 * Refreshes the episode list.
	 */
	private void reloadEpisodes() {
		// Without a selected series there is nothing to load, and the table keeps its current
		// model.
		if(this.model.getSelected() == null) {
			return;
		}
		
		// The worker captures the season number now, so a season change made while it runs does
		// not alter this load.
		new GetEpisodesForSeasonWorker(this.model.getSelectedSeason()).execute();
	}

	
	/**
	 * Show dialog to add a series
	 */
	private void showAddSeriesDialog() {
		// If startSearch throws, the error is logged and shown, and controller is still null when
		// it reaches SeriesFactory.showDialog.
		SeriesController controller = null;
		
		try {
			controller = this.model.startSearch();
		} catch (IOException ex) {
			logger.error(StringResources.get(""));
			Dialogs.showError(ex);
		} catch (ApiException ex) {
			logger.error(StringResources.get(""), ex);
			Dialogs.showError(ex);
		}
		
		SeriesFactory.showDialog(this.view.getDialog(), controller);
	}
	
	/**
	 * Attempts to set the state of the UI to busy.
	 * This only happens while the busy view is still referenced.
	 * @param value New busy state.
	 */
	private void setBusy(boolean value) {
		// The referent is read once into a local, so it cannot be collected between the null check
		// and the call.
		ValidityListener listener;
		if((listener = this.busyViewRef.get()) != null) {
			listener.onValidityChanged(value);
		}
	}

	/**
	 * Adds all listeners for the series panel.
	 * Will assert that the method is only called once.
	 */
	private void addListeners() {
		// The assertion only runs with assertions enabled, but the flag is set either way.
		assert !this.initialized : StringResources.get("");
		this.initialized = true;
		
		// Property changes drive the detail and episode refresh in ModelListener. Plain action
		// events from the catalog only re-list all series in the view.
		this.model.addPropertyChangeListener(new ModelListener());
		this.model.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				view.setSeries(model.getAllSeries());
			}
		});
		
		// Handles series selection
		this.view.addSeriesListener(new SeasonSelectionListSelectionListener());
		// Fills the list once now, since the catalog's action listener only fires on later
		// changes.
		this.view.setSeries(this.model.getAllSeries());
		
		// Select the season chosen in the combo box.
		this.view.addSeasonActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				@SuppressWarnings("unchecked")
				Integer season = (Integer)((JComboBox)e.getSource()).getSelectedItem();
				
				// The combo's current item is passed straight to the catalog.
				model.setSelectedSeason(season);
				logger.info(StringResources.get("") + season);
			}
		});
	}

	@Override
	public void dispose() {
		logger.debug(StringResources.get(""));
		
		this.checkIntervalModel = null;
		this.view.removeServerListener(this.serverTypeListener);
		this.view.removeSpinnerListener(this.checkIntervalListener);
		this.view.removeUseDateListener(this.useDateChangeListener);
		this.view.setSelectAllAction(null);
		this.view.setSelectNoneAction(null);
		this.view.setRemoveSeriesAction(null);
		this.view.setRefreshAllAction(null);
		this.view.setRefreshSeriesAction(null);
		this.view.setRssSettingsAction(null);
		this.view.setLinkAction(null);
		this.view.setSeriesDestinationAction(null);
		this.view.setUseDateIdentifierAction(null);
		this.view.setDestinationAction(null);
		this.view.setAddRemoveDestinationsAction(null);
		this.view.setRenameAction(null);
		this.view.setSeparateSeasonsAction(null);
		this.view.setAutoRenameAction(null);
		// Reset comes after the actions are detached, so no action of this controller is attached
		// to the view while it resets.
		this.view.reset();
		
		this.presetCache.clear();
		this.presetCache = null;
		// From here on any method that touches view or model would find them null, so nothing may
		// run after dispose.
		this.view = null;
		this.model = null;
		
		logger.debug(StringResources.get(""));
	}
	
	/**
	 * Creates an empty episode table model.
	 * @return {@code TableModel} instance.
	 */
	private TableModel createEmptyTableModel() {
		// A zero-row table model, used to clear the episode table while a new selection loads.
		final List<Episode> episodes = Collections.emptyList();
		return new EpisodeTableModel(episodes);
	}
	
	private void setHyperlinkEnabled(boolean value) {
		this.destinationHyperlinkAction.setEnabled(value);
	}
	
	private void setDestinationEnabled(boolean value) {
		this.seriesDestinationAction.setEnabled(value);
	}

	@Override
	public void selectionChanged(SeriesEntry series) {
		logger.info(StringResources.get("") + series);
		this.model.setSelected(series);		
	}
	
	/**
	 * Refreshes a series' episode information and updates the episode list.
	 */
	private class RefreshSeriesAction extends AbstractAction {
		private static final long serialVersionUID = -2781926813106319089L;

		public RefreshSeriesAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), Resources.loadIcon(StringResources.get("")));
		}
		
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Busy is switched on here and switched off in RefreshSeriesWorker.done, whether or
			// not the refresh succeeds.
			setBusy(true);
			
			List<Series>series;
			series = new ArrayList<Series>();
			// Wraps the selected series in a one-element list, so the same worker serves both the
			// single and the refresh-all actions.
			series.add(model.getSelected().getSeries());
			
			new RefreshSeriesWorker(series).execute();
		}
	}
	
	/**
	 * Refreshes the episode information of all series.
	 */
	private class RefreshAllSeriesAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public RefreshAllSeriesAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), Resources.loadIcon(StringResources.get("")));
			super.putValue(StringResources.get(""), Resources.loadIcon(StringResources.get("")));
		}
		
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Any answer but Yes ends here, before the busy state is set.
			if(Dialogs.confirm(StringResources.get("")) != DialogResult.Yes) {
				return;
			}
			
			setBusy(true);
			// The list comes from the database rather than from the catalog.
			new RefreshSeriesWorker(NewsGroupDao.getAllSeries()).execute();
		}
	}

	
	/**
	 * Changes the current series' destination.
	 */
	private class PresetAction extends AbstractAction {
		private final File file;
		
		private static final long serialVersionUID = 1L;

		/**
		 * One instance exists per configured folder, built fresh by DestinationAction; its display
		 * value is the folder path.
		 */
		public PresetAction(final File file) {
			this.file = file;
			super.putValue(StringResources.get(""), file.getPath());
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			SettingsHolder.getSettings().setDefaultDestination(this.file);
			// The folder must still exist and be a directory, or setDestinationFolder throws.
			setDestinationFolder(this.file);
		}	
	}
	
	private class NameAction extends AbstractAction {
		private static final long serialVersionUID = 399676956905620760L;
		
		public NameAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			logger.info(StringResources.get(""));
		}		
	}

	private class NZBServerTypeItemListener implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent e) {
			@SuppressWarnings("unchecked")
			final JComboBox<NZBServerType> comboBox = (JComboBox<NZBServerType>)e.getSource();
			// A combo with no selection, for example while its model is being replaced, is
			// ignored.
			if(comboBox.getSelectedItem() == null) {
				return;
			}
			
			final NZBServerType serverType = (NZBServerType)comboBox.getSelectedItem(); 
			// The chosen type becomes the app-wide setting as well as the selected series' type.
			SettingsHolder.getSettings().setServerType(serverType);
			Validate.notNull(model.getSelected(), StringResources.get(""));
			Validate.notNull(model.getSelected().getSeries(), StringResources.get(""));
			Series series;
			
			// Only a real change is saved and redisplayed. When showSeries puts the same type back
			// on the view, any item event it causes finds the values equal and does not save
			// again.
			if((series = model.getSelected().getSeries()).getNzbServerType() != serverType) {
				series.setNzbServerType(serverType);
				NewsGroupDao.save(series);
				showSeries(model.getSelected());
			}
		}
	}

	/**
	 * Handles changes to backing {@code SeriesCatalog} instance.
	 */
	private class ModelListener implements PropertyChangeListener {
		/**
		 * The catalog must fire these events on the event dispatch thread, because the handler
		 * touches Swing components directly.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			assert SwingUtilities.isEventDispatchThread();
			
			logger.info(String.format(StringResources.get(""), 
					e.getPropertyName(), e.getNewValue()));
			
			// One property carries the new SeriesEntry as its value. The table is cleared first,
			// so episodes of the old series never show beside the new details.
			if(e.getPropertyName().equals(StringResources.get(""))) {
				view.setTableModel(createEmptyTableModel());
				final SeriesEntry entry;
				
				// A null entry leaves the detail fields as they were but still recomputes
				// enablement, which disables the per-series actions.
				if((entry = (SeriesEntry)e.getNewValue()) != null) {
					showSeries(entry);
					updateActionStates();
				} else {
					logger.debug(StringResources.get(""));
					updateActionStates();
				}
			} else if(e.getPropertyName().equals(StringResources.get(""))) {
				// The other property reloads the episode table for the catalog's selected season.
				reloadEpisodes();
			}
		}
	}
	
	/**
	 * Retrieves episode information for the specified season from the backing {@code SeriesCatalog} instance.
	 */
	private class GetEpisodesForSeasonWorker extends SwingWorker<List<com.galrelio.newsgroupdb.Episode>, Void> {
		private final Integer season;

		@Override
		protected List<com.galrelio.newsgroupdb.Episode> doInBackground() throws Exception {
			// Runs off the event thread, so a slow catalog query does not freeze the panel.
			return model.getEpisodesForSeason(season);
		}
		
		public GetEpisodesForSeasonWorker(final Integer season) {
			logger.debug(StringResources.get("") + season);
			this.season = season;
		}
		
		@Override
		protected void done() {
			try {
				List<Episode>episodes;
				// A null result becomes an empty list, so the table model is never built from
				// null.
				if((episodes = get()) == null) {
					episodes = Collections.emptyList();
				}
				
				// done runs on the event thread, so the table model can be swapped here directly.
				view.setTableModel(new EpisodeTableModel(episodes));
			} catch (InterruptedException ex) {
				// On failure the error is only logged, and the table keeps the model it had.
				logger.error(StringResources.get(""), ex);
			} catch (ExecutionException ex) {
				logger.error(StringResources.get(""), ex);
			}
		}
	}
	
	/**
	 * Hyper-link action navigates to a managed series's destination
	 * directory.
	 */
	private class DestinationHyperlinkAction extends AbstractAction {
		private static final long serialVersionUID = -6821849478431815235L;

		public DestinationHyperlinkAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		
		@Override
		public String toString() {
			return StringResources.get("");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Without desktop support the click is only logged. Otherwise the platform opens the
			// selected series' destination folder, and an IOException from that is logged and
			// shown to the user.
			if(Desktop.isDesktopSupported()) {
				try {
					Desktop.getDesktop().open(model.getSelected().getDestination());
				} catch (IOException ex) {
					logger.error(StringResources.get(""), ex);
					Dialogs.showError(StringResources.get(""));
				}
			} else {
				logger.warn(StringResources.get(""));
			}
		}
	}
	
	private class DestinationAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public DestinationAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));			
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Rebuilt on every click from the current settings, so folders added through
			// FolderDialog appear the next time the menu is built. No configured folders gives an
			// empty menu.
			final List<Action>actions = new ArrayList<Action>();
			
			for(final File preset : SettingsHolder.getSettings().getFolders()) {
				actions.add(new PresetAction(preset));
			}
			
			view.setMenuActions(actions);
		}
	}
	
	private class CheckIntervalListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			// The value is read through the event's spinner rather than the checkIntervalModel
			// field.
			JSpinner spinner = (JSpinner)e.getSource();
			SpinnerNumberModel spinnerModel = (SpinnerNumberModel)spinner.getModel();
			final int interval = spinnerModel.getNumber().intValue();
			final AppSettings settings = SettingsHolder.getSettings();
			
			logger.info(StringResources.get("") + interval);
			settings.setCheckInterval(interval);
			logger.info(StringResources.get("") + settings.getCheckInterval());
			// Throws IllegalArgumentException if the settings object kept a different value from
			// the one just set.
			Validate.isTrue(interval == settings.getCheckInterval());
		}
	}
	
	private class AutoRenameAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		
		public AutoRenameAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			// The initial value is seeded from the current app-wide setting.
			super.putValue(StringResources.get(""), SettingsHolder.getSettings().isAutoRename());
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The action's stored Boolean is copied to the global setting; no series is changed.
			boolean value = (Boolean) super.getValue(StringResources.get(""));
			logger.info(StringResources.get("") + value);
			
			SettingsHolder.getSettings().setAutoRename(value);
		}	
	}

	private class AdvancedAction extends AbstractAction {
		private static final long serialVersionUID = 3799524201446040075L;

		public AdvancedAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}


		@Override
		public void actionPerformed(final ActionEvent e) {			
			// Edits the name list of the selected series; this action is enabled only while a
			// series is selected.
			NameListDialogs.show(view.getDialog(), model.getSelected().getSeries());
		}
	}

	private class AddSeriesAction extends AbstractAction {
		private static final long serialVersionUID = 1452763758092985779L;

		public AddSeriesAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			showAddSeriesDialog();
		}
	}

	private class AddRemoveSeriesDestinationsAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public AddRemoveSeriesDestinationsAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// A new FolderDialog is created on every click. DestinationAction rereads the folders,
			// so any change there shows up in its next menu.
			new FolderDialog().setVisible(true);
		}
	}
	
	private class UseDateChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			// A checkbox change listener fires for many button-model changes, such as rollover and
			// press, not only for toggles.
			final JCheckBox source = JCheckBox.class.cast(e.getSource());
			final boolean checked  = source.isSelected();
		
			// Without a selected series there is nothing to update.
			if(model.getSelected() == null) {
				return;
			}
			
			Validate.notNull(model.getSelected().getSeries(), StringResources.get(""));
			
			// If model doesn't reflect saved value, update!
			if(model.getSelected().getSeries().isUseDateAsEpisodeNumber() != checked) {
				model.getSelected().getSeries().setUseDateAsEpisodeNumber(checked);
				NewsGroupDao.save(model.getSelected().getSeries());
			}
		}
	}
	
	private class UseDateAsEpisodeIdentiferAction extends AbstractAction {
		private static final long serialVersionUID = -8450355190265356259L;
		
		public UseDateAsEpisodeIdentiferAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Unlike UseDateChangeListener, this saves on every action event without comparing
			// first, and it requires a selected series.
			final JCheckBox checkBox = JCheckBox.class.cast(e.getSource());
			final boolean useDate = checkBox.isSelected();
			
			logger.debug(StringResources.get("") + useDate);
			
			model.getSelected().getSeries().setUseDateAsEpisodeNumber(useDate);
			NewsGroupDao.save(model.getSelected().getSeries());
		}	
	}

	/**
	 * Sets the series' destination.
	 */
	private class SeriesDestinationSelectionAction extends AbstractAction {
		private static final long serialVersionUID = 4106421839645151878L;

		public SeriesDestinationSelectionAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), Resources.loadIcon(StringResources.get("")));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The chooser opens at the last default destination. A cancelled chooser returns null
			// and nothing changes.
			final File defaultDirectory = SettingsHolder.getSettings().getDefaultDestination();
			final File destination;
				
			if((destination = Dialogs.chooseDirectory(StringResources.get(""), view.getRootView(), defaultDirectory)) != null) {
				setDestinationFolder(destination);
			}
		}	
	}

	private class SeparateSeasonsAction extends AbstractAction {
		private static final long serialVersionUID = 551514813927901102L;
		
		public SeparateSeasonsAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			// Seeded from the current app-wide setting, like AutoRenameAction.
			super.putValue(StringResources.get(""), SettingsHolder.getSettings().isSeparateSeasons());
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			boolean value = (Boolean) super.getValue(StringResources.get(""));
			logger.info(StringResources.get("") + value);
			
			// Only the global setting changes; no series is saved.
			SettingsHolder.getSettings().setSeparateSeasons(value);
		}
	}
	
	private class SelectNoneAction extends AbstractAction {
		private static final long serialVersionUID = -5676885845660310541L;

		public SelectNoneAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The catalog update runs synchronously on the event thread, and the reload then
			// fetches the table contents in the background.
			model.setAllEpisodesDownloaded(false);
			reloadEpisodes();
		}
	}
	
	private class SelectAllAction extends AbstractAction {
		private static final long serialVersionUID = -5676885845660310541L;

		public SelectAllAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Same as SelectNoneAction, but with true.
			model.setAllEpisodesDownloaded(true);
			reloadEpisodes();
		}
	}
	
	class SeasonSelectionListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(final ListSelectionEvent event) {
			@SuppressWarnings("unchecked")
			final JList<SeriesEntry>source = (JList<SeriesEntry>)event.getSource();
			selectionChanged(source.getSelectedValue());
		}
	}

	private class RssSettingsAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		
		public RssSettingsAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The type is read from the view's combo. NZBServerTypeItemListener has already saved
			// the same value to the series.
			final NZBServerType serverType = view.getServerType();
			logger.info(StringResources.get("") + serverType);
			
			// Two server types open settings dialogs for the whole catalog, and two open the
			// selected series' name list. Any other constant throws NotImplementedException.
			switch(serverType) {
			case NewzBin:
				SettingsDialogs.showRssDialog(view.getDialog(), model);
				break;
			case NZBMatrix:
				SettingsDialogs.showCategoryDialog(view.getDialog(), model);
				break;
			case TVNZB:
				NameListDialogs.show(view.getDialog(), model.getSelected().getSeries());
				break;
			case SpearNZB:
				NameListDialogs.show(view.getDialog(), model.getSelected().getSeries());
				break;
			default:
				throw new NotImplementedException(StringResources.get("") + serverType + StringResources.get(""));
			}
		}	
	}

	private class RenameSeriesAction extends AbstractAction{		
		private final String label = StringResources.get("");
		
		private static final long serialVersionUID = 1L;

		public RenameSeriesAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));			
			// Starts disabled; updateActionStates enables it once a series is selected.
			this.setEnabled(false);
		}
		
		@Override
		public void actionPerformed(final ActionEvent e) {
			if(model.getSelected() == null) {
				return;
			}
			
			final Series selected = model.getSelected().getSeries();
			final String name;
			// StringUtils.isEmpty is true for both null and "", so cancelling the prompt or
			// entering nothing leaves the name unchanged. A name of only spaces is accepted.
			if(StringUtils.isEmpty((name = Dialogs.promptText(StringResources.get(""), selected.getName())))) {
				return;
			}
			
			// The name is changed in memory before saving, so if the save fails the object keeps
			// the new name.
			selected.setName(name);
			
			try {
				// Any exception from the save is caught here, logged and shown to the user.
				NewsGroupDao.save(selected);
			} catch(Exception ex) {
				logger.error(StringResources.get(""), ex);
				
				Dialogs.showError(ex);
			}
		}		
	}

	private class RemoveEpisodeAction extends AbstractAction {
		private static final long serialVersionUID = 2937969276677149449L;

		public RemoveEpisodeAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Busy is switched on here and off in the worker's done method.
			setBusy(true);
			
			new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					// The selected series is removed on a background thread.
					model.removeSeries(model.getSelected());
					return null;
				}
				
				@Override
				protected void done() {
					// get() rethrows any background failure as ExecutionException, so it can be
					// logged.
					try {
						get();
					} catch (InterruptedException ex) {
						logger.error(StringResources.get(""), ex);
					} catch (ExecutionException ex) {
						logger.error(StringResources.get(""), ex);
					} finally {
						// In finally, so the table refresh and the busy reset happen whether the
						// removal succeeded or failed.
						reloadEpisodes();
						setBusy(false);
					}
				}
			}.execute();			
		}
	}

	/**
	 * Asynchronously refreshes series information.
	 */
	private class RefreshSeriesWorker extends SwingWorker<Void, Episode> implements CancelToken, EpisodeProgressListener {
		/**
		 * Read-only for the worker; the constructor wraps the caller's list.
		 */
		private final List<Series> seriesList;
		
		/**
		 * Series currently being processed.
		 */
		private Series currentSeries = null;
		
		/**
		 * Total amount of work done.
		 */
		private int progressCount = 0;
		
		/**
		 * Total amount of work to do.
		 */
		private int maxProgress = 0;
		
		/**
		 * Set from the progress monitor and returned by shouldCancel.
		 */
		private boolean cancelled = false;
		
		/**
		 * UI element to inform users of progress.
		 */
		private ProgressMonitor progressMonitor = null;

		@Override
		protected Void doInBackground() throws Exception {
			// The worker passes itself to the controller as the CancelToken, and to each
			// loadSeries call as the progress listener, so one object both reports progress and
			// answers cancellation.
			SeriesController controller = null;
			
			controller = SeriesFactory.createController(this);
			
			for(final Series series : seriesList) {
				currentSeries = series;
				
				controller.loadSeries(series, this);
				
				if(progressMonitor != null) {
					// The monitor's cancel state is copied after each series finishes loading.
					this.cancelled = progressMonitor.isCanceled();
				}
				
				// Stopping here leaves the current monitor open. The remaining series are skipped,
				// and done still runs.
				if(shouldCancel()) {
					break;
				}
				
				if(progressMonitor != null) {
					// Each series gets its own monitor: the counters are reset so the next series'
					// first published batch creates a new monitor sized to its own total.
					progressMonitor.close();
				}
				
				progressMonitor = null;
				progressCount = 0;
				maxProgress = 0;
			}
			
			return null;
		}
		
		/**
		 * get() rethrows any background failure; it is logged and shown, and busy is cleared in
		 * finally.
		 */
		@Override
		protected void done() {
			try {
				get();
			} catch(Exception ex) {
				logger.error(StringResources.get(""), ex);
				
				Dialogs.showError(ex);
			} finally {
				setBusy(false);
			}
			
			// Runs after success or failure, so the catalog reloads whatever the refresh saved.
			model.reload();
		}

		/**
		 * Constructs a new worker.
		 * @param seriesList
		 * Series to update.
		 */
		public RefreshSeriesWorker(final List<Series> seriesList) {
			this.seriesList = Collections.unmodifiableList(seriesList);
		}
		
		/**
		 * Also called by the controller through CancelToken, so a cancel in the monitor can stop
		 * work while a series is still loading.
		 */
		public boolean shouldCancel() {
			if(progressMonitor != null) {
				this.cancelled = progressMonitor.isCanceled();
			}
			
			return this.cancelled;
		}

		/**
		 * Called on the background thread. Only the total is kept for sizing the monitor; the
		 * current index is ignored because process counts the episodes it receives.
		 */
		@Override
		public void onProgress(final Episode episode, int current,final int total) {			
			maxProgress = total;
			
			// publish batches episodes and hands them to process on the event thread.
			publish(episode);
		}
		
		/**
		 * Runs on the event thread with the episodes published since the last call. For example,
		 * with a total of 20 and batches of 3 then 2, the progress shows 3, then 5.
		 */
		@Override
		protected void process(final List<Episode> chunk) {
			// Create a UI element to keep users armed with data.
			if(progressMonitor == null) {
				// Created on the first batch of each series, using the total from the latest
				// onProgress. ProgressMonitor itself decides whether and when to show a popup.
				progressMonitor = new ProgressMonitor(view.getRootView(), StringResources.get(""), StringResources.get(""), 0, maxProgress);
			}
			
			progressCount += chunk.size();
			// The note names the current series and the last episode in this batch.
			String progressCaption = String.format(StringResources.get(""), currentSeries.getName(), chunk.get(chunk.size() - 1).getEpisodeName());
						
			progressMonitor.setNote(progressCaption);
			progressMonitor.setProgress(progressCount);
		}
	}
}
