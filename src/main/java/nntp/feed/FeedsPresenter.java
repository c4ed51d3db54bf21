/*
 * Connects a feeds window to its controller. The constructor builds the actions and listeners,
 * hooks them into both sides and then asks the controller to reload the feeds. Tree selection
 * decides which actions are enabled; selecting a feed with no items asks the controller to load it
 * and refreshes the view once the feed reports a change. Controller property events push a new
 * tree-table model or busy flag into the view, and opening articles runs on a SwingWorker. close()
 * removes the listeners, clears the add, close, open and remove action slots and drops both
 * references, so one presenter serves one window once.
 */
package nntp.feed;

import com.galrelio.events.Dialogs;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import nntp.e.feededit.FeedEditor;
import nntp.e.tree.FeedNode;
import nntp.e.tree.UserObjectNode;

import org.jdesktop.swingx.treetable.TreeTableModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Feeds editor presenter logic
 */
class FeedsPresenter
{
    /**
     * Set by the constructor and nulled by close().
     */
    private FeedsController controller;

    private final Action removeAction;
    private final WindowListener windowListener;

    private static final Logger LOG = LoggerFactory.getLogger(FeedsPresenter.class);
    private final Action editAction;

    private final TreeSelectionListener selectionListener;

    /**
     * Nulled by close(); the one-shot feed change listener checks it because a load can finish
     * after the window is closed.
     */
    private FeedsWindow view;

    private final PropertyChangeListener modelListener;

    /**
     * Set only when a FeedSource node is selected, and kept while FeedItem nodes are selected, so
     * edit and remove act on the most recently selected feed; null until the first feed selection.
     */
    private FeedNode selectedFeed = null;

    public FeedNode getSelectedFeed()
    {
        return selectedFeed;
    }

    private final HyperlinkListener linkListener;

    private final Action openAction;

    /**
     * Listeners are removed before the view is hidden and disposed, so no controller or view event
     * reaches the presenter while it is being torn down.
     */
    private void close()
    {
        controller.removeListener(modelListener);
        view.removeWindowListener(windowListener);
        view.removeSelectionListener(selectionListener);
        view.removeHyperlinkListener(linkListener);
        view.setAddAction(null);
        view.setCloseAction(null);
        view.setOpenAction(null);
        view.setRemoveAction(null);

        // After this the presenter cannot be reused; any later action would reach a null
        // controller.
        controller = null;

        view.setVisible(false);
        view.dispose();

        view = null;

    }

    /**
     * Actions and listeners are created before any registration so the final fields are ready when
     * the first event arrives; editable is passed straight to the view.
     */
    public FeedsPresenter(FeedsController controller, FeedsWindow view, boolean editable)
    {
        this.removeAction = new RemoveFeedAction();
        openAction = new OpenSelectedAction();
        editAction = new EditAction();
        windowListener = new ViewWindowListener();
        selectionListener = new ViewTreeSelectionListener();
        linkListener = new ViewHyperLinkListener();
        modelListener = new ModelListener();

        LOG.debug(StringResources.get("") + controller + StringResources.get("") + view);

        // Register model
        this.controller = controller;
        // Registered before reloadFeeds runs at the end, so a model or busy change announced
        // during that reload already reaches the view.
        this.controller.addListener(modelListener);

        // Register view
        this.view = view;
        this.view.setRemoveAction(removeAction);
        this.view.addSelectionListener(selectionListener);
        this.view.addHyperlinkListener(linkListener);
        this.view.setCloseAction(new CloseAction());

        // Open stays disabled until the selection listener sees a FeedItem node.
        openAction.setEnabled(false);
        this.view.setOpenAction(openAction);
        this.view.setEditAction(editAction);
        this.view.setAddAction(new AddFeedAction());
        this.view.addWindowListener(windowListener);
        this.view.setEditable(editable);

        // Update the view
        this.controller.reloadFeeds();
    }

    class OpenSelectedAction extends AbstractAction
    {
        private static final long serialVersionUID = 4791491415061998717L;

        public OpenSelectedAction()
        {
            super.putValue(StringResources.get(""), StringResources.get(""));
            super.putValue(StringResources.get(""), StringResources.get(""));
            setEnabled(false);

        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Only support on desktop supported platforms
            if (!Desktop.isDesktopSupported())
            {
                return;
            }

            // Busy is set on the event dispatch thread before the worker starts;
            // OpenSelectedWorker.done clears it in its finally block.
            view.setBusy(true);

            // The selected items are read now, on the event dispatch thread, so later selection
            // changes do not affect this open.
            new OpenSelectedWorker(view.getSelectedItems()).execute();

        }
    }

    class ModelListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            // The first property carries the replacement TreeTableModel and the second a Boolean
            // busy flag; any other property name is ignored, and a value of another type would
            // raise ClassCastException.
            if (evt.getPropertyName().equals(StringResources.get("")))
            {
                view.setModel((TreeTableModel) evt.getNewValue());
            }
            else if (evt.getPropertyName().equals(StringResources.get("")))
            {
                view.setBusy((Boolean) evt.getNewValue());
            }

        }
    }

    class EditAction extends AbstractAction
    {
        private static final long serialVersionUID = 3006933045771222957L;

        public EditAction()
        {
            super.putValue(StringResources.get(""), StringResources.get(""));
            super.putValue(StringResources.get(""), StringResources.get(""));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The cast requires the view to be a JDialog; selectedFeed may still be null if no
            // feed was selected yet.
            controller.editFeed((JDialog) view, selectedFeed);
        }
    }

    class CloseAction extends AbstractAction
    {
        private static final long serialVersionUID = 3508901078001496280L;

        public CloseAction()
        {
            super.putValue(StringResources.get(""), StringResources.get(""));
            super.putValue(StringResources.get(""), StringResources.get(""));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            close();
        }
    }

    class AddFeedAction extends AbstractAction
    {
        private static final long serialVersionUID = 1405043707091618709L;

        public AddFeedAction()
        {
            super.putValue(StringResources.get(""), StringResources.get(""));
            super.putValue(StringResources.get(""), StringResources.get(""));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Feeds are reloaded only when FeedEditor.newFeed returns true; otherwise the tree
            // stays as it is. The view must be a JDialog for this cast.
            if(FeedEditor.newFeed((JDialog) view))
            {
                controller.reloadFeeds();
            }
        }
    }

    class ViewWindowListener extends WindowAdapter
    {
        @Override
        public void windowClosing(WindowEvent e)
        {
            // Closing the window from its frame goes through the same teardown as the Close
            // action.
            close();
        }
    }

    class ViewTreeSelectionListener implements TreeSelectionListener
    {
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            // Nodes that are not UserObjectNode leave all actions as they are.
            if (e.getPath().getLastPathComponent() instanceof UserObjectNode)
            {
                UserObjectNode n = (UserObjectNode) e.getPath().getLastPathComponent();

                // Overridden by both branches below; it only stays in effect for user objects that
                // are neither a FeedItem nor a FeedSource, which leave edit and open untouched.
                removeAction.setEnabled(n.getUserObject() instanceof FeedSource);

                if (n.getUserObject() instanceof FeedItem)
                {
                    editAction.setEnabled(false);
                    removeAction.setEnabled(false);
                    openAction.setEnabled(true);
                    FeedItem item = (FeedItem) n.getUserObject();

                    // Detail text is a resource prefix followed by the item title.
                    String detailText = StringResources.get("")
                            + item.getTitle();

                    LOG.debug(detailText);

                    view.setDetailText(detailText);

                }
                else if (n.getUserObject() instanceof FeedSource)
                {
                    editAction.setEnabled(true);
                    removeAction.setEnabled(true);
                    openAction.setEnabled(false);
                    // Assumes every node holding a FeedSource is a FeedNode; any other
                    // UserObjectNode would throw ClassCastException here.
                    final FeedNode feed = (FeedNode) n;
                    selectedFeed = feed;
                    // A feed that already has items counts as loaded, so reselecting it does not
                    // load it again.
                    if (feed.getFeed().size() > 0)
                    {
                        LOG.debug(StringResources.get(""));
                        return;
                    }

                    LOG.info(StringResources.get(""));
                    // Registered before loadFeed so a change fired while loading, even
                    // synchronously, still triggers the refresh.
                    feed.getFeed().addChangeListener(new ChangeListener() {

                        @Override
                        public void stateChanged(ChangeEvent e)
                        {
                            // one-shot: the next empty selection registers again
                            feed.getFeed().removeChangeListener(this);
                            if (view != null)
                            {
                                view.refresh();
                            }
                        }
                    });
                    // Loading is left to the controller; the view is refreshed only by the change
                    // listener above.
                    controller.loadFeed(feed);

                }

            }

        }
    }

    class ViewHyperLinkListener implements HyperlinkListener
    {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            // Only ACTIVATED events open the link; ENTERED and EXITED hover events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                if (Desktop.isDesktopSupported())
                {

                    try
                    {
                        // toURI throws URISyntaxException for URLs that are not valid URIs, and
                        // browse throws IOException when no browser can be launched; both are
                        // logged and shown to the user.
                        Desktop.getDesktop().browse(e.getURL().toURI());

                    }
                    catch (URISyntaxException error)
                    {
                        LOG.error(StringResources.get("") + e.getURL(), error);
                        Dialogs.showError(StringResources.get("")
                                + e.getURL());
                    }
                    catch (IOException error)
                    {
                        LOG.error(StringResources.get("") + e.getURL(), error);
                        Dialogs.showError(StringResources.get("")
                                + e.getURL());
                    }
                }
                else
                {
                    Dialogs.showError(StringResources.get(""));
                }
            }

        }
    }

    class RemoveFeedAction extends AbstractAction
    {
        private static final long serialVersionUID = -5918619745376070072L;

        public RemoveFeedAction()
        {
            super.putValue(StringResources.get(""), StringResources.get(""));
            super.putValue(StringResources.get(""),
                    StringResources.get(""));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The assertion is checked only with assertions enabled; otherwise a null selectedFeed
            // goes straight to the controller.
            assert selectedFeed != null : StringResources.get("");
            controller.removeFeed(selectedFeed);
        }
    }

    /**
     * Open selected feed items in the background
     */
    class OpenSelectedWorker extends SwingWorker<Void, Void>
    {

        private final List<FeedItem>articles;

        /**
         * @param items
         *            list of selected RSS feed items, not null
         */
        @SuppressWarnings("unchecked")
        public OpenSelectedWorker(List<FeedItem> items)
        {
            // The worker keeps a read-only view of the list it was given, so the controller cannot
            // modify it through this reference.
            this.articles = Collections.unmodifiableList(items);
        }

        @Override
        protected void done()
        {
            // get() rethrows a failure from doInBackground as ExecutionException, which is handled
            // below.
            try
            {
                get();

            }
            catch (InterruptedException e)
            {
                LOG.error(StringResources.get(""), e);
            }
            catch (ExecutionException e)
            {
                LOG.error(StringResources.get(""), e.getCause());
                // The dialog shows the cause's message, which is null if the cause was thrown
                // without one.
                Dialogs.showError(e.getCause().getMessage());
            }
            finally
            {
                // Runs in finally so the view leaves the busy state after success or failure
                // alike.
                view.setBusy(false);
            }

        }

        @SuppressWarnings("unchecked")
        @Override
        protected Void doInBackground() throws Exception
        {
            // Runs on the worker thread, so the controller must not touch Swing components
            // directly here.
            controller.openArticles(articles);
            return null;
        }
    }

}
