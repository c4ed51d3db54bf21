/*
 * View contract for the date dialog, so that DialogController can wire OK and Cancel actions
 * without depending on the Swing class.
 */
package nntp.MainWindow.datepicker;

import java.util.Date;

import javax.swing.Action;

public interface DateDialog {

	void setCancelAction(Action cancelAction);
	void setOkAction(Action okAction);
	Date getDate();
	void setVisible(boolean b);

}
