/*
 * Entry points for the date picker. createDateModel supplies an empty model. show builds a modal
 * DatePickerDialog, attaches a DialogController that links it to the model, and makes it visible.
 * Because the dialog is modal, show returns only after the dialog is hidden, so the caller can
 * then read isConfirmed and getDate from the model.
 */
package nntp.MainWindow.datepicker;

import java.awt.Frame;

public class DateDialogs {

	
	public static void show(Frame parentFrame,final DateModel dateModel) {
		DateDialog dialog = new DatePickerDialog(parentFrame, true);
		new DialogController(dialog,dateModel);
		dialog.setVisible(true);
	}
	
	private DateDialogs() {
	}

	public static DateModel createDateModel() {
		return new DateModelImpl();
	}
}
