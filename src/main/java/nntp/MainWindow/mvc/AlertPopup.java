/*
 * Shows a non-modal, always-on-top notification that starts just below the bottom-right corner of
 * the screen, slides up with a Trident Timeline, then fades with a second Timeline and is
 * disposed. A static list shared by all popups drives stacking: the constructor adds each popup,
 * slideIn stops each one higher the more popups are listed, and the end of the fade removes it.
 * Callers construct the popup, set the text, then call showDialog.
 */
package nntp.MainWindow.mvc;

import com.sun.awt.AWTUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import org.jdesktop.swingx.JXLabel;
import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.callback.TimelineCallbackAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Popup that slides in at the bottom right of the screen and then fades out.
 */
public class AlertPopup extends JDialog {
   private static final Logger logger = LoggerFactory
         .getLogger(AlertPopup.class);

   /**
    * Popups constructed and not yet finished fading; its size sets both the slide-in delay and how
    * high each new popup stops.
    */
   private static List<AlertPopup> openPopups = new ArrayList<AlertPopup>();
   private static final long serialVersionUID = 3619441826517034252L;
   private JXLabel messageLabel;
   private float windowOpacity = 1.0f;

   public float getWindowOpacity() {
      return windowOpacity;
   }

   public String getMessageText() {
      return messageLabel.getText();
   }

   public AlertPopup setMessageText(String text) {
      logger.debug(unnamed.a.a("") + text);
      this.messageLabel.setText(text);

      return this;
   }

   public void setTop(final int top) {
      logger.debug(unnamed.a.a("") + top);
      Point point = getLocation();
      this.setLocation(point.x, top);
   }

   public int getTop() {
      return getLocation().y;
   }

   private void fadeOutAndDispose() {
      logger.info(unnamed.a.a(""));

      Timeline timeline = new Timeline(this);

      timeline.addPropertyToInterpolate(unnamed.a.a(""), 0.90f, 0.0f);
      timeline.addCallback(new TimelineCallbackAdapter() {
         @Override
         public void onTimelineStateChanged(
               Timeline.TimelineState oldState,
               Timeline.TimelineState newState, float durationFraction,
               float timelinePosition) {
            // Teardown happens only when the fade ends: the popup is hidden, dropped from the
            // shared list so later popups stop counting it, and disposed.
            if (newState == Timeline.TimelineState.DONE) {
               logger.info(unnamed.a.a(""));
               setVisible(false);
               openPopups.remove(AlertPopup.this);
               dispose();

            }

         }
      });
      // The fade waits 2 s after being started and then runs for 2 s, so the text stays readable
      // for about 2 s after the slide ends.
      timeline.setDuration(2000L);
      timeline.setInitialDelay(2000L);
      timeline.play();
   }

   /**
    * Creates new alert popup
    */
   public AlertPopup(Frame parent) {
      // false makes the dialog non-modal, so showing it does not block input to the parent frame.
      super(parent, false);
      logger.debug(unnamed.a.a(""));

      // Added before the popup is shown, so the list already counts this popup when slideIn
      // computes its delay and stop height.
      openPopups.add(this);

      initComponents();
      logger.debug(unnamed.a.a(""));
   }

   public void showDialog() {
      logger.info(unnamed.a.a(""));

      this.setVisible(true);

      slideIn();
   }

   public void setWindowOpacity(final float opacity) {
      logger.debug(unnamed.a.a("") + opacity);
      this.windowOpacity = opacity;
      AWTUtilities.setWindowOpacity(this, opacity);
   }

   private void slideIn() {
      logger.debug(unnamed.a.a(""));
      Timeline timeline = new Timeline(this);
      timeline.setDuration(3000L);
      // The constructor already added this popup, so the list is non-empty for any popup still
      // registered and the slide starts after a 3 s delay.
      if (openPopups.size() > 0)
         timeline.setInitialDelay(3000L);

      Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
            .getScreenSize();

      logger.debug(unnamed.a.a("") + screenSize.getHeight() + unnamed.a.a("")
            + screenSize.getWidth());
      // Right edge flush with the screen and top edge at the screen height, so the dialog begins
      // just off the bottom of the screen.
      this.setLocation((int) screenSize.getWidth() - this.getWidth(),
            (int) screenSize.getHeight());

      // Stops one dialog height above the bottom plus one more height per listed popup. Example:
      // screen 1080 tall, dialog 80 tall, two popups listed including this one: y = 1080 - (80 +
      // 80 * 2) = 840.
      int y = (int) screenSize.getHeight()
            - (this.getHeight() + (this.getHeight() * openPopups.size()));

      logger.debug(unnamed.a.a("") + y);
      timeline.addPropertyToInterpolate(unnamed.a.a(""),
            (int) screenSize.getHeight(), y);
      timeline.addCallback(new TimelineCallbackAdapter() {
         @Override
         public void onTimelineStateChanged(
               Timeline.TimelineState oldState,
               Timeline.TimelineState newState, float durationFraction,
               float timelinePosition) {
            if (newState == Timeline.TimelineState.DONE) {
               // The fade is chained to the end of the slide, so a popup starts disappearing only
               // after reaching its stop height.
               fadeOutAndDispose();
            } else if (newState == Timeline.TimelineState.PLAYING_FORWARD
                  && isVisible() == false) {
               logger.info(unnamed.a.a(""));
               setVisible(true);
            }
         }
      });
      timeline.setCycleDelay(3000);
      timeline.play();

   }

   /**
    * Builds the label and the layout of the dialog.
    */
   @SuppressWarnings("unchecked")
   private void initComponents() {

      messageLabel = new JXLabel();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setAlwaysOnTop(true);

      messageLabel.setIcon(new ImageIcon(getClass().getResource(
            unnamed.a.a(""))));
      messageLabel.setText(unnamed.a.a(""));
      messageLabel.setLineWrap(true);

      org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
            getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(layout.createParallelGroup(
            org.jdesktop.layout.GroupLayout.LEADING).add(
            layout.createSequentialGroup().addContainerGap().add(messageLabel,
                  org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 382,
                  Short.MAX_VALUE).addContainerGap()));
      layout.setVerticalGroup(layout.createParallelGroup(
            org.jdesktop.layout.GroupLayout.LEADING).add(
            layout.createSequentialGroup().addContainerGap().add(messageLabel,
                  org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 52,
                  Short.MAX_VALUE).addContainerGap()));

      // slideIn reads getWidth and getHeight to place and stack the dialog, so it must be sized
      // here first.
      pack();
   }
}
