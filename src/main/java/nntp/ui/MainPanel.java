/*
 * Builds the article browser view: a task-pane column on the left, and a titled panel holding a
 * search row, a results table and a button bound by setCloseAction. Controllers supply behaviour
 * through the set...Action methods. Each one binds an Action to a popup menu item, and some also
 * bind it to a task pane, so one Action drives both. The table's popup menu opens from the mouse
 * listener installed in initComponents. Selection, mouse-motion and model calls pass straight
 * through to the JXTable.
 */
package nntp.ui;

import com.galrelio.gui.utility.StripingHighlighters;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

import nntp.search.ArticleBrowserView;

import unnamed.StringResources;

/**
 * The view for the searches.
 *
 *
 */
class MainPanel extends JPanel implements ArticleBrowserView {

    /**
     * Sits inside infoTaskPane and shows whatever setStatusMessage passes in.
     */
    private org.jdesktop.swingx.JXLabel headerLabel;
    private org.jdesktop.swingx.JXTitledPanel titledPanel;
    private org.jdesktop.swingx.JXTaskPane infoTaskPane;
    private javax.swing.JMenuItem renameMenuItem;
    private javax.swing.JCheckBoxMenuItem selectedMenuItem;
    private javax.swing.JScrollPane tableScrollPane;
    private javax.swing.JSeparator secondSeparator;
    private javax.swing.JSeparator firstSeparator;
    private org.jdesktop.swingx.JXTaskPane actionTaskPane;
    private javax.swing.JSeparator thirdSeparator;
    private javax.swing.JMenuItem deleteMenuItem;
    private SearchPanel searchPanel;
    private javax.swing.JButton actionButton;
    private static final long serialVersionUID = 7516392875820192028L;
    private javax.swing.JMenuItem copyMenuItem;
    /**
     * Starts with a placeholder model until setTableModel replaces it; the striping highlighter is
     * added in the constructor.
     */
    private org.jdesktop.swingx.JXTable table;
    private org.jdesktop.swingx.JXTaskPaneContainer taskPaneContainer;
    private javax.swing.JMenuItem openMenuItem;
    /**
     * Opened on the table by showPopup. Its items carry only placeholder text until the
     * set...Action methods bind actions to them.
     */
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.ButtonGroup buttonGroup;

    @Override
    public void removeTableMouseMotionListener(MouseMotionListener listener) {
        this.table.removeMouseMotionListener(listener);
    }

    @Override
    public void setStatusMessage(String message) {
        this.headerLabel.setText(message);
    }

    @Override
    public void setTableModel(TableModel model) {
        this.table.setModel(model);
    }

    /**
     * Called on both press and release, because the popup trigger comes on press on some platforms
     * and on release on others. The menu opens at the click point, in the coordinates of the table
     * that raised the event.
     */
    private void showPopup(MouseEvent event) {
        if (event.isPopupTrigger()) {
            this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
        }
    }

    @Override
    public void addTableMouseMotionListener(MouseMotionListener listener) {
        this.table.addMouseMotionListener(listener);
    }

    @Override
    public void removeSelectionListener(ListSelectionListener listener) {
        this.table.getSelectionModel().removeListSelectionListener(listener);
    }

    /**
     * Binds the action to infoTaskPane and openMenuItem. Each non-null call adds another entry to
     * the pane, and only a null call removes entries, clearing the whole pane at once.
     */
    @Override
    public void setNextAction(Action action) {
        if (action == null) {
            this.infoTaskPane.removeAll();
        } else {
            this.infoTaskPane.add(action);
        }
        this.openMenuItem.setAction(action);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every child component is created first, because the wiring and layouts below refer to
        // all of them.
        popupMenu = new javax.swing.JPopupMenu();
        openMenuItem = new javax.swing.JMenuItem();
        copyMenuItem = new javax.swing.JMenuItem();
        firstSeparator = new javax.swing.JSeparator();
        deleteMenuItem = new javax.swing.JMenuItem();
        secondSeparator = new javax.swing.JSeparator();
        renameMenuItem = new javax.swing.JMenuItem();
        thirdSeparator = new javax.swing.JSeparator();
        selectedMenuItem = new javax.swing.JCheckBoxMenuItem();
        buttonGroup = new javax.swing.ButtonGroup();
        taskPaneContainer = new org.jdesktop.swingx.JXTaskPaneContainer();
        actionTaskPane = new org.jdesktop.swingx.JXTaskPane();
        infoTaskPane = new org.jdesktop.swingx.JXTaskPane();
        headerLabel = new org.jdesktop.swingx.JXLabel();
        titledPanel = new org.jdesktop.swingx.JXTitledPanel();
        tableScrollPane = new javax.swing.JScrollPane();
        table = new org.jdesktop.swingx.JXTable();
        searchPanel = new SearchPanel();
        actionButton = new javax.swing.JButton();

        // The menu item texts set here hold only until a set...Action call binds an action, which
        // then supplies the item's properties.
        openMenuItem.setText(StringResources.get("")); // NOI18N
        popupMenu.add(openMenuItem);

        copyMenuItem.setText(StringResources.get("")); // NOI18N
        popupMenu.add(copyMenuItem);
        popupMenu.add(firstSeparator);

        deleteMenuItem.setText(StringResources.get("")); // NOI18N
        popupMenu.add(deleteMenuItem);
        popupMenu.add(secondSeparator);

        renameMenuItem.setText(StringResources.get("")); // NOI18N
        popupMenu.add(renameMenuItem);
        popupMenu.add(thirdSeparator);

        selectedMenuItem.setSelected(true);
        selectedMenuItem.setText(StringResources.get("")); // NOI18N
        popupMenu.add(selectedMenuItem);

        actionTaskPane.setTitle(StringResources.get("")); // NOI18N
        taskPaneContainer.add(actionTaskPane);

        // If the resource path does not resolve, getResource returns null and the ImageIcon
        // constructor fails, so building the whole panel fails.
        infoTaskPane.setIcon(new javax.swing.ImageIcon(getClass().getResource(StringResources.get(""))));
        infoTaskPane.setTitle(StringResources.get("")); // NOI18N

        headerLabel.setText(StringResources.get("")); // NOI18N
        // The label goes into the task pane's content pane, where setStatusMessage later updates
        // it.
        infoTaskPane.getContentPane().add(headerLabel);

        taskPaneContainer.add(infoTaskPane);

        titledPanel.setTitle(StringResources.get("")); // NOI18N

        // A placeholder model of four rows and four columns, all null, so the table has columns
        // before setTableModel installs the real model.
        table.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get("")
                }));
        // Press and release both go to showPopup; see showPopup for why both are needed.
        table.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent event) {
                handleMousePressed(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                handleMouseReleased(event);
            }
        });
        tableScrollPane.setViewportView(table);

        actionButton.setText(StringResources.get("")); // NOI18N

        // Inner layout: the search panel on top at a fixed height of 41, then a gap of 18, then
        // the table scroll pane taking all extra height, and last the action button, right-aligned
        // at its preferred width of 162.
        javax.swing.GroupLayout content = new javax.swing.GroupLayout(this.titledPanel.getContentContainer());

        this.titledPanel.getContentContainer().setLayout(content);
        content.setHorizontalGroup(
                content.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, content.createSequentialGroup()
                .addContainerGap()
                .addGroup(content.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(tableScrollPane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                .addComponent(searchPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                .addComponent(actionButton, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        content.setVerticalGroup(
                content.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, content.createSequentialGroup()
                .addComponent(searchPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(actionButton)
                .addContainerGap()));

        // Outer layout: the task pane column keeps a fixed width of 182, and the titled panel
        // stretches to fill the remaining width and height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(taskPaneContainer, javax.swing.GroupLayout.PREFERRED_SIZE, 182, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(titledPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(titledPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(taskPaneContainer, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE))
                .addContainerGap()));
    }

    /**
     * Same clear-or-append pattern as setNextAction, but bound to copyMenuItem. Both methods share
     * infoTaskPane, so a null here also drops the entries added by setNextAction.
     */
    @Override
    public void setPreviousAction(Action action) {
        if (action == null) {
            this.infoTaskPane.removeAll();
        } else {
            this.infoTaskPane.add(action);
        }
        this.copyMenuItem.setAction(action);
    }

    @Override
    public void setTitle(String title) {
        // The check runs only when assertions are enabled. The text becomes the table's tooltip,
        // not a window title.
        assert SwingUtilities.isEventDispatchThread();
        this.table.setToolTipText(title);
    }

    private void handleMouseReleased(MouseEvent event) {
        showPopup(event);
    }

    /**
     * Creates new form MainPanel
     */
    public MainPanel() {
        // The highlighter is added after initComponents because table is null until then.
        initComponents();

        this.table.addHighlighter(StripingHighlighters.createHighlighter());
    }

    @Override
    public JXTable getTable() {
        return table;
    }

    @Override
    public void addSelectionListener(ListSelectionListener listener) {
        this.table.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Binds this action only to renameMenuItem. The search button's action is set separately,
     * through getGroupSelector().setAction.
     */
    @Override
    public void setSearchAction(Action action) {
        this.renameMenuItem.setAction(action);
    }

    private void handleMousePressed(MouseEvent event) {
        showPopup(event);
    }

    /**
     * Same clear-or-append rule as setNextAction, applied to actionTaskPane and deleteMenuItem.
     */
    @Override
    public void setOpenSelectedAction(Action action) {
        if (action == null) {
            this.actionTaskPane.removeAll();
        } else {
            this.actionTaskPane.add(action);
        }
        this.deleteMenuItem.setAction(action);
    }

    /**
     * Returns the embedded SearchPanel through its SearchView interface, so callers reach the
     * search field, the combo box and the search button here.
     */
    @Override
    public SearchView getGroupSelector() {
        return searchPanel;
    }

    @Override
    public void addGroupAction(Action addGroupAction) {
    }

    /**
     * Binding an action replaces the checkbox item's text set in initComponents with the action's
     * properties.
     */
    @Override
    public void setTrimOutAction(Action action) {
        this.selectedMenuItem.setAction(action);
    }

    /**
     * The bottom-right button in the titled panel takes its label and handler from this action.
     */
    @Override
    public void setCloseAction(Action action) {
        actionButton.setAction(action);
    }
}
