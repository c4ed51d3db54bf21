package nntp.config;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import nntp.banner.model.SeriesPanelView;

import com.galrelio.gui.utility.DisplayListener;
import com.galrelio.gui.utility.ValidityListener;

public interface ServerConfigView extends ValidityListener, DisplayListener
{
	void addChangeListener(ChangeListener listener);

	void addSelectionListener(ListSelectionListener listener);

	void addWindowListener(WindowListener listener);

	void dispose();

	String getBindAddress();

	File getCertificateFile();

	DisplayMode getConfig();

	SeriesPanelView getConnectionState();

	Component getPanel();

	String getDescription();

	String getEncoding();

	String getFilter();

	File getLogFile();

	int getMaxConnections();

	String getNewsgroup();

	String getPassword();

	int getPort();
	
	String getPortText();

	int getRetryCount();

	String getServerName();

	String getServerUrl();

	String getSubject();

	int getTimeout();

	String getUsername();

	boolean isAuthRequired();

	boolean isAutoConnect();

	boolean isCompressionEnabled();

	boolean isSslEnabled();

	@Override
	void onValidityChanged(boolean isValid);

	void removeChangeListener(ChangeListener listener);

	void removeSelectionListener(ListSelectionListener listener);

	void removeWindowListener(WindowListener listener);

	void setAddAction(Action a);

	void setAuthRequired(boolean b);

	void setAuthToken(String string);

	void setBusy(boolean busy);

	void setAutoConnect(boolean enable);

	void setBindAddress(String address);

	void setCertificateFile(File certFile);

	void setCloseAction(Action a);

	void setCompressionEnabled(boolean b);

	void setConfig(DisplayMode config);

	void setConnectAction(Action a);

	void setCursor(Cursor waitCursor);

	void setDefaultAction(Action a);

	void setDescription(String string);

	void setDisconnectAction(Action a);

	void setEditAction(Action a);

	void setEncoding(String string);

	void setFilter(String filter);

	void setHelpAction(Action a);

	void setHostName(String text);

	void setLogFile(File logFile);

	void setMaxConnections(int i);

	void setNewsgroup(String group);

	void setPassword(String text);

	void setPort(int port);

	void setPortText(String text);

	void setPostingEnabled(boolean b);

	void setReadOnly(boolean b);

	void setRefreshAction(Action a);

	void setRemoveAction(Action a);

	void setRetryCount(int i);

	void setSaveAction(Action a);

	void setSender(String string);

	void setServerList(ListModel list);

	void setServerName(String name);

	void setServerUrl(String text);

	void setSslEnabled(boolean b);

	void setSubject(String string);

	void setTestAction(Action a);

	void setTimeout(int integer);

	void setUsername(String text);

	void setVisible(boolean b);

	void setApplyAction(Action a);

	String getHostName();
}
