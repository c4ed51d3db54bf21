/*
 * A Swing dialog with a JXHeader, a message label, path and URL text fields, a status label, and
 * OK, Cancel and Retry buttons, all arranged with GroupLayout. The constructor builds and packs
 * the components before centring the dialog over its parent. Only the OK button has an action
 * listener.
 */
package nntp.ui2;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXHeader;

import unnamed.StringResources;

@SuppressWarnings({ "nls", "serial", "javadoc" })
class HelpDialog extends JDialog
{
    // Each component field is assigned once in initComponents, and the layout code there reads
    // them.
    private JButton retryButton;
    private JLabel messageLabel;
    private static final long serialVersionUID = -2604284033737065555L;
    private JButton cancelButton;
    private JButton okButton;
    private JTextField pathField;
    private JXHeader header;
    private JLabel statusLabel;
    private JTextField urlField;

    /**
     * Creates new help dialog, with a parent frame and modality.
     * 
     * @param parent
     * @param modal
     */
    public HelpDialog(java.awt.Frame parent, boolean modal)
    {
        // With modal true, as HelpDialogLauncher passes, setVisible(true) blocks the caller until
        // the dialog closes.
        super(parent, modal);
        initComponents();
        // Must follow initComponents, because pack() there fixes the size used to centre the
        // dialog; a null parent centres it on the screen instead.
        setLocationRelativeTo(parent);
    }

    private void onOkClicked(ActionEvent event)
    {
    }

    // Creates all eight components before configuring any, since the layout groups below reference
    // every one of them.
    private void initComponents()
    {
        this.header = new JXHeader();
        this.messageLabel = new JLabel();
        this.pathField = new JTextField();
        this.okButton = new JButton();
        this.cancelButton = new JButton();
        this.statusLabel = new JLabel();
        this.urlField = new JTextField();
        this.retryButton = new JButton();

        // DISPOSE_ON_CLOSE releases the window's native resources when it is closed, which matters
        // because the launcher creates a new dialog each time.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.header.setDescription(StringResources.get(""));
        // The resource path resolves relative to this class's package; if it is missing,
        // getResource returns null and building the ImageIcon fails, so construction fails.
        this.header.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
        this.header.setTitle(StringResources.get(""));

        this.messageLabel.setText(StringResources.get(""));

        this.okButton.setText(StringResources.get(""));
        // The anonymous listener forwards each click event to onOkClicked on the enclosing dialog.
        this.okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                HelpDialog.this.onOkClicked(evt);
            }
        });

        this.cancelButton.setText(StringResources.get(""));

        this.statusLabel.setText(StringResources.get(""));

        this.retryButton.setText(StringResources.get(""));

        // The layout belongs to the content pane, where JDialog places its children; every
        // component must appear in both the horizontal and the vertical group, or GroupLayout
        // throws when laying out.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, every row is one branch of a parallel group: the header, path field and
        // URL field grow from preferred widths of 557 and 551 up to Short.MAX_VALUE, while Retry,
        // OK and Cancel keep fixed widths of 108, 109 and 101. The flexible 233-pixel gap between
        // Retry and OK takes up extra width and pushes OK and Cancel to the trailing edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.header, GroupLayout.DEFAULT_SIZE, 557, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup().addGap(6, 6, 6).addComponent(this.messageLabel, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup().addComponent(this.pathField, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE).addContainerGap())
            .addGroup(
                GroupLayout.Alignment.TRAILING,
                layout
                    .createSequentialGroup()
                    .addComponent(this.retryButton, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 233, Short.MAX_VALUE)
                    .addComponent(this.okButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.cancelButton, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.statusLabel).addContainerGap(474, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING,
                layout.createSequentialGroup().addComponent(this.urlField, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE).addContainerGap()));
        // Vertically the rows stack in one sequence: the 90-pixel header, an 18-pixel gap, the
        // label, the path field, the status label and the URL field. The sequence ends in a
        // parallel pair where OK and Cancel share a baseline after a stretchable gap, and Retry
        // sits alone after an unrelated gap.
        layout.setVerticalGroup(layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
                layout
                    .createSequentialGroup()
                    .addComponent(this.header, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(this.messageLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.pathField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.statusLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.urlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(
                        layout
                            .createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(
                                layout
                                    .createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                                    .addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton)
                                            .addComponent(this.okButton)).addContainerGap())
                            .addGroup(
                                layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(this.retryButton).addContainerGap()))));
        // Sizes the dialog to the layout's preferred sizes, and the constructor relies on that
        // size when it positions the window.
        pack();
    }
}
