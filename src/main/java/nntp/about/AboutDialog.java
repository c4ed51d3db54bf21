/*
 * Builds an about dialog with a painted title banner, notice and description labels, four
 * hyperlinks that open addresses through LinkUtil, and a close button. The constructor first calls
 * buildComponents, which creates every component, wires each hyperlink and the button to a private
 * handler, stacks them in one column with GroupLayout and packs the dialog. Only then does the
 * constructor add the banner painter, centre the dialog on its parent and replace the banner text.
 * All visible strings, both font family names and the icon resource path come from
 * StringDecoder.decode.
 */
package nntp.about;

import com.galrelio.events.LinkUtil;
import com.galrelio.gui.utility.Colors;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import nntp.config.AppPaths;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.border.DropShadowBorder;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.PinstripePainter;

import unnamed.StringDecoder;

/**
 * Closing from the title bar disposes the dialog, but the close button only hides it, so a caller
 * can show the same instance again with setVisible(true).
 */
public class AboutDialog extends JDialog {
   
   private static final long serialVersionUID = 8850262834752978949L;
   
   private JXHyperlink homepageLink;
   private JButton closeButton;
   private JXLabel noticeLabel;
   private JXLabel descriptionLabel;
   private JXHyperlink websiteLink;
   private JXHyperlink licenseLink;
   private JXLabel titleLabel;
   private JXHyperlink emailLink;
   
   /**
    * Each of the four link handlers passes one decoded address to LinkUtil.openLink and does
    * nothing else.
    */
   private void onWebsiteClick(ActionEvent e) {
      LinkUtil.openLink(StringDecoder.decode(""));
   }
   
   /**
    * Hiding keeps the components and their state, unlike the DISPOSE_ON_CLOSE path set in
    * buildComponents.
    */
   private void onCloseClick(ActionEvent e) {
      this.setVisible(false);
   }
   
   private void onHomepageClick(ActionEvent e) {
      LinkUtil.openLink(StringDecoder.decode(""));
   }
   
   private void onEmailClick(ActionEvent e) {
      LinkUtil.openLink(StringDecoder.decode(""));
   }
   
   public AboutDialog(Frame parent, boolean modal) {
      super(parent, modal);
      // Must run first, since every field used below stays null until buildComponents assigns it.
      buildComponents();
      
      MattePainter matte = new MattePainter(Colors.LightBlue.alpha(0.5F));
      GlossPainter gloss = new GlossPainter(Colors.White.alpha(0.3F));
      PinstripePainter pinstripe = new PinstripePainter(Colors.Gray.alpha(0.2F));
      
      // Paints in array order, so the half-transparent blue matte is the base, the 0.3-alpha gloss
      // goes over it and the 0.2-alpha gray pinstripes end on top.
      CompoundPainter compound = new CompoundPainter(new Painter[] { matte, gloss, pinstripe });
      
      titleLabel.setBackgroundPainter(compound);
      
      // Runs after pack() inside buildComponents, so the dialog already has its final size when it
      // is centred; with a null parent it is centred on the screen.
      this.setLocationRelativeTo(parent);
      
      // Overwrites the text set in buildComponents with decoded text followed by the value from
      // AppPaths.getCompilerVariable().
      titleLabel.setText(StringDecoder.decode("") + AppPaths.getCompilerVariable());
   }
   
   private void onLicenseClick(ActionEvent e) {
      LinkUtil.openLink(StringDecoder.decode(""));
   }
   
   private void buildComponents() {
      closeButton = new JButton();
      websiteLink = new JXHyperlink();
      noticeLabel = new JXLabel();
      homepageLink = new JXHyperlink();
      descriptionLabel = new JXLabel();
      licenseLink = new JXHyperlink();
      emailLink = new JXHyperlink();
      titleLabel = new JXLabel();
      
      // Closing from the window decoration releases the dialog's native resources instead of just
      // hiding it.
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.setTitle(StringDecoder.decode(""));
      
      closeButton.setText(StringDecoder.decode(""));
      closeButton.addActionListener(new ActionListener() {
         
         @Override
         public void actionPerformed(ActionEvent e) {
            onCloseClick(e);
         }
      });
      
      websiteLink.setText(StringDecoder.decode(""));
      websiteLink.setHorizontalAlignment(SwingConstants.CENTER);
      websiteLink.addActionListener(new ActionListener() {
         
         @Override
         public void actionPerformed(ActionEvent e) {
            onWebsiteClick(e);
         }
      });
      
      noticeLabel.setHorizontalAlignment(SwingConstants.CENTER);
      noticeLabel.setText(StringDecoder.decode(""));
      
      homepageLink.setText(StringDecoder.decode(""));
      homepageLink.setHorizontalAlignment(SwingConstants.CENTER);
      // LEADING puts the link text before any icon, which flips sides under a right-to-left
      // component orientation.
      homepageLink.setHorizontalTextPosition(SwingConstants.LEADING);
      homepageLink.addActionListener(new ActionListener() {
         
         @Override
         public void actionPerformed(ActionEvent e) {
            onHomepageClick(e);
         }
      });
      
      descriptionLabel.setText(StringDecoder.decode(""));
      descriptionLabel.setFont(new Font(StringDecoder.decode(""), Font.BOLD | Font.ITALIC, 13));
      descriptionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      // Wrapping lets a long description fit the fixed 40-pixel-high slot given to this label in
      // the vertical layout.
      descriptionLabel.setLineWrap(true);

      licenseLink.setText(StringDecoder.decode(""));
      licenseLink.setHorizontalAlignment(SwingConstants.CENTER);
      licenseLink.addActionListener(new ActionListener() {
         
         @Override
         public void actionPerformed(ActionEvent e) {
            onLicenseClick(e);
         }
      });
      
      emailLink.setText(StringDecoder.decode(""));
      emailLink.setHorizontalAlignment(SwingConstants.CENTER);
      emailLink.addActionListener(new ActionListener() {
         
         @Override
         public void actionPerformed(ActionEvent e) {
            onEmailClick(e);
         }
      });
      
      DropShadowBorder shadowBorder = new DropShadowBorder();
      shadowBorder.setShowLeftShadow(true);
      shadowBorder.setShowTopShadow(true);
      titleLabel.setBorder(shadowBorder);
      
      // getResource returns null for a missing path, and the ImageIcon constructor then fails, so
      // the icon resource must be on the classpath.
      titleLabel.setIcon(new ImageIcon(getClass().getResource(StringDecoder.decode(""))));
      titleLabel.setText(StringDecoder.decode(""));
      titleLabel.setFont(new Font(StringDecoder.decode(""), Font.BOLD, 24));

      GroupLayout layout = new GroupLayout(this.getContentPane());
      this.getContentPane().setLayout(layout);
      // Each row is a container gap followed by a component that stretches to fill the width. The
      // close button row instead uses a flexible gap of at least 546 plus a fixed 126-wide button,
      // and 546 + 126 = 672, which matches the homepage row's 12 + 660 and keeps the button
      // right-aligned.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap(546, Short.MAX_VALUE).addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(noticeLabel, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addGap(12, 12, 12).addComponent(homepageLink, GroupLayout.DEFAULT_SIZE, 660, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(websiteLink, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(licenseLink, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(emailLink, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE))).addContainerGap()));
      // Top to bottom: banner fixed at 145 high, an 18 gap, notice, homepage, a wider unrelated
      // gap, description fixed at 40, another 18 gap, website, license and email links, then a gap
      // that grows without limit and pushes the close button to the bottom edge.
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(noticeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(homepageLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(descriptionLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(websiteLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(licenseLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(emailLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(closeButton).addContainerGap()));
      // Sizes the dialog to the preferred sizes above, which is the size setLocationRelativeTo
      // relies on later.
      pack();
   }
   
}
