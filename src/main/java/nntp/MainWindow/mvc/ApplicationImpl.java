/*
 * Starts the desktop application and holds the static state it shares. main runs all setup on the
 * Swing event thread: logging, UI defaults, the look and feel chosen in the settings, an updater
 * launch at most once a week, a background session record, construction of the main window through
 * initApplication, and a background cleanup of old files. initApplication stores the window's
 * frame in mainFrame, which applyLookAndFeel and getMainFrame read, so those work only after it
 * has run.
 */
package nntp.MainWindow.mvc;

import com.install4j.api.launcher.ApplicationLauncher;
import com.smardec.license4j.LicenseUtil;
import com.galrelio.events.Dialogs;
import com.galrelio.persistence.SessionFactoryHolder;
import com.galrelio.simpledbcache.SimpleDBStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import nntp.MainWindow.MvcFactory;
import nntp.config.AppPaths;
import nntp.config.DisplayMode;
import nntp.config.SettingsHolder;
import nntp.config2.LogConfig;
import nntp.license.LicenseGuard;
import nntp.watch.WatcherFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationImpl {
   private static final Logger logger = LoggerFactory
         .getLogger(ApplicationImpl.class);
   private static JFrame mainFrame;

   /**
    * Initializes the session factory with a path inside the configured data directory and opens a
    * session; initApplication starts it before building the view and never joins it, so this setup
    * overlaps with window construction.
    */
   static class InitHiberate extends Thread {

      @Override
      public void run() {
         SessionFactoryHolder.initialize(FilenameUtils.concat(
               SettingsHolder.getSettings().getDataDirectory().getPath(),
               unnamed.a.a("")));
         SessionFactoryHolder.getSessionFactory().getCurrentSession();
      }

   }

   private static void openFiles(final String[] args,
         final MainWindowModel model) {
      Validate.notNull(args, unnamed.a.a(""));
      Validate.notNull(model, unnamed.a.a(""));

      // Arguments without the expected extension are skipped silently; matching paths that do not
      // exist are only logged.
      for (String s : args) {
         if (FilenameUtils.isExtension(s, unnamed.a.a(""))) {
            logger.info(unnamed.a.a("") + s);
            File f = new File(s);

            if (f.exists()) {
               model.addNzbFile(f);
            } else {
               logger.warn(unnamed.a.a("") + s);
            }
         }
      }

   }

   public static MainWindowView initApplication(final String[] args) {
      Validate.notNull(args, unnamed.a.a(""));

      new InitHiberate().start();
      MainWindowView view = MvcFactory.create();
      MainWindowModel model = new MainWindowModelImpl(view);
      mainFrame = view.getFrame();
      new MainWindowController(model, view);

      Dialogs.setParentComponent(view.getRootComponent());
      WatcherFactory.create(model);
      logger.debug(unnamed.a.a("") + args.length + unnamed.a.a(""));

      // Open any files in arguments
      openFiles(args, model);

      return view;
   }

   private static boolean isUpdateDue() {
      Date lastUpdate = SettingsHolder.getSettings().getLastCheck();
      if (lastUpdate == null) {
         return true;

         // if it has been more than 1 week
      }
      // The limit is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. Example: a check 8
      // days ago gives 691,200,000 ms, so an update is due; a missing date also counts as due.
      return (System.currentTimeMillis() - lastUpdate.getTime()) >= 7 * 24 * 60 * 60 * 1000;
   }

   private static class SaveUserLogonThread extends Thread {
      @Override
      public void run() {
         // An exception while recording the session is ignored and does not affect startup.
         try {
            SimpleDBStore
                  .recordSession(LicenseUtil.getMacAddress(),
                        LicenseGuard.fetchStatus()
                              .getMessage());
         } catch (Exception e) {

         }
      }
   }

   public static void main(String[] args) {
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            LogConfig.configure();
            configureUIDefaults();

            try {
               UIManager.setLookAndFeel(SettingsHolder.getSettings()
                     .getDisplayMode().getLookAndFeelClassName());
            } catch (Exception e) {
               logger.error(unnamed.a.a(""),
                     e);
            }

            if (isUpdateDue()) {
               try {
                  // lastCheck moves forward only when the launch does not throw, so a failed
                  // update attempt is retried on the next start.
                  ApplicationLauncher.launchApplication(
                        unnamed.a.a(""),
                        null, true, null);
                  SettingsHolder.getSettings().setLastCheck(new Date());
               } catch (Exception e) {
               }
            }
            (new SaveUserLogonThread()).start();
            ApplicationImpl.initApplication(args).setVisible(true);
            (new MaintenceThread()).start();

         }
      });
   }

   public static ImageIcon loadIcon(final String name) {
      String path = unnamed.a.a("") + name;
      logger.info(unnamed.a.a("") + path);
      try {
         // A missing resource makes getResource return null and the ImageIcon constructor throw
         // NullPointerException, which becomes a null return that callers must handle.
         return new ImageIcon(ApplicationImpl.class.getResource(path));
      } catch (NullPointerException e) {
         logger.error(unnamed.a.a("") + name, e);
         return null;
      }

   }

   public static void applyLookAndFeel(final DisplayMode mode) {
      try {
         UIManager.setLookAndFeel(mode.getLookAndFeelClassName());
         // Existing components keep their old UI delegates until the tree is updated; pack then
         // resizes the frame to the new preferred sizes.
         SwingUtilities.updateComponentTreeUI(mainFrame);
         mainFrame.pack();
      } catch (Exception e) {
         Dialogs.showError(e);
      }
   }

   public static JFrame getMainFrame() {
      return mainFrame;
   }

   static class MaintenceThread extends Thread {

      @Override
      public void run() {
         cleanOldFiles();

      }

      private void cleanOldFiles() {
         // The cutoff is 30 days before now: a matching file last modified 31 days ago is deleted,
         // one modified 29 days ago is kept.
         Date before = DateUtils.addDays(new Date(), -30);
         final String[] extensions = { unnamed.a.a("") };
         logger.info(unnamed.a.a("") + before);
         List<File> files = new ArrayList<File>();
         File homeDir = AppPaths.getHomeDirectory();

         if (homeDir.exists()) {
            // Only the top level of the home directory is scanned, and only files with the given
            // extension are candidates.
            for (File file : FileUtils.listFiles(homeDir, extensions, false)) {
               if (FileUtils.isFileOlder(file, before)) {
                  logger.debug(unnamed.a.a("") + before + unnamed.a.a(""));
                  files.add(file);
               } else {
                  logger.debug(unnamed.a.a("") + before + unnamed.a.a(""));
               }
            }
         }

         final File tempDir = SystemUtils.getJavaIoTmpDir();
         // Matching files in the Java temp directory are added regardless of age.
         files.addAll(FileUtils.listFiles(tempDir, extensions, false));
         for (File file : files) {
            logger.info(unnamed.a.a("") + file.getName() + unnamed.a.a(""));
            // Deletion failures are ignored, so one undeletable file does not stop the rest.
            FileUtils.deleteQuietly(file);
         }

      }
   }

   /**
    * Puts two six-entry string arrays and two strings into the UIManager defaults; main calls it
    * before installing the look and feel.
    */
   private static void configureUIDefaults() {
      // Tweak the colors for the UI
      String[] colors = new String[] { unnamed.a.a(""), unnamed.a.a(""),
            unnamed.a.a(""), unnamed.a.a(""), unnamed.a.a(""),
            unnamed.a.a("") };

      UIManager.put(unnamed.a.a(""), colors);
      UIManager.put(unnamed.a.a(""), unnamed.a.a(""));
      String[] table = new String[] { unnamed.a.a(""), unnamed.a.a(""),
            unnamed.a.a(""), unnamed.a.a(""), unnamed.a.a(""),
            unnamed.a.a("") };
      UIManager.put(unnamed.a.a(""), table);
      UIManager.put(unnamed.a.a(""), unnamed.a.a(""));

   }

   /**
    * Private because the class has only static members.
    */
   private ApplicationImpl() {
      super();

   }
}
