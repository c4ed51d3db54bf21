/*
 * Keeps a group combo box and search field in step with an ArticleModel. The constructor registers
 * listeners, installs a search action, and loads the last-used newsgroup on a SwingWorker, falling
 * back to the first listed domain. Picking a group and pressing Enter each run the model call on a
 * new plain thread, while the search action uses a SwingWorker. All of these wrap their work in
 * setBusy(true) and setBusy(false). Model events rebuild the combo model or select the active
 * group, and unbind removes the registrations.
 */
package nntp.search;

import com.galrelio.events.Dialogs;
import com.galrelio.gui.utility.ValidityListener;
import com.galrelio.simpledbcache.SimpleDBStore;
import com.xerox.amazonws.sdb.SDBException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import nntp.config.SettingsHolder;
import nntp.ui.SearchView;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class GroupSelectorPresenter {
	private static final Logger log = LoggerFactory
			.getLogger(GroupSelectorPresenter.class);
	/**
	 * Stays null until the first refreshGroups call, so ModelListener checks it before selecting.
	 */
	private ComboBoxModel groupModel = null;
	private final SearchView groupSelectorView;
	private final ArticleModel model;
	private PropertyChangeListener modelListener;
	private Action searchAction;
	
	/**
	 * Held weakly, so this presenter does not keep the busy view alive.
	 */
	private final WeakReference<ValidityListener> busyViewRef;

	public Action getSearchAction() {
		return searchAction;
	}

	
	
	
	/**
	 * keyListener and groupSelectedListener are field initializers, which Java runs before this
	 * body, so both are set by the time they are registered here.
	 */
	public GroupSelectorPresenter(SearchView newsGroupComboBox, ArticleModel model,
			ValidityListener busyView) throws SDBException {
		modelListener = new ModelListener();
		// news group selector
		this.groupSelectorView = newsGroupComboBox;
		this.model = model;
		this.busyViewRef = new WeakReference<ValidityListener>(busyView);
		model.addPropertyChangeListener(modelListener);

		
		groupSelectorView.addActionListener(groupSelectedListener);
		searchAction = new SearchAction();
		groupSelectorView.setAction(searchAction);
		groupSelectorView.addSearchKeyListener(keyListener);
		
		// LastSelectedNewsGroupWorker clears this in done, whatever the outcome.
		setBusy(true);
		new LastSelectedNewsGroupWorker().execute();
	}

	
	
	/**
	 * Posts the dialog to the event thread, because callers run on plain background threads.
	 */
	private void showError(final String message, final Throwable exception) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Dialogs.showError(message, exception);
			}
		});
	}

	private KeyListener keyListener = new KeyAdapter() {
		@Override
		public void keyPressed(final KeyEvent e) {
			// Only the Enter key starts a search. Only an SDBException is reported, and the
			// finally block clears the busy state on every path.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				setBusy(true);
				new Thread() {
					@Override
					public void run() {
						try {
							model.setSearchString(groupSelectorView.getText());
						} catch (SDBException exception) {
							log.error(StringResources.get(""),
									exception);
							showError(
									StringResources
											.get(""),
									exception);
						} finally {
							setBusy(false);
						}
					}
				}.start();
			}
		}
	};

	/**
	 * Always goes through invokeLater, so it can be called from any thread. Calls run in the order
	 * they were posted, so true always comes before its matching false.
	 */
	private void setBusy(final boolean busy) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				busyViewRef.get().onValidityChanged(busy);
			}

		});
	}

	/**
	 * Listener for the news group combo box to select the news groups.
	 */
	private ActionListener groupSelectedListener = new ActionListener() {
		// The selected item is read on the event thread and captured as final for the worker
		// thread. The log line runs right after the thread starts, so it may appear before the
		// model has changed.
		public void actionPerformed(final ActionEvent e) {
			final JComboBox source = (JComboBox) e.getSource();
			final String group = (String) source.getSelectedItem();

			setBusy(true);
			new Thread() {
				@Override
				public void run() {
					try {
						model.setActiveGroup(group);
					} catch (SDBException exception) {
						log.error(StringResources.get(""),
								exception);
						showError(
								StringResources.get(""),
								exception);
					} finally {
						setBusy(false);
					}
				}
			}.start();

			log.info(group + StringResources.get(""));
		}
	};

	class LastSelectedNewsGroupWorker extends SwingWorker<String, Void> {

		@Override
		protected void done() {
			try {
				get();
			} catch (InterruptedException e) {
				log.error(
						StringResources
								.get(""), e);
				return;
			} catch (ExecutionException e) {
				log.error(
						StringResources
								.get(""), e);
				Dialogs.showException(e.getCause());
				return;
			} finally {
				setBusy(false);
			}
		}

		@Override
		protected String doInBackground() throws Exception {
			String group = SettingsHolder.getSettings().getNewsgroup();
			log.debug(StringResources.get("") + group);

			// StringUtils.isEmpty treats both null and "" as empty. An empty domain list makes
			// get(0) throw, and done then reports that failure as an ExecutionException.
			if (StringUtils.isEmpty(group)) {
				group = SimpleDBStore.listDomains().get(0);
			}

			model.setActiveGroup(group);
			return group;
		}
	}

	class ModelListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// One property name rebuilds the combo model. Another selects the new active group, or
			// only logs if no combo model exists yet. The assert is an identity check and runs
			// only when assertions are enabled.
			if (event.getPropertyName().equals(StringResources.get(""))) {
				refreshGroups();
			} else if (event.getPropertyName().equals(
					StringResources.get(""))) {
				String activeGroup = (String) event.getNewValue();
				log.debug(StringResources.get("") + activeGroup);
				if (groupModel != null) {
					groupModel.setSelectedItem(activeGroup);
					assert (groupModel.getSelectedItem() == activeGroup);
				} else {
					log.debug(StringResources.get(""));
				}
			}
		}
	}
	
	class SearchAction extends AbstractAction {

		private static final long serialVersionUID = 6073839629089980313L;

		public SearchAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), loadIcon(StringResources.get("")));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Set busy here. done clears it in its finally block after both catch paths.
			setBusy(true);
			
			new SwingWorker<Object, Object>(){

				@Override
				protected Object doInBackground() throws Exception {
					model.setSearchString(groupSelectorView.getText());
					
					return null;
				}
				
				@Override
				protected void done() {
					try
					{
						get();
					}
					catch(ExecutionException exception)
					{
						// Logs the whole ExecutionException but shows only its cause in the
						// dialog.
						log.error(StringResources.get(""), exception);
						Dialogs.showError(StringResources.get(""), exception.getCause());
						return;
					}
					catch(Exception e)
					{
						log.error(StringResources.get(""), e);
						return;
					}
					finally
					{
						setBusy(false);
					}
				}
				
			}.execute(); 
			
		}

	}

	/**
	 * Copies the group list into a new Vector-backed model each time, preselects the model's
	 * active group, and then hands the model to the view.
	 */
	private void refreshGroups() {
		List<String> groupList = model.getGroups();
		Vector<String> groups = new Vector<String>(groupList);
		groupModel = new DefaultComboBoxModel<String>(groups);
		groupModel.setSelectedItem(this.model.getActiveGroup());
		groupSelectorView.setModel(groupModel);
	}

	private ImageIcon loadIcon(String fileName) {
		return new ImageIcon(this.getClass().getResource(
				StringResources.get("") + fileName));
	}

	/**
	 * Removes every listener and action registered by the constructor. model and groupSelectorView
	 * are final, so they stay referenced.
	 */
	public void unbind() {
		log.debug(StringResources.get(""));
		model.removePropertyChangeListener(modelListener);
		modelListener = null;
		groupSelectorView.setAction(null);
		groupSelectorView.removeSearchKeyListener(keyListener);
		searchAction = null;
		groupSelectorView.removeActionListener(groupSelectedListener);
	}

}
