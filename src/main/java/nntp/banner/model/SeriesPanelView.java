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
public interface SeriesPanelView {

	void setHint(String tip);

	void setSeries(SeriesEntry[] items);

	Dimension getViewSize();

	void reset();

	void setMessage(String messageText);

	void setAddAction(Action a);

	void addSpinnerListener(ChangeListener li);

	void ensureEdt(String reason);

	void setServerType(NZBServerType serverType);

	void setEditAction(Action a);

	void setSortAction(Action a);

	void removeServerListener(ItemListener li);

	void selectSeries(SeriesEntry item);

	void setAutoAction(Action a);

	void setGroupIndex(Integer index);

	void setCancelAction(Action a);

	void setServerModel(ComboBoxModel model);

	void setControlsEnabled(boolean enable);

	void setHintText(String hint);

	void setSpinnerModel(SpinnerModel spinModel);

	void setRenameAction(Action a);

	void setAutoSelected(boolean b);

	void addServerListener(ItemListener li);

	int getGroupIndex();

	void setLinkAction(Action a);

	void setApplyAction(Action a);

	Component getRootView();

	JDialog getDialog();

	NZBServerType getServerType();

	void setRetryAction(Action a);

	void setLinkText(String name);

	void setSaveAction(Action a);

	void removeSeriesListener(ListSelectionListener li);

	void setDeleteAction(Action a);

	void removeAutoListener(ChangeListener li);

	void setFlagAction(Action a);

	void setSubtitle(String subtitleText);

	void setMenuActions(List<Action> actions);

	void setRemoveAction(Action a);

	void addSeriesListener(ListSelectionListener li);

	void addAutoListener(ChangeListener listener);

	void setExportAction(Action a);

	void removeSpinnerListener(ChangeListener li);

	void setTableModel(TableModel model);

	void setDialog(JDialog dia);

	void addServerActionListener(ActionListener li);

	void setAutoCheckAction(Action a);

	void setGroupModel(ComboBoxModel m);

	void setIcon(Image img);

	void setTooltip(String text);

	void setOkAction(Action a);
}
