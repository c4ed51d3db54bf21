/*
 * Swing dialog that shows a MainPanel inside a JXLayer. The layer is locked while
 * onValidityChanged reports errors and unlocked once they clear.
 */
package nntp.ui;

import com.galrelio.gui.utility.BusyLayerUI;

import javax.swing.JComponent;

import nntp.search.ArticleBrowserView;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;

import unnamed.StringResources;

class MainDialog extends javax.swing.JDialog implements DialogView {

    private static final long serialVersionUID = 2236231997606422048L;
    // Variables declaration
    private JXLayer<JComponent> lockLayer;
    private MainPanel mainPanel;
    // End of variables declaration
    private final LockableUI lockUI = new BusyLayerUI();

    @Override
    public ArticleBrowserView getPanel() {
        return this.mainPanel;
    }

    @Override
    public void setDialogTitle(String title) {
        this.setTitle(title);
    }

    @Override
    public void onValidityChanged(boolean hasErrors) {
        // While the LockableUI is locked it blocks user input to the wrapped panel, so the panel
        // cannot be used until hasErrors turns false.
        this.lockUI.setLocked(hasErrors);
    }

    /**
     * Creates new form MainDialog
     */
    public MainDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must run after initComponents, because mainPanel is null until then. Wrapping the panel
        // in the layer moves it out of the content pane it joined in initComponents, because a
        // Swing component has only one parent.
        this.lockLayer = new JXLayer<JComponent>(mainPanel, this.lockUI);
        this.getContentPane().add(this.lockLayer);
        setLocationRelativeTo(parent);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        mainPanel = new MainPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        getContentPane().add(mainPanel, StringResources.get("")); // NOI18N

        pack();
    }
}
