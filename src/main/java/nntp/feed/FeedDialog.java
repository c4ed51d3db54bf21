/*
 * Builds a modal dialog for browsing feeds: a tree table with a popup menu and two buttons, a
 * read-only description pane, a bottom button row and a lockable busy overlay. It implements
 * FeedsWindow mostly by forwarding, so callers bind their own actions to buttons and menu items
 * and attach selection and hyperlink listeners to the tree table and description pane.
 * Construction runs initComponents to create and lay out every widget, then init wraps the main
 * panel in a lock layer and sets up the tree. The dialog size is read from settings when it is
 * built and written back when the window is closed.
 */
package nntp.feed;

import static javax.swing.GroupLayout.Alignment.LEADING;

import com.galrelio.gui.utility.BusyLayerUI;
import com.galrelio.gui.utility.StripingHighlighters;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import nntp.config.SettingsHolder;
import nntp.e.tree.FeedTreeCellRenderer;
import nntp.e.tree.UserObjectNode;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;
import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class FeedDialog extends JDialog implements FeedsWindow {

    private static final long serialVersionUID = -4197396423550040888L;

    private JMenuItem deleteMenuItem;

    private JSeparator popupSeparator;

    private JMenuItem editMenuItem;

    private JButton cancelButton;

    private JButton addButton;

    private JScrollPane descriptionScrollPane;

    private JEditorPane descriptionPane;

    private JXTitledPanel descriptionPanel;

    private JButton editButton;

    private JButton newButton;

    private JScrollPane treeScrollPane;

    private JXTreeTable treeTable;

    private JXTitledPanel treePanel;

    private JMenuItem refreshMenuItem;

    private JMenuItem newMenuItem;

    /**
     * Shown by showPopupMenu over the tree table; it holds the new, delete and edit items, a
     * separator and the refresh item, in that order.
     */
    private JPopupMenu popupMenu;

    private JPanel mainPanel;

    private JXHeader header;

    /**
     * Shared by layer and setBusy; setLocked(true) blocks input to every component inside
     * mainPanel.
     */
    private LockableUI busyLockUI = new BusyLayerUI();

    /**
     * Created in init around mainPanel and added to the content pane.
     */
    private JXLayer<JComponent> layer;

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#setCloseAction(javax.swing.Action)
     */
    @Override
    public void setCloseAction(final Action closeAction) {
        // The close action is bound to addButton, the right-hand button of the bottom row.
        addButton.setAction(closeAction);
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#setEditable(boolean)
     */
    @Override
    public void setEditable(final boolean editable) {
        // cancelButton is visible only when editable is false.
        cancelButton.setVisible(!editable);
    }

    private static final Logger logger = LoggerFactory
            .getLogger(FeedDialog.class);

    public FeedDialog(final Frame parent) {
        // true makes the dialog modal, so setVisible(true) blocks the caller until the dialog is
        // hidden.
        super(parent, true);
        init(parent);
    }

    private void init(final Component parent) {
        // initComponents must run first: it creates mainPanel and treeTable, which every later
        // line here uses.
        initComponents();
        // The saved size replaces the one pack() chose at the end of initComponents.
        setSize(SettingsHolder.getSettings().getFeedDialogSize());
        // Wrapping mainPanel lets busyLockUI cover all of its children when setBusy locks it.
        layer = new JXLayer<JComponent>(mainPanel, busyLockUI);
        getContentPane().add(layer);

        treeTable.setTreeCellRenderer(new FeedTreeCellRenderer());
        treeTable.setSortable(true);
        // With the root hidden, the model's top-level children are the first visible rows.
        treeTable.setRootVisible(false);
        treeTable.addHighlighter(StripingHighlighters.createHighlighter());
        // Centring comes after setSize, so it is computed from the final size.
        setLocationRelativeTo(parent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * nntp.feed.FeedsWindow#removeHyperlinkListener(javax.swing.event.HyperlinkListener
     * )
     */
    @Override
    public void removeHyperlinkListener(final HyperlinkListener listener) {
        descriptionPane.removeHyperlinkListener(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#setBusy(boolean)
     */
    @Override
    public void setBusy(final boolean busy) {
        // Wait cursor while busy, default cursor otherwise.
        if (busy) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
        // While locked, mouse and key input do not reach the tree or the buttons until
        // setBusy(false).
        busyLockUI.setLocked(busy);
        if (!busy) {
            // The tree is repainted only on unlock, so it is redrawn from the current model once
            // input returns.
            treeTable.repaint();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * nntp.feed.FeedsWindow#addHyperlinkListener(javax.swing.event.HyperlinkListener
     * )
     */
    @Override
    public void addHyperlinkListener(final HyperlinkListener listener) {
        // A JEditorPane fires hyperlink events only while it is not editable, which initComponents
        // ensures.
        descriptionPane.addHyperlinkListener(listener);
    }

    // CHECKSTYLE:OFF
    private void initComponents() {
        // Every component is created before any is configured, since the layout code below refers
        // to all of them.
        popupMenu = new JPopupMenu();
        newMenuItem = new JMenuItem();
        deleteMenuItem = new JMenuItem();
        editMenuItem = new JMenuItem();
        popupSeparator = new JSeparator();
        refreshMenuItem = new JMenuItem();
        mainPanel = new JPanel();
        header = new JXHeader();
        treePanel = new JXTitledPanel();
        treeScrollPane = new JScrollPane();
        treeTable = new JXTreeTable();
        newButton = new JButton();
        editButton = new JButton();
        descriptionPanel = new JXTitledPanel();
        descriptionScrollPane = new JScrollPane();
        descriptionPane = new JEditorPane();
        addButton = new JButton();
        cancelButton = new JButton();
        // Items are added in the order new, delete, edit, separator, refresh; the set*Action
        // methods later replace their text with their actions.
        newMenuItem.setText(StringResources.get(""));
        popupMenu.add(newMenuItem);
        deleteMenuItem.setText(StringResources.get(""));
        popupMenu.add(deleteMenuItem);
        editMenuItem.setText(StringResources.get(""));
        popupMenu.add(editMenuItem);
        popupMenu.add(popupSeparator);
        refreshMenuItem.setText(StringResources.get(""));
        popupMenu.add(refreshMenuItem);
        // The window's close button does not hide or dispose the dialog; windowClosed, and with it
        // the size save, fires only after dispose() is called.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(final WindowEvent e) {
                onWindowClosed(e);
            }

            @Override
            public void windowOpened(final WindowEvent e) {
                onWindowOpened(e);
            }
        });
        // One row with any number of columns, so the single child fills the whole content pane.
        getContentPane().setLayout(new GridLayout(1, 0));
        header.setDescription(StringResources.get(""));
        // The icon is loaded from the class path; getResource returns null for a missing resource,
        // and ImageIcon then throws.
        header.setIcon(new ImageIcon(getClass().getResource(
                StringResources.get(""))));
        header.setTitle(StringResources.get(""));
        treePanel.setTitle(StringResources.get(""));
        // The horizontal bar is always shown, so columns widened by packAll can be scrolled.
        treeScrollPane
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        treeTable.setEditable(false);
        // Both press and release go to the popup logic because platforms differ on which of the
        // two reports isPopupTrigger.
        treeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                handleMousePress(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                handlePopupMouse(evt);
            }
        });
        // Only expansion does work: each expand re-packs the columns to fit the rows just shown,
        // and collapse does nothing.
        treeTable.addTreeExpansionListener(new TreeExpansionListener() {
            /*
             * (non-Javadoc)
             * 
             * @see
             * javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing
             * .event .TreeExpansionEvent)
             */
            @Override
            public void treeCollapsed(TreeExpansionEvent event) {

            }

            /*
             * (non-Javadoc)
             * 
             * @see
             * javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing
             * .event .TreeExpansionEvent)
             */
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                packTree(event);
            }
        });
        treeScrollPane.setViewportView(treeTable);
        newButton.setText(StringResources.get(""));
        editButton.setText(StringResources.get(""));
        // Tree panel: the scroll pane above a row holding newButton then editButton.
        GroupLayout treePanelLayout = new GroupLayout(
                treePanel.getContentContainer());
        treePanel.getContentContainer().setLayout(treePanelLayout);
        // Horizontally the scroll pane prefers 415 wide and may stretch without limit; the button
        // row sits left-aligned under it.
        treePanelLayout.setHorizontalGroup(treePanelLayout
                .createParallelGroup(LEADING)
                .addGroup(
                        treePanelLayout
                                .createSequentialGroup()
                                .addGroup(
                                        treePanelLayout
                                                .createParallelGroup(LEADING)
                                                .addGroup(
                                                        treePanelLayout
                                                                .createSequentialGroup()
                                                                .addContainerGap()
                                                                .addComponent(
                                                                        treeScrollPane,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        415,
                                                                        Short.MAX_VALUE))
                                                .addGroup(
                                                        treePanelLayout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        newButton)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        editButton)))
                                .addContainerGap()));
        // Vertically the scroll pane prefers 217 tall and takes all extra height; the two buttons
        // share one baseline below it.
        treePanelLayout.setVerticalGroup(treePanelLayout.createParallelGroup(
                LEADING).addGroup(
                treePanelLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addComponent(treeScrollPane,
                                GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                treePanelLayout
                                        .createParallelGroup(Alignment.BASELINE)
                                        .addComponent(newButton)
                                        .addComponent(editButton))));
        descriptionPanel.setTitle(StringResources.get(""));
        // The content type comes from string resources and picks the editor kit that renders text
        // given to setDetailText.
        descriptionPane.setContentType(StringResources.get(""));
        // Read-only, which is also what makes the pane fire hyperlink events.
        descriptionPane.setEditable(false);
        descriptionScrollPane.setViewportView(descriptionPane);
        GroupLayout descriptionPanelLayout = new GroupLayout(
                descriptionPanel.getContentContainer());
        descriptionPanel.getContentContainer().setLayout(
                descriptionPanelLayout);
        // The description scroll pane fills its panel inside container gaps, preferring 263 wide
        // here and 246 tall below, and stretching both ways.
        descriptionPanelLayout
                .setHorizontalGroup(descriptionPanelLayout
                        .createParallelGroup(LEADING)
                        .addGroup(
                                descriptionPanelLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(descriptionScrollPane,
                                                GroupLayout.DEFAULT_SIZE, 263,
                                                Short.MAX_VALUE)
                                        .addContainerGap()));
        descriptionPanelLayout.setVerticalGroup(descriptionPanelLayout
                .createParallelGroup(LEADING).addGroup(
                        descriptionPanelLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(descriptionScrollPane,
                                        GroupLayout.DEFAULT_SIZE, 246,
                                        Short.MAX_VALUE).addContainerGap()));
        addButton.setText(StringResources.get(""));
        cancelButton.setText(StringResources.get(""));
        // Main panel: header on top, tree panel and description panel side by side, then
        // cancelButton on the left and addButton on the right.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Horizontally the tree panel takes the extra width while the description panel stays at
        // its preferred width; the gap that prefers 473 and grows without limit pushes addButton,
        // fixed at 110 wide, to the right edge.
        mainPanelLayout.setHorizontalGroup(mainPanelLayout
                .createParallelGroup(LEADING)
                .addGroup(
                        mainPanelLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        mainPanelLayout
                                                .createParallelGroup(LEADING)
                                                .addGroup(
                                                        mainPanelLayout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        header,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        716,
                                                                        Short.MAX_VALUE)
                                                                .addGap(6, 6, 6))
                                                .addGroup(
                                                        Alignment.TRAILING,
                                                        mainPanelLayout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        treePanel,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.UNRELATED)
                                                                .addComponent(
                                                                        descriptionPanel,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addGroup(
                                                        mainPanelLayout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        cancelButton)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED,
                                                                        473,
                                                                        Short.MAX_VALUE)
                                                                .addComponent(
                                                                        addButton,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        110,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addContainerGap()))));
        // Vertically the header is fixed at 104 tall, the two panels share all extra height, and
        // the two bottom buttons keep a common baseline.
        mainPanelLayout
                .setVerticalGroup(mainPanelLayout
                        .createParallelGroup(LEADING)
                        .addGroup(
                                Alignment.TRAILING,
                                mainPanelLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(header,
                                                GroupLayout.PREFERRED_SIZE, 104,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(
                                                mainPanelLayout
                                                        .createParallelGroup(
                                                                LEADING)
                                                        .addComponent(
                                                                treePanel,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(
                                                                descriptionPanel,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(
                                                mainPanelLayout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(
                                                                cancelButton)
                                                        .addComponent(addButton))
                                        .addContainerGap()));
        getContentPane().add(mainPanel);
        // pack() sizes the dialog to this layout; init then replaces that size with the saved one.
        pack();
    }

    // CHECKSTYLE:ON

    private void onWindowOpened(WindowEvent evt) {
    }

    /**
     * Same setup with a dialog as owner; also modal.
     */
    public FeedDialog(final Dialog parent) {
        super(parent, true);
        init(parent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * nntp.feed.FeedsWindow#setModel(org.jdesktop.swingx.treetable.TreeTableModel
     * )
     */
    @Override
    public void setModel(final TreeTableModel model) {
        treeTable.setTreeTableModel(model);
        // packAll sizes every column to its content once the new model is in place.
        treeTable.packAll();
    }

    private void showPopupMenu(final MouseEvent evt) {
        logger.info(StringResources.get("") + evt);
        logger.info(StringResources.get("") + evt.isPopupTrigger());
        // isPopupTrigger is true on only one of press or release, depending on the platform, so
        // the other call does nothing.
        if (evt.isPopupTrigger()) {
            final int row = treeTable.rowAtPoint(evt.getPoint());
            logger.debug(StringResources.get("") + row);
            logger.debug(
                    StringResources.get("")
                            + treeTable.getSelectedRows().length);

            // With zero or one row selected, the selection moves to the row under the pointer; a
            // larger selection is kept so the menu applies to all of it, e.g. rows 2 and 5
            // selected and a right-click on row 7 leaves {2, 5} selected.
            if (treeTable.getSelectedRows().length <= 1) {
                logger.debug(StringResources.get("") + row);
                treeTable.getSelectionModel().setSelectionInterval(row, row);
            }
            logger.info(StringResources.get("") + evt.getPoint());
            // Coordinates are taken relative to treeTable, so the menu opens at the click point.
            popupMenu.show(treeTable, evt.getX(), evt.getY());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#refresh()
     */
    @Override
    public void refresh() {
        // invokeLater runs the body on the event thread after events already queued, and reads the
        // selection as it stands then.
        SwingUtilities.invokeLater(new Runnable() {
            /*
             * (non-Javadoc)
             * 
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run() {
                final int ix = treeTable.getSelectedRow();
                // getSelectedRow returns -1 with nothing selected, in which case nothing is
                // expanded.
                if (ix >= 0) {
                    treeTable.expandRow(ix);
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * nntp.feed.FeedsWindow#removeSelectionListener(javax.swing.event.TreeSelectionListener
     * )
     */
    @Override
    public void removeSelectionListener(final TreeSelectionListener listener) {
        treeTable.removeTreeSelectionListener(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#setAddAction(javax.swing.Action)
     */
    @Override
    public void setAddAction(final Action addAction) {
        // The add action drives both newButton and the popup's first item.
        newButton.setAction(addAction);
        newMenuItem.setAction(addAction);
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#setEditAction(javax.swing.Action)
     */
    @Override
    public void setEditAction(final Action action) {
        // The edit action is bound only to deleteMenuItem.
        deleteMenuItem.setAction(action);
    }

    private void handleMousePress(final java.awt.event.MouseEvent evt) {
        showPopupMenu(evt);
    }

    private void handlePopupMouse(final java.awt.event.MouseEvent evt) {
        showPopupMenu(evt);
    }

    private void packTree(final TreeExpansionEvent evt) {
        treeTable.packAll();
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#setOpenAction(javax.swing.Action)
     */
    @Override
    public void setOpenAction(final Action action) {
        // The open action drives cancelButton and refreshMenuItem.
        cancelButton.setAction(action);
        refreshMenuItem.setAction(action);
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#setRemoveAction(javax.swing.Action)
     */
    @Override
    public void setRemoveAction(final Action action) {
        // The remove action drives editButton and editMenuItem.
        editButton.setAction(action);
        editMenuItem.setAction(action);
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#getSelectedItems()
     */
    @Override
    public List<FeedItem> getSelectedItems() {
        // Items are collected in the order of the selection paths.
        final TreePath[] pathes = treeTable.getTreeSelectionModel()
                .getSelectionPaths();
        final List<FeedItem> selectedItems = new ArrayList<FeedItem>();
        for (final TreePath path : pathes) {
            final Object o = path.getLastPathComponent();
            // Nodes that are not UserObjectNode are skipped; for the rest the cast is unchecked,
            // so a user object that is not a FeedItem fails only when the caller reads that list
            // element.
            if (o instanceof UserObjectNode<?>) {
                final UserObjectNode<FeedItem> node = (UserObjectNode<FeedItem>) o;
                selectedItems.add(node.getUserObject());
            }
        }
        return selectedItems;
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#setDetailText(java.lang.String)
     */
    @Override
    public void setDetailText(final String text) {
        // Replaces the whole pane content, rendered with the content type set in initComponents.
        descriptionPane.setText(text);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * nntp.feed.FeedsWindow#addSelectionListener(javax.swing.event.TreeSelectionListener
     * )
     */
    @Override
    public void addSelectionListener(final TreeSelectionListener listener) {
        treeTable.addTreeSelectionListener(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see nntp.feed.FeedsWindow#getComponent()
     */
    @Override
    public Component getComponent() {
        // The dialog itself is the component callers place or parent to.
        return this;
    }

    private void onWindowClosed(WindowEvent evt) {
        // Saves the current size, which init reads back the next time a FeedDialog is built.
        SettingsHolder.getSettings().setFeedDialogSize(this.getSize());
    }

}
