/*
 * Lists the saved files in a modal table dialog and reports which row is selected, in model terms,
 * to the presenter. When the table selection changes, the view row is converted to a model row and
 * stored, and a property change event is fired through this class's own PropertyChangeSupport. The
 * presenter supplies the button actions, the mouse and selection listeners, and the table model.
 * Each call arrives through the CleanupView methods, and the component fields are built once by
 * initComponents in the constructor.
 */
package nntp.cleanup;

import com.galrelio.gui.utility.StripingHighlighters;

import java.awt.Frame;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nntp.cleanup.mvc.CleanupView;

import org.apache.commons.lang.Validate;
import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class CleanupDialog extends JDialog implements CleanupView {
    
    private static final long serialVersionUID = 1100625316337440273L;
    private static final Logger LOG = LoggerFactory.getLogger(CleanupDialog.class);
    
    /**
     * Model-space row index of the selection. It is -1 until the first selection converts
     * successfully, and only the selection listener in the constructor changes it.
     */
    private int selectedRow;
    
    private JButton closeButton;
    private JButton okButton;
    private JScrollPane scrollPane;
    private JXTable table;
    
    /**
     * Listeners added through the overridden add/removePropertyChangeListener methods go here
     * instead of to the Component's own support. So they receive the selected-row events fired in
     * the constructor's listener, and not the dialog's built-in bound-property events.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private JButton clearButton;
    private JXHeader header;

    public CleanupDialog(Frame parent) {
        // The true argument makes the dialog modal, so setVisible(true) blocks its caller until
        // the dialog is hidden or disposed.
        super(parent, true);
        
        this.selectedRow = -1;
        
        // This must run first, because the highlighter and selection listener below dereference
        // table, which initComponents creates.
        initComponents();
        
        table.addHighlighter(StripingHighlighters.createHighlighter());
        
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            
            @Override
            public void valueChanged(ListSelectionEvent event) {
                // The old value is read before selectedRow is overwritten, so the event carries
                // both the previous and the new row.
                int previousRow = getSelectedRow();
                try {
                    // The view index is converted because sorting reorders rows. With the date
                    // column sorted descending, view row 0 may be model row 3, and the file list
                    // is indexed by model row. If the conversion throws, the assignment is
                    // skipped, selectedRow keeps its old value and no event fires.
                    selectedRow = table.convertRowIndexToModel(table.getSelectedRow());
                    // PropertyChangeSupport does not fire when the old and new int values are
                    // equal. So a selection event that leaves the same model row selected notifies
                    // no listener.
                    changeSupport.firePropertyChange(StringResources.get(""),
                                                        previousRow,
                                                        getSelectedRow());
                } catch (ArrayIndexOutOfBoundsException ex) {
                    LOG.debug(StringResources.get(""));
                }
            }
        });
        
        
        // pack() inside initComponents has already sized the dialog, so centring on the parent
        // uses the final size.
        setLocationRelativeTo(parent);
        
    }
    
    @Override
    public void removeSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().removeListSelectionListener(listener);
    }

    @Override
    public void removeTableMouseListener(MouseListener listener) {
        table.removeMouseListener(listener);
    }
    
    @Override
    public void addTableMouseListener(MouseListener listener) {
        table.addMouseListener(listener);
    }

    @Override
    public void addSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }

    @Override
    public int getSelectedRow() {
        return selectedRow;
    }
    
    @Override
    public synchronized void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(property, listener);
    }
    
    @Override
    public synchronized void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(property, listener);
    }

    @Override
    public void setTableModel(TableModel model) {
        // Validate.isTrue throws IllegalArgumentException when called off the Swing event dispatch
        // thread, which is the only thread allowed to touch these components.
        Validate.isTrue(SwingUtilities.isEventDispatchThread());
        
        // The sort order is applied only after the new model installs its columns. Column 1 is
        // FileTableModel's last-modified column, so the newest files are listed first.
        table.setModel(model);
        
        // Set the second column to be descending sort order.
        table.setSortOrder(1, SortOrder.DESCENDING);
        // Re-layout the columns for the new model.
        table.doLayout();
    }

    @Override
    public void setOkAction(Action action) {
        okButton.setAction(action);
    }

    @Override
    public void setCloseAction(Action action) {
        closeButton.setAction(action);
    }

    @Override
    public void setClearAction(Action action) {
        clearButton.setAction(action);
        
    }
    
    /**
     * The 4x4 null-filled model and its headers only fill the table until the presenter's first
     * setTableModel call replaces them.
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        table = new JXTable();
        header = new JXHeader();
        closeButton = new JButton();
        okButton = new JButton();
        clearButton = new JButton();

        // Closing from the window frame disposes the dialog, which delivers windowClosed to
        // registered window listeners such as the presenter's.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        table.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        table.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[] {
                StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get("")
            }
        ));
        scrollPane.setViewportView(table);

        header.setDescription(StringResources.get(""));
        // Class.getResource resolves a relative name against this class's package and a name
        // starting with "/" against the classpath root.
        header.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
        header.setTitle(StringResources.get(""));

        closeButton.setText(StringResources.get(""));

        okButton.setText(StringResources.get(""));

        clearButton.setText(StringResources.get(""));

        // Horizontally, the header spans the full width and the scroll pane grows with the dialog.
        // Below it, the Clear button sits left and OK and Close sit right, at preferred widths
        // 101, 103 and 116. The 218-pixel gap between them stretches as the dialog widens.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(header, GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(clearButton, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 218, Short.MAX_VALUE)
                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE)))
        );
        // Vertically, the header is fixed at 106 pixels. The scroll pane starts at 386 and absorbs
        // all extra height, and the three buttons share one baseline row at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(header, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(closeButton)
                    .addComponent(okButton)
                    .addComponent(clearButton))
                .addContainerGap())
        );

        // Sizes the dialog from the layout's preferred sizes. This must happen before the
        // constructor centres it on the parent.
        pack();
    }
    
}
