/*
 * Plain DateModel backed by a PropertyChangeSupport. Each setter stores the new value and then
 * fires a change event carrying the old and new values.
 */
package nntp.MainWindow.datepicker;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import unnamed.StringResources;

class DateModelImpl implements DateModel {

	private Date date;
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * Starts false, so a dialog that is cancelled leaves the model unconfirmed.
	 */
	private boolean confirmed=false;

	
	@Override
	public Date getDate() {
		return date;
	}

	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * PropertyChangeSupport fires whenever either value is null or the two differ. Setting the
	 * same non-null Date twice fires only once.
	 */
	@Override
	public void setDate(Date date) {
		Date oldValue = getDate();
		this.date = date;
		changeSupport.firePropertyChange(StringResources.get(""), oldValue, getDate());
	}

	/**
	 * Booleans are boxed, so setConfirmed(true) on an already confirmed model fires no event.
	 */
	@Override
	public void setConfirmed(boolean b) {
		boolean oldValue = isConfirmed();
		confirmed = b;
		changeSupport.firePropertyChange(StringResources.get(""),oldValue,isConfirmed());
	}

	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public boolean isConfirmed() {
		return confirmed;
	}

}
