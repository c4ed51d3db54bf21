/*
 * Modal Swing dialog where the user pastes or edits license text and then activates it. The
 * constructor builds the widgets and fills the text area from LicenseStore.readLicenseFile. It
 * then adds a document listener that enables the activate button only while the text is non-empty.
 * Activating passes the text to LicenseStore.saveLicense, which writes and verifies it, and then
 * asks LicenseStore.checkStatus for the resulting state. The dialog hides itself only when that
 * state is Licensed. Errors from loading or saving are reported through Dialogs rather than thrown
 * to the caller.
 */
package nntp.license;

import com.smardec.license4j.LicenseNotFoundException;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

import com.galrelio.events.Dialogs;

/**
 * Package-private; LicenseGuard.showLicenseDialog creates it and shows it.
 */
class LicenseDialog extends JDialog {

    private static final Logger LOG = LoggerFactory.getLogger( LicenseDialog.class );

    private static final long serialVersionUID = 1L;
    private JScrollPane scrollPane;
    private JButton activateButton;
    private JTextArea licenseText;
    private JButton cancelButton;
    private JButton pasteButton;
    private JXHeader header;

    public LicenseDialog( final Frame owner ) {
        // The true flag makes the dialog modal, so setVisible(true) blocks the calling code until
        // onCancel, a successful activation or closing the window ends it.
        super( owner, true );
        // initComponents must run first because it creates licenseText, which loadLicenseText and
        // the listener below both dereference.
        initComponents();

        loadLicenseText();
        setLocationRelativeTo( owner );
        // The listener is attached after the initial text is loaded, so loading does not change
        // the activate button. The button keeps its default enabled state until the first edit.
        licenseText.getDocument().addDocumentListener( new DocumentListener() {

            @Override
            public void removeUpdate( DocumentEvent e ) {
                updateActivateButton( e );
            }

            @Override
            public void changedUpdate( DocumentEvent e ) {
                updateActivateButton( e );
            }

            @Override
            public void insertUpdate( DocumentEvent e ) {
                updateActivateButton( e );
            }
        } );
    }

    /**
     * Enables activation only while the document holds at least one character. For example,
     * deleting the last character gives length 0 and disables the button, and any later insertion
     * enables it again.
     */
    private void updateActivateButton( DocumentEvent e ) {
        activateButton.setEnabled( e.getDocument().getLength() > 0 );
    }

    /**
     * Runs when the text area gains focus, so the whole license is selected and typed or pasted
     * text replaces it instead of being mixed into it.
     */
    private void selectAllText( FocusEvent e ) {
        licenseText.selectAll();
    }

    private void onInputMethodChanged( InputMethodEvent e ) {

    }

    /**
     * Only hides the dialog, which lets a modal setVisible(true) caller continue; no license data
     * is touched.
     */
    private void onCancel( ActionEvent e ) {
        setVisible( false );
    }

    /**
     * Each failure from saveLicense is shown with its exception. saveLicense itself deletes the
     * written file and throws GeneralSecurityException when the stored text does not yield
     * Licensed.
     */
    private void onActivate( ActionEvent e ) {
        try {
            LicenseStore.saveLicense( licenseText.getText() );
        } catch ( IOException ex ) {
            Dialogs.showException( StringResources.get( "" ), ex );
        } catch ( GeneralSecurityException ex ) {
            Dialogs.showException( StringResources.get( "" ), ex );
        } catch ( LicenseNotFoundException ex ) {
            Dialogs.showException( StringResources.get( "" ), ex );
        }

        // check if valid
        final LicenseResult s = LicenseStore.checkStatus();
        // checkStatus reads the file on disk again, so the result reflects what saveLicense kept.
        // Only Licensed closes the dialog; any other state leaves it open with a warning so the
        // user can correct the text.
        if( s.getState() == LicenseState.Licensed ) {
            Dialogs.showInfo(
                StringResources.get( "" ) );
            setVisible( false );
        } else {
            Dialogs.showWarning(
                StringResources.get( "" ) );
        }
    }

    /**
     * Creates every widget before configuring any of them, because the listeners and the layout
     * below refer to fields that must already be non-null.
     */
    private void initComponents() {
        header = new JXHeader();
        scrollPane = new JScrollPane();
        licenseText = new JTextArea();
        cancelButton = new JButton();
        activateButton = new JButton();
        pasteButton = new JButton();

        // Closing the window through its frame disposes the dialog, whereas onCancel and a
        // successful activation only hide it.
        setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
        setTitle( StringResources.get( "" ) );

        // ---- header ----
        header.setDescription( StringResources.get( "" ) ); //$NON-NLS-1$
        // getResource resolves the resource path relative to this class's package unless the path
        // begins with a slash.
        header.setIcon( new ImageIcon( getClass().getResource(
            StringResources.get( "" ) ) ) );
        header.setTitle( StringResources.get( "" ) ); //$NON-NLS-1$

        // ---- licenseText ----
        licenseText.setColumns( 20 );
        // Column and row counts only set the preferred size; the fixed 128-pixel height of the
        // scroll pane in the vertical layout decides the area that is shown.
        licenseText.setRows( 5 );
        licenseText.addFocusListener( new FocusAdapter() {

            @Override
            public void focusGained( FocusEvent e ) {
                selectAllText( e );
            }
        } );
        licenseText.addInputMethodListener( new InputMethodListener() {

            @Override
            public void inputMethodTextChanged( InputMethodEvent e ) {
                onInputMethodChanged( e );
            }

            @Override
            public void caretPositionChanged( InputMethodEvent e ) {
            }
        } );
        scrollPane.setViewportView( licenseText );

        // ---- cancelButton ----
        cancelButton.setText( StringResources.get( "" ) );
        cancelButton.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                onCancel( e );
            }
        } );

        // ---- activateButton ----
        activateButton.setText( StringResources.get( "" ) );
        activateButton.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                onActivate( e );
            }
        } );

        // ---- pasteButton ----
        pasteButton.setText( StringResources.get( "" ) );
        pasteButton.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                pasteFromClipboard( e );
            }
        } );

        // Horizontally, the paste button takes the spare width (preferred 127), followed by a
        // fixed 330-pixel gap and then activate and cancel at 96 each. The header and the scroll
        // pane span the full width within the container margins.
        final GroupLayout contentPaneLayout = new GroupLayout(
            getContentPane() );
        getContentPane().setLayout( contentPaneLayout );
        contentPaneLayout.setHorizontalGroup( contentPaneLayout
            .createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( GroupLayout.Alignment.TRAILING,
                contentPaneLayout.createSequentialGroup().addContainerGap()
                    .addComponent( pasteButton, GroupLayout.DEFAULT_SIZE, 127,
                        Short.MAX_VALUE )
                    .addGap( 330, 330, 330 )
                    .addComponent( activateButton, GroupLayout.PREFERRED_SIZE,
                        96, GroupLayout.PREFERRED_SIZE )
                    .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                    .addComponent( cancelButton, GroupLayout.PREFERRED_SIZE, 96,
                        GroupLayout.PREFERRED_SIZE ).addContainerGap() )
            .addComponent( header, GroupLayout.DEFAULT_SIZE, 667,
                Short.MAX_VALUE )
            .addGroup( GroupLayout.Alignment.TRAILING,
                contentPaneLayout.createSequentialGroup().addContainerGap()
                    .addComponent( scrollPane, GroupLayout.DEFAULT_SIZE, 655,
                        Short.MAX_VALUE )
                    .addContainerGap() ) );

        // Makes cancel and activate share the wider of their two preferred widths, so labels of
        // different lengths still give equal-width buttons.
        contentPaneLayout.linkSize( SwingConstants.HORIZONTAL, new Component[] {
            cancelButton, activateButton } );

        // Vertically, the header is fixed at 110 and the text area at 128. The stretchable gap
        // before the button row takes any extra height, so the buttons stay at the bottom, aligned
        // on their text baseline.
        contentPaneLayout.setVerticalGroup( contentPaneLayout
            .createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( GroupLayout.Alignment.TRAILING,
                contentPaneLayout.createSequentialGroup()
                    .addComponent( header, GroupLayout.PREFERRED_SIZE, 110,
                        GroupLayout.PREFERRED_SIZE )
                    .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                    .addComponent( scrollPane, GroupLayout.PREFERRED_SIZE, 128,
                        GroupLayout.PREFERRED_SIZE )
                    .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                    .addGroup( contentPaneLayout
                        .createParallelGroup( GroupLayout.Alignment.BASELINE )
                        .addComponent( cancelButton )
                        .addComponent( activateButton )
                        .addComponent( pasteButton ) ).addContainerGap() ) );
        // Sizes the dialog to its preferred layout. This must happen before setLocationRelativeTo
        // in the constructor, which centres the dialog using its current size.
        pack();
    }

    /**
     * A read failure is logged and shown, leaving the text area empty; the dialog still opens.
     */
    private void loadLicenseText() {
        try {
            licenseText.setText( LicenseStore.readLicenseFile() );
        } catch ( IOException ex ) {
            LOG.error( StringResources.get( "" ), ex );
            Dialogs.showException( StringResources.get( "" ),
                ex );
        }
    }

    /**
     * Selecting everything first makes paste replace the whole content with the clipboard text.
     */
    private void pasteFromClipboard( ActionEvent e ) {
        licenseText.selectAll();
        licenseText.paste();
    }

}
