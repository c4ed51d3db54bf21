/*
 * The passive window the feeds presenter drives. It takes pairs of add and remove calls for
 * window, tree selection and hyperlink listeners, and slots for the add, open, close, remove and
 * edit actions. It accepts a replacement tree-table model, a busy flag, detail text and refresh
 * requests, and reports the currently selected feed items. Its lifecycle calls setVisible and
 * dispose mirror those of a Swing window.
 */
package nntp.feed;

import java.awt.Component;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;

import org.jdesktop.swingx.treetable.TreeTableModel;

interface FeedsWindow
{
    void addWindowListener(WindowListener windowListener);

    void setEditable(boolean editable);

    void removeWindowListener(WindowListener windowListener);

    void setDetailText(String detailText);

    void refresh();

    void setVisible(boolean visible);

    void setAddAction(Action addAction);

    void setOpenAction(Action openAction);

    void setCloseAction(Action closeAction);

    void setModel(TreeTableModel model);

    void repaint();

    void removeSelectionListener(TreeSelectionListener selectionListener);

    void setBusy(boolean busy);

    void removeHyperlinkListener(HyperlinkListener linkListener);

    void addSelectionListener(TreeSelectionListener selectionListener);

    void dispose();

    List<FeedItem> getSelectedItems();

    void setRemoveAction(Action removeAction);

    Component getComponent();

    void setEditAction(Action editAction);

    void addHyperlinkListener(HyperlinkListener linkListener);

}
