/*
 * Declares the series panel's view as setters and listener hooks. Callers push in the tracked
 * SeriesEntry array, the chosen series and season, summary, air times, destination and link text,
 * and the server type. They also supply Swing models for the season box, server box, spinner and
 * episode table. They read back the view size, root Component, dialog, server type and selected
 * season. Commands are handed in as Swing Action objects and listeners.
 */
package nntp.banner.model;

import com.galrelio.newsgroupdb.NZBServerType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JDialog;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * The series panel's view: the tracked series list, the selected series' seasons and episodes, its destination, NZB
 * source and options, and the global series settings.
 */
public interface ConnectionState {

	void setFirstAired(String firstAired);

	void setSeries(SeriesEntry[] items);

	Dimension getViewSize();

	void reset();

	void setSummary(String summary);

	/**
	 * Like every other set...Action method here, this takes a Swing Action, which carries its
	 * command together with its own name and enabled state.
	 */
	void setSeriesDestinationAction(Action a);

	/**
	 * Spinner, server, series and use-date listeners each have a matching remove method in this
	 * interface.
	 */
	void addSpinnerListener(ChangeListener li);

	void ensureEdt(String reason);

	void setServerType(NZBServerType serverType);

	void setAddRemoveDestinationsAction(Action a);

	void setRefreshAllAction(Action a);

	void removeServerListener(ItemListener li);

	void selectSeries(SeriesEntry item);

	void setUseDateIdentifierAction(Action a);

	void setSelectedSeason(Integer season);

	void setRssSettingsAction(Action a);

	void setServerModel(ComboBoxModel model);

	void setControlsEnabled(boolean enable);

	void setDestinationText(String destination);

	void setSpinnerModel(SpinnerModel spinModel);

	void setRenameAction(Action a);

	void setUseDateChecked(boolean b);

	void addServerListener(ItemListener li);

	int getSelectedSeason();

	void setLinkAction(Action a);

	void setRemoveSeriesAction(Action a);

	Component getRootView();

	JDialog getDialog();

	NZBServerType getServerType();

	void setRetryAction(Action a);

	void setLinkText(String name);

	void setAddSeriesAction(Action a);

	void removeSeriesListener(ListSelectionListener li);

	void setSelectAllAction(Action a);

	void removeUseDateListener(ChangeListener li);

	void setSeparateSeasonsAction(Action a);

	void setAirsTime(String airsTime);

	void setMenuActions(List<Action> actions);

	void setSelectNoneAction(Action a);

	void addSeriesListener(ListSelectionListener li);

	void addUseDateListener(ChangeListener listener);

	void setRefreshSeriesAction(Action a);

	void removeSpinnerListener(ChangeListener li);

	void setTableModel(TableModel model);

	void setDialog(JDialog dia);

	/**
	 * Season action listeners, unlike the other listener kinds, have no remove method in this
	 * interface.
	 */
	void addSeasonActionListener(ActionListener li);

	void setAutoRenameAction(Action a);

	void setSeasonModel(ComboBoxModel m);

	void setIcon(Image img);

	void setTooltip(String text);

	void setDestinationAction(Action a);
}
