/*
 * Builds a Swing dialog for searching: a search field and button, a result list, a detail preview
 * panel, and OK/Cancel buttons, all laid out in contentPanel, which is then wrapped in a JXLayer
 * with a lockable busy UI. The dialog holds no search logic of its own. Actions, listeners and the
 * list model come in through the SeriesView methods and are handed straight to the matching
 * component. setLoading is the one piece of shared state: it swaps the cursor and locks the layer
 * so the wrapped content takes no input while work runs.
 */
package nntp.search.ui;

import com.galrelio.gui.utility.BusyLayerUI;
import com.galrelio.tvdb.model.SeriesInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

import nntp.preview.PreviewPanel;
import nntp.preview.state.PreviewView;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;
import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

import unnamed.StringResources;

/**
 * Implements SeriesView by forwarding each call to the matching component; the presenter supplies
 * all behaviour.
 */
class SearchDialog extends JDialog implements SeriesView {

  private JTextField searchField;
  private JXButton searchButton;
  private JXTitledPanel detailPanel;
  private PreviewPanel detailView;
  private JXPanel contentPanel;
  private JScrollPane listScroll;
  private static final long serialVersionUID = 8991070480739153640L;
  private JLabel searchLabel;
  private JXTitledPanel listPanel;
  /**
   * Created at field initialisation so it exists before setUp wraps the content; the same instance
   * is locked and unlocked later by setLoading.
   */
  private LockableUI busyLockUI = new BusyLayerUI();
  private JButton okButton;
  private JXList resultList;
  private JButton cancelButton;
  /**
   * Assigned only in setUp, after initComponents, because contentPanel is still null before that.
   */
  private JXLayer<JComponent> layer;

  /**
   * JDialog(Window) creates a modeless dialog, unlike the modal JDialog-owner constructor below.
   */
  public SearchDialog(Window owner) {
    super(owner);
    setUp();
  }

  public SearchDialog(JDialog owner) {
    super(owner, true);
    setUp();
  }

  /**
   * initComponents has already added contentPanel to the content pane and packed. Wrapping
   * contentPanel in the layer reparents it, since a Swing component has only one parent, so the
   * layer becomes what the content pane shows.
   */
  private void setUp() {
    initComponents();
    layer = new JXLayer<JComponent>(contentPanel, busyLockUI);
    this.getContentPane().add(layer);
    // Runs after pack inside initComponents, so the dialog's size is known when it is centred on
    // its parent.
    this.setLocationRelativeTo(this.getParent());
  }

  /**
   * Creates the dialog's components and lays them out.
   */
  private void initComponents() {
    contentPanel = new JXPanel();
    searchLabel = new JLabel();
    searchField = new JTextField();
    searchButton = new JXButton();
    listPanel = new JXTitledPanel();
    listScroll = new JScrollPane();
    resultList = new JXList();
    cancelButton = new JButton();
    okButton = new JButton();
    detailPanel = new JXTitledPanel();
    detailView = new PreviewPanel();

    // The window close button does nothing by itself; closing depends on a window listener added
    // from outside, such as the presenter's WindowListener.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle(StringResources.get(""));
    // A single-row grid with no column limit, so the one child added later fills the whole content
    // pane.
    getContentPane().setLayout(new GridLayout(1, 0));

    searchLabel.setText(StringResources.get(""));

    searchButton.setText(StringResources.get(""));
    // The action installed later through setSearchAction does the searching; this listener only
    // forwards to the no-op below.
    searchButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onSearchClicked(evt);
      }
    });

    listPanel.setTitle(StringResources.get(""));

    // The initial model holds a fixed five-entry array; setModel replaces it, and the presenter
    // does so as soon as it is constructed.
    resultList.setModel(new AbstractListModel() {

      String[] items = {StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get("")};

      @Override
      public int getSize() {
        return items.length;
      }

      @Override
      public Object getElementAt(int i) {
        return items[i];
      }
    });
    listScroll.setViewportView(resultList);

    // The scroll pane fills the list panel inside container gaps, with a preferred size of 196 by
    // 423 and no upper limit when growing.
    GroupLayout jXTitledPanel2Layout = new GroupLayout(listPanel.getContentContainer());
    listPanel.getContentContainer().setLayout(jXTitledPanel2Layout);
    jXTitledPanel2Layout.setHorizontalGroup(
      jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(
        jXTitledPanel2Layout.createSequentialGroup().addContainerGap().addComponent(listScroll, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE).addContainerGap()));
    jXTitledPanel2Layout.setVerticalGroup(
      jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(
        jXTitledPanel2Layout.createSequentialGroup().addContainerGap().addComponent(listScroll, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE).addContainerGap()));

    cancelButton.setText(StringResources.get(""));

    okButton.setText(StringResources.get(""));

    // Same scheme for the preview: 513 by 423 preferred, growing without limit.
    GroupLayout jXTitledPanel3Layout = new GroupLayout(detailPanel.getContentContainer());
    detailPanel.getContentContainer().setLayout(jXTitledPanel3Layout);
    jXTitledPanel3Layout.setHorizontalGroup(
      jXTitledPanel3Layout.createParallelGroup(Alignment.LEADING).addGroup(
        jXTitledPanel3Layout.createSequentialGroup().addContainerGap().addComponent(detailView, GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE).addContainerGap()));
    jXTitledPanel3Layout.setVerticalGroup(
      jXTitledPanel3Layout.createParallelGroup(Alignment.LEADING).addGroup(
        jXTitledPanel3Layout.createSequentialGroup().addContainerGap().addComponent(detailView, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE).addContainerGap()));

    GroupLayout jXPanel1Layout = new GroupLayout(contentPanel);
    contentPanel.setLayout(jXPanel1Layout);
    // Horizontal layout in three rows. The search row has the label, then the field starting at
    // 578 and taking extra width, an 18-pixel gap, and the button fixed at 117. The panel row has
    // the list at its preferred width, an 18-pixel gap, and the detail panel taking the remaining
    // width. The button row is aligned to the trailing edge.
    jXPanel1Layout.setHorizontalGroup(
      jXPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
        jXPanel1Layout.createSequentialGroup().addContainerGap().addGroup(
          jXPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
            jXPanel1Layout.createSequentialGroup().addComponent(searchLabel).addPreferredGap(ComponentPlacement.RELATED).addComponent(searchField, GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE).addGap(
              18, 18, 18).addComponent(searchButton, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)).addGroup(
            GroupLayout.Alignment.TRAILING,
            jXPanel1Layout.createSequentialGroup().addComponent(listPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18,
              18, 18).addComponent(detailPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(
            GroupLayout.Alignment.TRAILING,
            jXPanel1Layout.createSequentialGroup().addComponent(okButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).addPreferredGap(
              ComponentPlacement.RELATED).addComponent(cancelButton))).addContainerGap()));

    // Both buttons get the larger of their preferred widths, so Cancel matches OK's 103 unless its
    // own text needs more.
    jXPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

    // Vertically, the field and button share a baseline, both panels stretch to take spare height,
    // and OK and Cancel share a baseline at the bottom.
    jXPanel1Layout.setVerticalGroup(jXPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
      jXPanel1Layout.createSequentialGroup().addContainerGap().addGroup(
        jXPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
          jXPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
            searchButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(searchLabel)).addPreferredGap(
        ComponentPlacement.RELATED).addGroup(
        jXPanel1Layout.createParallelGroup(Alignment.TRAILING).addComponent(listPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
          detailPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(
        jXPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)).addContainerGap()));

    getContentPane().add(contentPanel);

    // Sizes the dialog from the preferred sizes above; setUp relies on this having happened before
    // it centres the window.
    pack();
  }

  private void onSearchClicked(ActionEvent evt) {
    // No-op: searching is handled by the action set on the button.
  }

  @Override
  public void addSearchKeyListener(KeyListener keyListener) {
    // Listeners go on the text field itself, so they see keys only while the field has focus.
    searchField.addKeyListener(keyListener);
  }

  @Override
  public void addDocumentListener(DocumentListener listener) {
    // Registered on the field's document, so it fires for every text change, whether typed or set
    // from code.
    searchField.getDocument().addDocumentListener(listener);
  }

  @Override
  public void removeListSelectionListener(ListSelectionListener listener) {
    resultList.removeListSelectionListener(listener);
  }

  @Override
  public Component getComponent() {
    return this;
  }

  @Override
  public void setSelectedItem(SeriesInfo series) {
    // JList matches the value against the model's elements with equals and scrolls the match into
    // view.
    resultList.setSelectedValue(series, true);
  }

  @Override
  public PreviewView getPreviewView() {
    return detailView;
  }

  @Override
  public void addListSelectionListener(ListSelectionListener listener) {
    resultList.addListSelectionListener(listener);
  }

  @Override
  public void setCancelAction(Action action) {
    // The button takes its text, icon and enabled state from the action; passing null detaches it.
    cancelButton.setAction(action);
  }

  @Override
  public void setModel(ListModel model) {
    // Replaces the whole model; the selection of the old model is not carried over.
    resultList.setModel(model);
  }

  @Override
  public void setOkAction(Action action) {
    okButton.setAction(action);
  }

  @Override
  public void removeDocumentListener(DocumentListener listener) {
    searchField.getDocument().removeDocumentListener(listener);
  }

  @Override
  public void setSearchAction(Action action) {
    searchButton.setAction(action);
  }

  @Override
  public SeriesInfo getSelectedItem() {
    // Returns null when nothing is selected.
    return (SeriesInfo) resultList.getSelectedValue();
  }

  @Override
  public void removeSearchKeyListener(KeyListener keyListener) {
    searchField.removeKeyListener(keyListener);
  }

  @Override
  public void setLoading(boolean loading) {
    // Sets the cursor and the lock from the same flag so they always agree. While locked, the
    // layer blocks input to everything inside contentPanel.
    this.setCursor(loading ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    busyLockUI.setLocked(loading);
  }

}
