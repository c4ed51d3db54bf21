/*
 * Observable state of a date choice, holding the chosen date and whether the user confirmed it.
 * Both values are reported to PropertyChangeListeners. The property name constants are looked up
 * from StringResources when the interface is first loaded.
 */
package nntp.MainWindow.datepicker;

import java.beans.PropertyChangeListener;
import java.util.Date;

import unnamed.StringResources;

public interface DateModel {

	public static final String DATE_PROPERTY = StringResources.get("");
	public static final String VISIBLE_PROPERTY = StringResources.get("");

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	Date getDate();

	void setDate(Date date);

	void setConfirmed(boolean b);

	boolean isConfirmed();


}
