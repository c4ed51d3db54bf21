/*
 * Runs the article browser dialog, linking an ArticleModel to the panel taken from the DialogView
 * and removing every link again in close. Each user action that calls the model (choosing a group,
 * paging, opening the selection) marks the window busy with onValidityChanged(true), makes the
 * model call on a SwingWorker background thread, and clears the busy state in done on the event
 * thread. Model property changes arrive through ModelListener, and each handler passes its UI work
 * to the event thread with invokeLater, because model calls are made from background threads. The
 * constructor registers everything. close, reached from the close action or from the
 * window-closing event, undoes it.
 */
package nntp.search;

import com.galrelio.events.Dialogs;
import com.xerox.amazonws.sdb.SDBException;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import nntp.config.SettingsHolder;
import nntp.ui.DialogView;

import org.jdesktop.swingx.JXTable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class ArticleBrowserPresenter {

	/**
	 * Built in the constructor after model.loadGroups. close unbinds it and clears it.
	 */
	private GroupSelectorPresenter groupSelector;
	private DialogView window;
	private PropertyChangeListener modelListener;
	private static final Logger log = LoggerFactory
			.getLogger(ArticleBrowserPresenter.class);
	private ListSelectionListener selectionListener;

	private WindowListener windowListener;
	private MouseMotionListener tableMouseListener;
	private PropertyChangeListener settingsListener;

	private ArticleBrowserView view;
	private ArticleModel model;

	private Action openSelectedAction = new OpenSelectedAction();
	private Action nextAction;
	private Action previousAction = new PreviousAction();
	private Action closeAction;

	/**
	 * Model-index rows last sent to the model. Each table selection event rebuilds this array.
	 */
	private int[] selectedRows;

	class CloseAction extends AbstractAction {
		private static final long serialVersionUID = -3951228332792507043L;

		/**
		 * Sets a single action property from resources. The click goes to the shared close
		 * teardown.
		 */
		public CloseAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			close();
		}
	}

	/**
	 * Shows the title of the row under the pointer. rowAtPoint returns -1 over empty table space,
	 * so the early return skips that case. The view row is converted because sorting or filtering
	 * can reorder rows: for example, view row 0 may be model row 5.
	 */
	class TableMouseMotionListener extends MouseMotionAdapter {
		@Override
		public void mouseMoved(MouseEvent e) {
			JXTable table = (JXTable) e.getSource();
			int row = table.rowAtPoint(e.getPoint());
			if (row < 0) {
				return;
			}
			view.setTitle(model.getTableModel().getTitleAt(table.convertRowIndexToModel(row)));
		}
	}

	/**
	 * Undoes the constructor. It detaches listeners from the model, the settings, the view and the
	 * window, clears the view's actions, and unbinds the group selector. view, window and model
	 * are cleared only after the last call that uses them, so the order matters.
	 */
	private void close() {
		log.debug(StringResources.get(""));
		model.removePropertyChangeListener(modelListener);
		SettingsHolder.getSettings().removePropertyChangeListener(settingsListener);
		view.removeSelectionListener(selectionListener);
		view.setCloseAction(null);
		window.removeWindowListener(windowListener);
		view.removeTableMouseMotionListener(tableMouseListener);
		view.setOpenSelectedAction(null);
		view.setNextAction(null);
		view.setPreviousAction(null);
		view.setSearchAction(null);
		view.setTrimOutAction(null);

		openSelectedAction = null;
		previousAction = null;
		nextAction = null;
		modelListener = null;
		closeAction = null;
		selectionListener = null;
		windowListener = null;
		tableMouseListener = null;
		selectedRows = null;

		// The group selector removes its own listeners from the shared model and from the selector
		// view.
		groupSelector.unbind();
		groupSelector = null;

		view.setOpenSelectedAction(null);
		// Hides the window first and then disposes it, which frees its native resources.
		window.setVisible(false);
		window.dispose();
		view = null;
		window = null;
		model = null;
	}

	/**
	 * Creates each listener before registering it, so the same instances can be removed in close.
	 * loadGroups runs before the GroupSelectorPresenter is built. The search action is read from
	 * that presenter afterwards, so it must come after its creation. An SDBException from either
	 * call propagates to the caller.
	 */
	public ArticleBrowserPresenter(DialogView window, ArticleModel model)
			throws SDBException {
		nextAction = new NextAction();
		modelListener = new ModelListener();
		closeAction = new CloseAction();
		selectionListener = new ViewListSelectionListener();
		windowListener = new ViewWindowListener();
		tableMouseListener = new TableMouseMotionListener();
		settingsListener = new SettingsListener();
		this.window = window;
		this.model = model;
		model.addPropertyChangeListener(modelListener);

		this.window.addWindowListener(windowListener);

		view = this.window.getPanel();

		view.setCloseAction(closeAction);

		view.setTableModel(model.getTableModel());

		// Stays disabled until ModelListener sees a selection event with at least one index.
		openSelectedAction.setEnabled(false);
		view.setOpenSelectedAction(openSelectedAction);

		view.setNextAction(nextAction);
		view.setPreviousAction(previousAction);

		view.addSelectionListener(selectionListener);

		view.addTableMouseMotionListener(tableMouseListener);

		// Not kept in a field. close clears it by giving the view null.
		view.setTrimOutAction(new TrimOutFileNameAction());

		model.loadGroups();

		groupSelector = new GroupSelectorPresenter(window.getPanel()
				.getGroupSelector(), model, window);

		view.setSearchAction(groupSelector.getSearchAction());

		SettingsHolder.getSettings().addPropertyChangeListener(settingsListener);
	}

	/**
	 * Appends one GroupAction per name in list order. Existing actions are never removed here, so
	 * every groups event adds to the view's actions.
	 */
	private void addGroupActions(List<String> groupList) {
		for (String group : groupList) {
			view.addGroupAction(new GroupAction(group));
		}
	}

	class GroupAction extends AbstractAction {

		/**
		 * The value passed to model.setActiveGroup when the action fires. It is also stored as an
		 * action property for display.
		 */
		private final String groupName;

		private static final long serialVersionUID = 1884142938244236348L;

		public GroupAction(String groupName) {
			this.groupName = groupName;
			putValue(StringResources.get(""), groupName);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Marks the window busy before the worker starts. The finally block in done clears it
			// on every path, including both early returns.
			window.onValidityChanged(true);
			new SwingWorker<Object, Object>() {

				@Override
				protected Object doInBackground() throws Exception {
					model.setActiveGroup(groupName);
					return null;
				}

				@Override
				protected void done() {
					try {
						get();
					} catch (InterruptedException exception) {
						// An interruption is only logged. A failed group switch is also shown to
						// the user, with the cause unwrapped.
						log.error(StringResources.get(""), exception);
						return;
					} catch (ExecutionException exception) {
						log.error(StringResources.get(""),
								exception.getCause());
						Dialogs.showError(StringResources.get(""),
								exception.getCause());
						return;
					} finally {
						window.onValidityChanged(false);
					}
				}

			}.execute();

		}
	}

	/**
	 * Compares the event's property name with resource strings in turn and runs the first matching
	 * handler. Names that match nothing are ignored.
	 */
	class ModelListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getPropertyName().equals(StringResources.get(""))) {
				onModelChanged(event);
			} else if (event.getPropertyName().equals(StringResources.get(""))) {
				onGroupsChanged(event);
			} else if (event.getPropertyName().equals(StringResources.get(""))) {
				onTitleChanged(event);
			} else if (event.getPropertyName().equals(StringResources.get(""))) {
				onSelectionChanged(event);
			} else if (event.getPropertyName().equals(StringResources.get(""))) {
				onPageChanged(event);
			}

		}

		private void onModelChanged(final PropertyChangeEvent event) {

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// A new table model may come with a different page, so the page buttons are
					// refreshed along with it.
					view.setTableModel((TableModel) event.getNewValue());
					updatePageButtons(model.getSelectedPage());
				}

			});

		}

		private void onGroupsChanged(final PropertyChangeEvent event) {

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// The new value is cast to a raw List, and its elements are used as group
					// names.
					ArticleBrowserPresenter.this.addGroupActions((List) event
							.getNewValue());
				}

			});

		}

		private void onTitleChanged(final PropertyChangeEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					String title = (String) event.getNewValue();
					// Prefixes the title with a resource string. String concatenation turns a null
					// title into the text "null".
					window.setDialogTitle(StringResources.get("")
							+ title);
				}
			});
		}

		private void onSelectionChanged(final PropertyChangeEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Enables opening only for a non-empty index array. For example, [] disables
					// it and [3] enables it.
					openSelectedAction.setEnabled(((int[]) event.getNewValue()).length > 0);
				}
			});
		}

		private void onPageChanged(final PropertyChangeEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updatePageButtons((Integer) event.getNewValue());
				}
			});
		}

		/**
		 * Pages start at 1: page 1 disables Previous and page 2 enables it. Next is not changed
		 * here. The page number is formatted into a resource pattern for the status line.
		 */
		private void updatePageButtons(int page) {
			previousAction.setEnabled(page > 1);
			window.getPanel().setStatusMessage(
					String.format(StringResources.get(""), page));
		}
	}

	class SettingsListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// Repaints the whole window only when the one matching setting changes.
			if (event.getPropertyName().equals(
					StringResources.get(""))) {
				window.repaint();
			}

		}

	}

	/**
	 * Toggles a stored setting. One action property is read from the setting at construction and
	 * again after each toggle, so the view's state always reflects the setting.
	 */
	class TrimOutFileNameAction extends AbstractAction {

		private static final long serialVersionUID = -5894077589511116423L;

		public TrimOutFileNameAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), SettingsHolder.getSettings()
					.isTrimOutFileName());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SettingsHolder.getSettings().setTrimOutFileName(
					!SettingsHolder.getSettings().isTrimOutFileName());

			super.putValue(StringResources.get(""), SettingsHolder.getSettings()
					.isTrimOutFileName());
		}

	}

	class ViewListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Maps each selected view row to its model row. For example, sorted view rows [0, 2]
			// might become model rows [4, 1]. An empty selection yields an empty array, which is
			// still passed to the model.
			JXTable table = window.getPanel().getTable();
			selectedRows = new int[table.getSelectedRows().length];
			for (int row = 0; row < selectedRows.length; row++) {
				selectedRows[row] = table.convertRowIndexToModel(table
						.getSelectedRows()[row]);
			}

			model.setSelectedIndices(selectedRows);
		}
	}

	class OpenSelectedAction extends AbstractAction {

		public OpenSelectedAction() {
			putValue(StringResources.get(""), StringResources.get(""));
			putValue(StringResources.get(""),
					StringResources.get(""));
			putValue(StringResources.get(""), loadIcon(StringResources.get("")));
		}

		private static final long serialVersionUID = 3285201338065770380L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Marks the window busy. OpenSelectedWorker clears it in done.
			window.onValidityChanged(true);
			new OpenSelectedWorker().execute();
		}
	}

	/**
	 * Downloads the selection on a background thread. done runs on the event thread: an
	 * ExecutionException is unwrapped to its cause, and any other exception is logged and shown as
	 * it is.
	 */
	class OpenSelectedWorker extends SwingWorker<Void, Void> {

		@Override
		protected void done() {
			try {
				get();
			} catch (ExecutionException e) {

				log.error(StringResources.get(""),
						e.getCause());
				Dialogs.showError(StringResources.get(""),
						e.getCause());
				return;
			} catch (Exception e) {
				log.error(StringResources.get(""), e);
				Dialogs.showError(StringResources.get(""), e);
				return;
			} finally {
				window.onValidityChanged(false);
			}

		}

		@Override
		protected Void doInBackground() throws Exception {
			model.downloadSelected();
			return null;
		}

	}

	class NextAction extends AbstractAction {

		private static final long serialVersionUID = -7429495322749278878L;

		public NextAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			putValue(StringResources.get(""), loadIcon(StringResources.get("")));
			// Stores the number 34 under a resource key, alongside the name, description and icon
			// properties.
			putValue(StringResources.get(""), 34);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			window.onValidityChanged(true);
			new SwingWorker<Void, Void>() {

				@Override
				protected Void doInBackground() throws Exception {
					// Reads the current page and requests the next one in the same background
					// step. No upper bound is checked here.
					model.setSelectedPage(model.getSelectedPage() + 1);
					return null;
				}

				@Override
				protected void done() {
					try {
						get();
					} catch (Exception e) {
						log.error(StringResources.get(""),
								e.getCause());
						Dialogs.showError(StringResources.get(""),
								e.getCause());
						return;
					} finally {
						window.onValidityChanged(false);
					}
				}

			}.execute();
		}
	}

	/**
	 * Starts disabled. updatePageButtons enables it once the page is above 1, so the decrement is
	 * never reached from page 1.
	 */
	class PreviousAction extends AbstractAction {

		private static final long serialVersionUID = -4460820971008524931L;

		public PreviousAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			putValue(StringResources.get(""), loadIcon(StringResources.get("")));
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			window.onValidityChanged(true);
			new SwingWorker<Void, Void>() {

				@Override
				protected Void doInBackground() throws Exception {
					model.setSelectedPage(model.getSelectedPage() - 1);
					return null;
				}

				@Override
				protected void done() {
					try {
						get();
					} catch (InterruptedException exception) {
						log.error(StringResources.get(""), exception);
						return;
					} catch (ExecutionException exception) {
						log.error(StringResources.get(""),
								exception.getCause());
						Dialogs.showError(StringResources.get(""),
								exception.getCause());
						return;
					} finally {
						window.onValidityChanged(false);
					}
				}

			}.execute();

		}
	}

	/**
	 * Closing the window runs the same teardown as the close action.
	 */
	class ViewWindowListener extends WindowAdapter {

		@Override
		public void windowClosing(WindowEvent e) {
			close();
		}

	}

	/**
	 * Builds the icon from a resource path relative to this class: a resource prefix plus the
	 * given file name.
	 */
	private ImageIcon loadIcon(String fileName) {
		return new ImageIcon(getClass().getResource(
				StringResources.get("") + fileName));
	}
}
