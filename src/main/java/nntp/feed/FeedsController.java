/*
 * Contract the feeds presenter drives: it hands over and exposes the tree-table model of feeds,
 * loads, reloads, edits and removes feeds, and opens a list of feed items. As a property change
 * source it sends FeedsPresenter the events that replace the view's model or toggle its busy
 * state. openArticles is called from a SwingWorker thread, not the event dispatch thread.
 */
package nntp.feed;

import com.galrelio.events.PropertyChangeSource;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.swing.JDialog;

import nntp.download.NzbException;
import nntp.e.tree.FeedNode;

import org.jdesktop.swingx.treetable.TreeTableModel;

import unnamed.StringResources;

interface FeedsController extends PropertyChangeSource
{
    void setTreeModel(TreeTableModel model);

    void loadFeed(FeedNode feed);

    void reloadFeeds();

    TreeTableModel getModel();

    void openArticles(List<FeedItem> articles) throws URISyntaxException, IOException, NzbException;

    void editFeed(JDialog dialog, FeedNode selectedFeed);

    boolean isLoading();

    void removeFeed(FeedNode selectedFeed);

    @Override
    void removePropertyChangeListener(PropertyChangeListener modelListener);

    static final String PROMPT_TITLE = StringResources.get("");
    static final String PROMPT_MESSAGE = StringResources.get("");

}
