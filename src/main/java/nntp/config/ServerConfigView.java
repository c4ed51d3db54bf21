/*
 * Declares the settings dialog's view as an interface that presenters use without depending on
 * Swing classes. It covers connection fields (server, port, credentials, SSL, connection count,
 * bandwidth), SMTP and email fields, directories, display mode and window options. It also
 * declares listener registration and setters that bind caller-supplied Actions to the view's
 * controls. Because it extends ValidityListener and DisplayListener, a view can also be registered
 * directly wherever those listeners are expected.
 */
package nntp.config;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import nntp.banner.model.ConnectionState;

import com.galrelio.gui.utility.DisplayListener;
import com.galrelio.gui.utility.ValidityListener;

public interface ServerConfigView extends ValidityListener, DisplayListener
{
	void addChangeListener(ChangeListener listener);

	void addSelectionListener(ListSelectionListener listener);

	void addWindowListener(WindowListener listener);

	void dispose();

	String getUserAgent();

	File getDownloadDirectory();

	DisplayMode getDisplayMode();

	ConnectionState getSeriesPanelView();

	Component getPanel();

	String getServerHost();

	String getPassword();

	String getSmtpUsername();

	File getWorkDirectory();

	int getBandwidth();

	String getSearchQuery();

	String getHostName();

	int getMaxConnections();
	
	String getUsername();

	int getSmtpPort();

	String getSmtpHost();

	String getEmailAddress();

	String getFilter();

	int getPort();

	String getTempFolder();

	boolean isRememberWindow();

	boolean isAutoConnect();

	boolean isSslEnabled();

	boolean isAutoUpdate();

	@Override
	void onValidityChanged(boolean busy);

	void removeChangeListener(ChangeListener listener);

	void removeSelectionListener(ListSelectionListener listener);

	void removeWindowListener(WindowListener listener);

	/**
	 * Each set*Action method hands behaviour to the view; the view only binds the Action to a
	 * control, so the enabling, text and handling come from the Action the caller builds.
	 */
	void setCancelAction(Action a);

	void setAutoUpdate(boolean b);

	void setUsername(String username);

	void setBusy(boolean busy);

	void setAutoConnect(boolean enable);

	void setHostName(String hostName);

	void setDownloadDirectory(File dir);

	void setCopyVideoAction(Action a);

	void setDisplayModesEnabled(boolean b);

	void setDisplayMode(DisplayMode mode);

	void setCopyVideoEnabledAction(Action a);

	void setCursor(Cursor waitCursor);

	void setDatabaseLocationAction(Action a);

	/**
	 * Some directory setters take a String path while getDownloadDirectory and getWorkDirectory
	 * return File, so callers convert between the two forms themselves.
	 */
	void setHomeDirectory(String path);

	void setLimitBandWidthAction(Action a);

	void setWorkingDirectoryAction(Action a);

	void setServerHost(String host);

	void setSearchQuery(String query);

	void setEmailSendToAction(Action a);

	void setFilter(String text);

	void setWorkDirectory(File dir);

	void setMaxConnections(int i);

	void setUnmatchedDownloadsDirectory(String path);

	void setSmtpUsername(String text);

	void setBandwidth(int bandwidth);

	void setTempFolder(String text);

	void setAutoUpdateVisible(boolean b);

	void setRememberWindow(boolean b);

	void setTestEmailSettingsAction(Action a);

	void setOkAction(Action a);

	void setSmtpPort(int i);

	void setTestConnectionAction(Action a);

	void setUserAgent(String userAgent);

	/**
	 * The selectable modes arrive as a ListModel, separate from the single mode read and written
	 * through getDisplayMode and setDisplayMode.
	 */
	void setDisplayModes(ListModel list);

	void setPassword(String password);

	void setEmailAddress(String text);

	void setSslEnabled(boolean b);

	void setSmtpHost(String host);

	void setShowMonitorAction(Action a);

	void setPort(int port);

	void setSmtpPassword(String text);

	void setVisible(boolean b);

	void setLogAction(Action a);

	String getSmtpPassword();
}
