/*
 * Lays out a one-row search bar: a label, a text field, a small hint label, a combo box and a
 * search button, all centred vertically. It implements SearchView by passing each call on to a
 * component. The Action goes to the button, the ComboBoxModel and ActionListeners go to the combo
 * box, and KeyListeners and getText go to the text field. When the field gains focus with
 * non-empty text, all of that text is selected.
 */
package nntp.ui;

import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.ComboBoxModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class SearchPanel extends javax.swing.JPanel implements SearchView {

    private static final long serialVersionUID = 1762058425701053298L;

    // Variables declaration
    private javax.swing.JLabel hintLabel;
    private javax.swing.JLabel titleLabel;
    /**
     * SearchView's ActionListeners are attached here, so they fire on combo box selection changes,
     * not on button presses.
     */
    private javax.swing.JComboBox comboBox;
    private static final Logger logger = LoggerFactory.getLogger(SearchPanel.class);
    private com.galrelio.gui.utility.ContextMenuTextField searchField;
    /**
     * Receives the SearchView action, which supplies the button's text and handler in place of
     * those set in initComponents.
     */
    private javax.swing.JButton searchButton;
    // End of variables declaration

    /**
     * Creates new form SearchPanel
     */
    public SearchPanel() {
        initComponents();

        // Keeps the button eligible to act as a root pane's default button.
        searchButton.setDefaultCapable(true);
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    private void initComponents() {

        titleLabel = new javax.swing.JLabel();
        searchButton = new javax.swing.JButton();
        hintLabel = new javax.swing.JLabel();
        comboBox = new javax.swing.JComboBox();
        this.searchField = new com.galrelio.gui.utility.ContextMenuTextField();

        // The panel prefers 500 by 69, but the layout below still sizes each child from its own
        // fixed width.
        this.setPreferredSize(new java.awt.Dimension(500, 69));

        titleLabel.setText(StringResources.get("")); // NOI18N

        // If this resource path does not resolve, getResource returns null and the ImageIcon
        // constructor fails, so building the panel fails.
        searchButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(StringResources.get(""))));
        searchButton.setText(StringResources.get("")); // NOI18N

        hintLabel.setText(StringResources.get("")); // NOI18N

        // A minimum height of 28 keeps the field from shrinking below that when the row is
        // squeezed.
        searchField.setMinimumSize(new java.awt.Dimension(10, 28));
        // Selecting all text on focus lets a new query overwrite the previous one as soon as the
        // user starts typing.
        this.searchField.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent event) {
                selectAllOnFocus(event);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Widths from left to right: label 45, field 305, hint 12, combo box 227, button 51, each
        // held at its preferred size. Only the trailing gap, starting at 48, takes up extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(searchField, javax.swing.GroupLayout.PREFERRED_SIZE, 305, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hintLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(comboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 227, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(searchButton, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(48, Short.MAX_VALUE)));
        // All five components share one row and are centred against each other. The bottom gap,
        // starting at 35, takes up extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(titleLabel)
                .addComponent(searchField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(hintLabel)
                .addComponent(comboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(searchButton))
                .addContainerGap(35, Short.MAX_VALUE)));
    }


    @Override
    public void setAction(Action action) {
        searchButton.setAction(action);
    }

    @Override
    public void setModel(ComboBoxModel model) {
        this.comboBox.setModel(model);
    }

    @Override
    public String getText() {
        // Returns the field's text exactly as typed, untrimmed, and an empty string when nothing
        // has been entered.
        return this.searchField.getText();
    }

    @Override
    public void addActionListener(ActionListener listener) {
        this.comboBox.addActionListener(listener);
    }

    @Override
    public void removeActionListener(ActionListener listener) {
        this.comboBox.removeActionListener(listener);
    }

    @Override
    public void addSearchKeyListener(KeyListener listener) {
        this.searchField.addKeyListener(listener);
    }

    @Override
    public void removeSearchKeyListener(KeyListener listener) {
        this.searchField.removeKeyListener(listener);
    }

    /**
     * Empty text is left alone. Any text of length one or more is selected in full, whatever
     * component the focus came from.
     */
    private void selectAllOnFocus(FocusEvent event) {
        if (this.searchField.getText().length() > 0) {
            this.searchField.selectAll();
        }
    }
}
