/*
 * Connects a DateDialog to a DateModel by installing OK and Cancel actions on the dialog. Both
 * actions are inner classes that reach the dialog through the controller's field. The controller
 * needs no separate reference once constructed, because the dialog holds the actions.
 */
package nntp.MainWindow.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import unnamed.StringResources;

public class DialogController {

	
	/**
	 * Hides the dialog and leaves the model untouched, so confirmed keeps its previous value.
	 */
	class CancelAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		
		public CancelAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			dateDialog.setVisible(false);
		}

	}
	
	class OkAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private final DateModel dateModel;

		public OkAction(final DateModel dateModel) {
			super.putValue(StringResources.get(""), StringResources.get(""));
			this.dateModel=dateModel;
		}
		
		/**
		 * Stores the date before setting confirmed, so a listener reacting to confirmation already
		 * sees the new date. Hiding the dialog last ends the modal show call.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			dateModel.setDate(dateDialog.getDate());
			dateModel.setConfirmed(true);
			dateDialog.setVisible(false);
		}

	}

	private final DateDialog dateDialog;

	private final DateModel dateModel;
	
	public DialogController(final DateDialog dateDialog, final DateModel dateModel) {
		this.dateDialog=dateDialog;
		this.dateModel=dateModel;
		dateDialog.setCancelAction(new CancelAction());
		dateDialog.setOkAction(new OkAction(dateModel));
	}
}
