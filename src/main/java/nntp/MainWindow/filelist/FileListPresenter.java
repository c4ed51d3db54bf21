/*
 * Presenter for the file list dialog. It fills the view with the Reporter's item titles and keeps
 * the Up and Down actions enabled only where a move is possible. It reorders items in the model on
 * request, then refreshes the view and reselects the moved item. The constructor wires actions and
 * listeners into the view. close unwires them and disposes the view, and the window listener
 * triggers close once the view has been disposed.
 */
package nntp.MainWindow.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nntp.MainWindow.mvc.Reporter;
import nntp.MainWindow.resources.Resources;
import unnamed.StringResources;

class FileListPresenter {

	private final FileListView view;
	private final ListSelectionListener selectionListener = new SelectionListener();
	private final Action upAction = new UpAction();
	private final Action downAction = new DownAction();
	private final Reporter model;

	
	/**
	 * Copies the titles into a new Vector because the view takes a Vector. Replacing the data
	 * drops the selection.
	 */
	private void refreshItems() {
		view.setItems(new Vector<String>(model.getItemTitles()));
	}

	/**
	 * For example, with 4 titles, a selection of 0 disables Up and enables Down, and a selection
	 * of 3 disables Down. With nothing selected (-1), Up is disabled. Down stays enabled when
	 * titles exist, but DownAction then does nothing.
	 */
	private void updateButtons() {
		upAction.setEnabled(view.getSelectedIndex()>0);
		downAction.setEnabled(view.getSelectedIndex()<model.getItemTitles().size()-1);
	}

	/**
	 * Both move actions start disabled and stay so until the first selection event calls
	 * updateButtons.
	 */
	public FileListPresenter(final Reporter model, final FileListView view) {
		this.model = model;
		this.view = view;
		this.view.setCloseAction(new CloseAction());
		this.view.setUpAction(upAction);
		this.view.setDownAction(downAction);
		
		this.view.addWindowListener(new ViewWindowListener());
		this.view.addSelectionListener(selectionListener);

		refreshItems();
	}

	/**
	 * Clicking the frame close button only hides the dialog, because the view does nothing on
	 * close. The windowClosed path runs only after dispose.
	 */
	private class ViewWindowListener extends WindowAdapter {

		@Override
		public void windowClosed(WindowEvent e) {
			// Runs close again after CloseAction has already disposed the view. Removing this
			// listener afterwards stops a later close event from repeating it.
			close();
			view.removeWindowListener(this);
		}

		@Override
		public void windowClosing(WindowEvent e) {
			view.setVisible(false);
		}
		
	}
	
	/**
	 * Detaches the Up action and the selection listener before disposing, so no action fires
	 * against a disposed view.
	 */
	private void close() {
		view.setUpAction(null);
		view.removeSelectionListener(selectionListener);
		view.setVisible(false);
		view.dispose();
	}

	private class SelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			updateButtons();
		}
		
	}

	private class CloseAction extends AbstractAction {
		private static final long serialVersionUID = -6883484601002861395L;

		public CloseAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			close();
		}
		
	}
	
	private class DownAction extends AbstractAction {
		private static final long serialVersionUID = 1781693122565830872L;

		public DownAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), Resources.loadIcon(StringResources.get("")));
			setEnabled(false);
		}
		
		/**
		 * For example, with item 2 selected, moveItem is called with (3, 2, 3), the list is
		 * refreshed, and index 3 is reselected. Reselecting fires the selection listener, which
		 * recomputes the button states.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			int selectedIndex = view.getSelectedIndex();
			if (selectedIndex>=0) {
				int to = selectedIndex+1;
				model.moveItem(to, selectedIndex, to);
				refreshItems();
				view.setSelectedIndex(to);
			}
		}
		
	}
	
	private class UpAction extends AbstractAction {
		private static final long serialVersionUID = 4317651612736495233L;

		public UpAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), StringResources.get(""));
			super.putValue(StringResources.get(""), Resources.loadIcon(StringResources.get("")));
			setEnabled(false);
		}
		
		/**
		 * For example, with item 2 selected, moveItem is called with (2, 1, 1), and then index 1
		 * is reselected. Index 0 is excluded because there is nothing above it.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			int selectedIndex = view.getSelectedIndex();
			if (selectedIndex>=1) {
				int to = selectedIndex-1;
				model.moveItem(selectedIndex, to, to);
				refreshItems();
				view.setSelectedIndex(to);
			}
		}
		
	}
	
}
