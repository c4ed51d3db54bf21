/*
 * Swing panel that shows a series preview: a banner image above a titled tab pane that holds a
 * read-only, word-wrapping text area. initComponents builds the component tree, then the
 * constructor wraps contentPanel in a JXLayer with a busy LockableUI so that setBusy can lock the
 * content and show the wait cursor. The setters forward straight to the inner components.
 * getImageSize reports the image view's current on-screen size, which the presenter uses as the
 * target size for scaling the banner.
 */
package nntp.preview;

import com.galrelio.gui.utility.BusyLayerUI;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import nntp.preview.state.PreviewView;

import org.apache.commons.lang.Validate;
import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;
import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.JXTitledPanel;

import unnamed.StringResources;

/**
 * Preview panel
 */
public class PreviewPanel extends JPanel implements PreviewView
{
    private JScrollPane textScrollPane;
    private JXImageView imageView;
    private JXTitledPanel titledPanel;
    /**
     * Wraps contentPanel so the lockable UI can cover it while busy.
     */
    private JXLayer<JComponent> lockLayer;
    private static final long serialVersionUID = -3751967312026959599L;
    private JTextArea textArea;
    private JPanel contentPanel;

    @Override
    public void setTitle(String title)
    {
        // A null title fails with IllegalArgumentException instead of reaching the titled panel.
        Validate.notNull(title, StringResources.get(""));
        titledPanel.setTitle(title);
    }

   

    @Override
    public void setText(String text)
    {
        textArea.setText(text);
    }

    @Override
    public void setImage(Image image)
    {
        // A null image clears the banner; the presenter relies on this when it clears the view.
        imageView.setImage(image);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {

        // Every component is created before any layout refers to it.
        contentPanel = new javax.swing.JPanel();
        titledPanel = new org.jdesktop.swingx.JXTitledPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        textScrollPane = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();
        imageView = new org.jdesktop.swingx.JXImageView();

        // One row with as many columns as there are children.
        setLayout(new java.awt.GridLayout(1, 0));

        // 20 columns by 5 rows sets only the preferred size; line wrap at word boundaries keeps
        // long overviews inside the scroll pane's width.
        textArea.setColumns(20);
        textArea.setEditable(false);
        // Style 0 is Font.PLAIN at 13 points.
        textArea.setFont(new java.awt.Font(StringResources.get(""), 0, 13)); // NOI18N
        textArea.setLineWrap(true);
        textArea.setRows(5);
        textArea.setWrapStyleWord(true);
        textScrollPane.setViewportView(textArea);

        // The text scroll pane is the only tab.
        tabbedPane.addTab(StringResources.get(""), textScrollPane);

        // The tab pane fills the titled panel's content container with default gaps; 397 by 186
        // are its preferred width and height, and it can grow without limit.
        javax.swing.GroupLayout jXTitledPanel1ContentContainerLayout = new javax.swing.GroupLayout(titledPanel.getContentContainer());
        titledPanel.getContentContainer().setLayout(jXTitledPanel1ContentContainerLayout);
        jXTitledPanel1ContentContainerLayout.setHorizontalGroup(
                jXTitledPanel1ContentContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jXTitledPanel1ContentContainerLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(tabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                        .addContainerGap())
        );
        jXTitledPanel1ContentContainerLayout.setVerticalGroup(
                jXTitledPanel1ContentContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jXTitledPanel1ContentContainerLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(tabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // Raised etched border with a null highlight and a shadow colour taken from UIManager
        // defaults.
        imageView.setBorder(javax.swing.BorderFactory
                .createEtchedBorder(javax.swing.border.EtchedBorder.RAISED, null, UIManager.getDefaults().getColor(StringResources.get(""))));
        // Draws the image at 80 percent of its size inside the view.
        imageView.setScale(0.8);

        // The empty GroupLayout gaps give the image view a preferred size of 409 by 116 with a
        // minimum of zero and no upper limit.
        javax.swing.GroupLayout imageViewLayout = new javax.swing.GroupLayout(imageView);
        imageView.setLayout(imageViewLayout);
        imageViewLayout.setHorizontalGroup(
                imageViewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 409, Short.MAX_VALUE)
        );
        imageViewLayout.setVerticalGroup(
                imageViewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 116, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Horizontally, the image view and the titled panel share one column and both stretch to
        // the panel width.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(imageView, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(titledPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // Vertically, the image view is pinned to its preferred height of 116, an 18 pixel gap
        // follows, and the titled panel takes all remaining height.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(imageView, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(titledPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                        .addContainerGap())
        );

        // The constructor later hands contentPanel to the JXLayer.
        add(contentPanel);
    }
    /**
     * Field initializers run before the constructor body, so lockUi exists when the constructor
     * builds lockLayer.
     */
    private LockableUI lockUi = new BusyLayerUI();
    private JTabbedPane tabbedPane;

    @Override
    public Dimension getImageSize()
    {
        // Zero by zero until the panel has been laid out.
        return imageView.getSize();
    }

    public PreviewPanel()
    {
        initComponents();
        // JXLayer makes contentPanel its view, and a Swing component has only one parent, so
        // contentPanel moves into the layer and the layer ends up as this panel's cell.
        lockLayer = new JXLayer<JComponent>(contentPanel, lockUi);
        add(lockLayer);
    }

    @Override
    public void setBusy(boolean busy)
    {
        // Any call off the event dispatch thread fails with IllegalArgumentException.
        Validate.isTrue(SwingUtilities.isEventDispatchThread(), StringResources.get(""));
        setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)
                : Cursor.getDefaultCursor());
        // Locking the LockableUI blocks input to the content and paints the busy effect over it.
        lockUi.setLocked(busy);
    }
}
