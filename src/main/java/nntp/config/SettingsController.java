/*
 * Connects a ServerConfigView dialog to an AppSettings object: the view's fields are filled from
 * the settings, and edits are copied back to the settings. The constructor builds the listeners
 * and actions, hands them to the view, starts a background worker for the series panel, then calls
 * populate. applyView copies the view's values into the settings on a tab change, on OK and before
 * each test action, so a tab switch keeps edits even if Cancel follows. Several check-box and
 * directory actions write straight to SettingsHolder.getSettings() at once, outside applyView.
 * close detaches everything and nulls the view and settings, so a controller serves one dialog
 * session.
 */
package nntp.config;

import com.galrelio.events.Dialogs;
import com.galrelio.nntp.article.ConnectionTester;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nntp.MainWindow.mvc.ApplicationImpl;
import nntp.banner.model.SeriesModelFactory;
import nntp.banner.model.SeriesSelectionListener;
import nntp.config2.ConfigException;
import nntp.config2.LogConfig;
import nntp.mail.CompletionMailer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Level;
import org.jdesktop.swingx.JXErrorPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * The controller class for the application view
 * 
 * 
 */
class SettingsController {
    /**
     * Not final because close sets it to null; while the controller is open it is the object
     * populate reads and applyView writes.
     */
    private AppSettings settings;
    private static final Logger log = LoggerFactory.getLogger(SettingsController.class);
    /**
     * Kept as a field, unlike the other actions, because ModelListener updates one of its values
     * when the settings change.
     */
    private final Action copyVideoEnabledAction;
    private final ChangeListener tabChangeListener;
    /**
     * Used only by populate, which passes its negation to the view's onValidityChanged.
     */
    private final boolean enabled;
    private final WindowListener viewWindowListener = new ViewWindowListener();
    /**
     * Null until SeriesControllerWorker finishes on the event thread, and stays null if that
     * worker fails, so close checks for null first.
     */
    private SeriesSelectionListener seriesController;
    private final PropertyChangeListener modelListener;
    /**
     * Set to null in close; any later use of the controller's actions depends on it being open.
     */
    private ServerConfigView dialog;
    private final ListSelectionListener lookAndFeelListener;

    /**
     * Builds a fresh list model with one entry per DisplayMode constant, in declaration order, for
     * the view's display-mode list.
     */
    private ListModel createLookAndFeelModel() {
        DefaultListModel model = new DefaultListModel();
        
        for (DisplayMode mode : DisplayMode.values()) {
            model.addElement(mode);
        }
        
        return model;
    }

    /**
     * ctor for the controller
     */
    public SettingsController(final ServerConfigView view, final AppSettings appSettings,
            final boolean isEnabled) throws IOException {
        // Listeners and actions are created before anything is registered, so the view never
        // receives a null listener.
        this.tabChangeListener = new TabChangeListener();
        this.modelListener = new ModelListener();
        this.lookAndFeelListener = new LookAndFeelSelectionListener();
        this.copyVideoEnabledAction = new CopyVideoEnabledAction();
        this.dialog = view;
        this.settings = appSettings;
        this.enabled = isEnabled;
        // Runs SeriesModelFactory.create off the event thread; the rest of the constructor goes on
        // without waiting, so seriesController may still be null during populate.
        new SeriesControllerWorker().execute();
        this.dialog.addSelectionListener(this.lookAndFeelListener);
        this.dialog.addWindowListener(this.viewWindowListener);
        this.dialog.setTestConnectionAction(new TestConnectionAction());
        this.dialog.setOkAction(new OkAction());
        this.dialog.setCancelAction(new CancelAction());
        this.dialog.setWorkingDirectoryAction(new WorkingDirectoryAction());
        this.dialog.setCopyVideoAction(new CopyVideoAction());
        this.dialog.setCopyVideoEnabledAction(copyVideoEnabledAction);
        this.dialog.setEmailSendToAction(new EmailSendToAction());
        this.dialog.setTestEmailSettingsAction(new TestEmailSettingsAction());
        this.dialog.setDatabaseLocationAction(new DatabaseLocationAction());
        this.dialog.addChangeListener(tabChangeListener);
        this.dialog.setLimitBandWidthAction(new LimitBandWidthAction());
        this.dialog.setShowMonitorAction(new ShowMonitorAction());
        this.dialog.setLogAction(new LogAction());
        // Runs before populate so that auto-update visibility is settled before the values are
        // shown.
        setupPlatformOptions();
        // Registered before populate, so settings changes made while the dialog is open (for
        // example by the directory actions) reach the view.
        settings.addPropertyChangeListener(this.modelListener);
        populate();
        
    }

    /**
     * Undoes the constructor's wiring: removes listeners, clears every action on the view, hides
     * and disposes the dialog, then drops references so the view, settings and series controller
     * can be released.
     */
    private void close() {
        this.dialog.removeWindowListener(this.viewWindowListener);
        this.dialog.removeSelectionListener(this.lookAndFeelListener);
        this.dialog.setTestConnectionAction(null);
        this.dialog.setWorkingDirectoryAction(null);
        this.dialog.setCopyVideoAction(null);
        this.dialog.setCancelAction(null);
        this.dialog.setOkAction(null);
        this.dialog.setCopyVideoEnabledAction(null);
        // Hidden before dispose; the remaining action setters still run on the hidden view.
        this.dialog.setVisible(false);
        this.dialog.setEmailSendToAction(null);
        this.dialog.setTestEmailSettingsAction(null);
        this.dialog.setLimitBandWidthAction(null);
        this.dialog.setShowMonitorAction(null);
        this.dialog.setDatabaseLocationAction(null);
        this.dialog.setLogAction(null);
        this.dialog.removeChangeListener(tabChangeListener);
        // Removed before settings is nulled below, since only this reference can reach the
        // listener.
        this.settings.removePropertyChangeListener(this.modelListener);
        this.dialog.dispose();
        this.dialog = null;
        this.settings = null;
        
        // The series worker may not have finished, or may have failed, so the listener can still
        // be null here.
        if (this.seriesController != null) {
            this.seriesController.dispose();
        }
        
        this.seriesController = null;
    }

    /**
     * Copies each setting into its view field once, at construction. The check-box states for copy
     * video, e-mail, speed limit, monitor and logging are not set here, because their action
     * constructors seed them.
     */
    private void populate() {
        this.dialog.setServerHost(this.settings.getServerHost());
        this.dialog.setHostName(this.settings.getHostName());
        this.dialog.setPassword(this.settings.getPassword());
        this.dialog.setTempFolder(this.settings.getTempFolder());
        this.dialog.setPort(this.settings.getPort());
        this.dialog.setAutoUpdate(this.settings.isAutoUpdate());
        this.dialog.setMaxConnections(this.settings.getMaxThreads());
        this.dialog.setSslEnabled(this.settings.isSecure());
        this.dialog.setRememberWindow(this.settings.isRememberWindow());
        this.dialog.setWorkDirectory(this.settings.getWorkDirectory());
        this.dialog.setDownloadDirectory(this.settings.getDownloadDirectory());
        // The list model is set before the selected mode, so the selection can be matched against
        // its entries.
        this.dialog.setDisplayModes(createLookAndFeelModel());
        this.dialog.setDisplayMode(this.settings.getDisplayMode());
        this.dialog.onValidityChanged(!this.enabled);
        this.dialog.setAutoConnect(this.settings.isNotified());
        // getUnmatchedDownloadsDirectory must not return null here, because getPath is called on
        // it directly.
        this.dialog.setUnmatchedDownloadsDirectory(this.settings.getUnmatchedDownloadsDirectory().getPath());
        this.dialog.setFilter(this.settings.getFilter());
        this.dialog.setSearchQuery(this.settings.getSearchQuery());
        this.dialog.setUserAgent(this.settings.getUserAgent());
        this.dialog.setUsername(this.settings.getUsername());
        this.dialog.setEmailAddress(this.settings.getEmailAddress());
        this.dialog.setSmtpHost(this.settings.getSmtpHost());
        this.dialog.setSmtpUsername(this.settings.getSmtpUsername());
        this.dialog.setSmtpPassword(this.settings.getSmtpPassword());
        this.dialog.setHomeDirectory(this.settings.getHomeDirectory()
                .getPath());
        this.dialog.setSmtpPort(this.settings.getSmtpPort());
        this.dialog.setBandwidth(this.settings.getBandwidth());
    }

    /**
     * Reverse of populate for the editable text and option fields: each view value is written to
     * the matching setter. Directories chosen through CopyVideoAction or DatabaseLocationAction
     * are not written here, because those actions set them directly.
     */
    private void applyView() {
        log.info(unnamed.a.a(""));
        this.settings.setServerHost(this.dialog.getServerHost());
        this.settings.setHostName(this.dialog.getHostName());
        this.settings.setPassword(this.dialog.getPassword());
        this.settings.setTempFolder(this.dialog.getTempFolder());
        this.settings.setPort(this.dialog.getPort());
        this.settings.setAutoUpdate(this.dialog.isAutoUpdate());
        this.settings.setMaxThreads(this.dialog.getMaxConnections());
        this.settings.setSecure(this.dialog.isSslEnabled());
        this.settings.setRememberWindow(this.dialog.isRememberWindow());
        this.settings.setDownloadDirectory(this.dialog.getDownloadDirectory());
        this.settings.setWorkDirectory(this.dialog.getWorkDirectory());
        // Only here is the chosen display mode stored; LookAndFeelSelectionListener applies a mode
        // to the UI without saving it.
        this.settings.setDisplayMode(this.dialog.getDisplayMode());
        this.settings.setNotified(this.dialog.isAutoConnect());
        this.settings.setFilter(this.dialog.getFilter());
        this.settings.setSearchQuery(this.dialog.getSearchQuery());
        this.settings.setUserAgent(this.dialog.getUserAgent());
        // The user name is trimmed, and StringUtils.trim returns null for a null value rather than
        // failing.
        this.settings.setUsername(StringUtils.trim(this.dialog.getUsername()));
        this.settings.setEmailAddress(this.dialog.getEmailAddress());
        this.settings.setSmtpHost(this.dialog.getSmtpHost());
        this.settings.setSmtpUsername(this.dialog.getSmtpUsername());
        this.settings.setSmtpPassword(this.dialog.getSmtpPassword());
        this.settings.setSmtpPort(this.dialog.getSmtpPort());
        this.settings.setBandwidth(this.dialog.getBandwidth());
    }

    /**
     * On Mac OS X with a Java version float above 1.6, the auto-update option is hidden unless the
     * runtime version holds a number of at least 13. On other systems it is always shown, and on
     * Mac with 1.6 or lower it is left as the view had it.
     */
    private void setupPlatformOptions() {
        if (SystemUtils.IS_OS_MAC_OSX) {
            if (SystemUtils.JAVA_VERSION_FLOAT > 1.6) {
                this.dialog.setAutoUpdateVisible(false);
                String runtimeVersion = SystemUtils.JAVA_RUNTIME_VERSION;
                // StringUtils.indexOf returns -1 when the marker is absent, which makes start 0.
                int start = StringUtils.indexOf(runtimeVersion,
                        unnamed.a.a(""))+1;
                // Example: with the first marker at index 5 and the second at index 8, start is 6
                // and length 2, so the two characters at 6 and 7 are taken.
                int length = StringUtils.indexOf(runtimeVersion,
                        unnamed.a.a("")) - start;
                // A negative length makes StringUtils.mid return an empty string, which fails
                // isNumber below and keeps the option hidden.
                String number = StringUtils.mid(runtimeVersion, start, length);
                
                // NumberUtils.toInt gives 0 for text it cannot parse, for example a decimal, so
                // such a value keeps the option hidden.
                if (NumberUtils.isNumber(number) && NumberUtils.toInt(number) >= 13) {
                    this.dialog.setAutoUpdateVisible(true);
                }
            }
        } else {
            this.dialog.setAutoUpdateVisible(true);
        }
    }

    /**
     * Offers the view's current work directory as the start point. A null result leaves the field
     * as it was, and the choice reaches the settings only when applyView next runs.
     */
    private void chooseWorkingDirectory() {
        File dir = null;
        
        if ((dir = Dialogs.chooseDirectory(unnamed.a.a(""), this.dialog.getPanel(),
                this.dialog.getWorkDirectory())) != null) {
            this.dialog.setWorkDirectory(dir);
        }
    }

    /**
     * Check box action that enables or disables copying of the video
     * 
     */
    class CopyVideoEnabledAction extends AbstractAction {
        private static final long serialVersionUID = 8302740647101430980L;

        /**
         * The third value is seeded from the move-unmatched-downloads flag at construction;
         * ModelListener refreshes it later from change events.
         */
        public CopyVideoEnabledAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            super.putValue(unnamed.a.a(""), SettingsHolder
                    .getSettings().isMoveUnmatchedDownloads());
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // The event source must be a JCheckBox, or the cast fails.
            final JCheckBox checkBox = (JCheckBox) event.getSource();
            // Written straight to the shared settings, so the flag takes effect without OK and
            // Cancel does not revert it.
            SettingsHolder.getSettings().setMoveUnmatchedDownloads(
                    checkBox.isSelected());
        }
    }

    /**
     * Action that lets the user pick a directory and stores it in the
     * settings
     * 
     */
    class CopyVideoAction extends AbstractAction {
        private static final long serialVersionUID = 4483574701485655677L;

        public CopyVideoAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            File dir = null;
            
            // The picker starts at the current unmatched-downloads directory; a null result
            // changes nothing.
            if ((dir = Dialogs
                    .chooseDirectory(unnamed.a.a(""),
                            SettingsController.this.dialog.getPanel(),
                            SettingsHolder.getSettings()
                                    .getUnmatchedDownloadsDirectory())) != null) {
                // Stored immediately in the shared settings; when the settings fire a change
                // event, ModelListener can show the new path in the view.
                SettingsHolder.getSettings().setUnmatchedDownloadsDirectory(dir);
            }
        }
    }

    /**
     * Action to close the view without saving
     * 
     */
    class CancelAction extends AbstractAction {
        private static final long serialVersionUID = -9133369343595308889L;

        public CancelAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // Closes without calling applyView, but values already applied by a tab change or a
            // test action stay in the settings.
            SettingsController.this.close();
        }
    }

    /**
     * Action to choose the working directory
     * 
     */
    private class WorkingDirectoryAction extends AbstractAction {
        private static final long serialVersionUID = 267435332644908890L;

        public WorkingDirectoryAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // The Mac preparation call is made before the shared chooser is opened.
            if (SystemUtils.IS_OS_MAC_OSX) {
                Dialogs.prepareMacDialog(unnamed.a.a(""));
            }
            
            chooseWorkingDirectory();
        }
    }

    private class ViewWindowListener extends WindowAdapter {
        @Override
        public void windowClosing(final WindowEvent event) {
            // Closing the window through its frame behaves like Cancel, with no applyView.
            SettingsController.this.close();
        }
    }

    /**
     * Sends a test e-mail using the current settings
     * 
     * 
     */
    private class TestEmailSettingsAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public TestEmailSettingsAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // The view is applied first so the mailer works with what is on screen, and the view
            // is marked busy while the background send runs.
            applyView();
            SettingsController.this.dialog.setBusy(true);
            
            new SwingWorker<Void, Void>() {
                @Override
                protected void done() {
                    // done runs on the event thread; get rethrows any failure from doInBackground
                    // as an ExecutionException.
                    try {
                        get();
                        SettingsController.this.dialog
                                .setBusy(false);
                        Dialogs.showMessage(unnamed.a.a(""));
                    } catch (InterruptedException ex) {
                        SettingsController.log
                                .error(
                                        unnamed.a.a(""),
                                        ex);
                    } catch (ExecutionException ex) {
                        SettingsController.log
                                .error(
                                        unnamed.a.a(""),
                                        ex);
                        // The cause, not the wrapper, is shown, so the dialog reports the mailer's
                        // own exception.
                        Dialogs.showError(
                                unnamed.a.a(""),
                                ex.getCause());
                    } finally {
                        // Busy is cleared on every path, including an interrupt, which is only
                        // logged.
                        SettingsController.this.dialog
                                .setBusy(false);
                    }
                }
                
                @Override
                protected Void doInBackground() throws Exception {
                    // Runs off the event thread so a slow SMTP exchange does not freeze the
                    // dialog; the second argument is passed as null.
                    new CompletionMailer().send(
                            unnamed.a.a(""), null);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Runs ConnectionTester.testConnection on a worker thread and reports the result on the event
     * thread.
     */
    private class TestConnectionWorker extends SwingWorker<Boolean, Void> {
        @Override
        protected Boolean doInBackground() throws Exception {
            return ConnectionTester.testConnection(SettingsHolder
                    .getSettings());
        }
        
        @Override
        protected void done() {
            boolean success = false;
            
            try {
                // Any exception from the test, including interruption, is logged and counted as
                // failure because success stays false.
                success = get();
            } catch (Exception ex) {
                SettingsController.log
                        .error(
                                unnamed.a.a(""), ex);
            } finally {
                // Busy is cleared before either message is shown, so the view is usable once the
                // dialog appears.
                SettingsController.this.dialog.setBusy(false);
            }
            
            // Both outcomes end the message with the server host from the shared settings; only
            // the leading text differs.
            if (success) {
                Dialogs.showMessage(unnamed.a.a("")
                        + SettingsHolder
                                .getSettings().getServerHost());
            } else {
                Dialogs.showMessage(unnamed.a.a("")
                        + SettingsHolder
                                .getSettings().getServerHost());
            }
        }
    }

    /**
     * Tests the connection using the current settings
     * 
     * 
     */
    private class TestConnectionAction extends AbstractAction {
        private static final long serialVersionUID = 5822376609388587055L;

        public TestConnectionAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // applyView runs before the worker starts, so the test reads the dialog's current
            // values. When the controller comes from SettingsDialogFactory, the settings field
            // came from SettingsHolder.getSettings().
            SettingsController.this.dialog.setBusy(true);
            SettingsController.this.applyView();
            new TestConnectionWorker().execute();
        }
    }

    /**
     * Listener that listens for tab changes
     * 
     * 
     */
    class TabChangeListener implements ChangeListener {
        @Override
        public void stateChanged(final ChangeEvent e) {
            // Every tab switch commits the view to the settings.
            SettingsController.this.applyView();
        }
    }

    /**
     * Listener that stores the speed limit when it changes
     * 
     * 
     */
    class SpeedLimitChangeListener implements ChangeListener {
        @Override
        public void stateChanged(final ChangeEvent e) {
            SettingsController.log.info(unnamed.a.a(""));
            // Copies the view's bandwidth into the shared settings as soon as the limit control
            // changes.
            SettingsHolder.getSettings().setBandwidth(
                    SettingsController.this.dialog.getBandwidth());
        }
    }

    /**
     * &quot;Show Monitor&quot; check box
     * 
     * 
     */
    private class ShowMonitorAction extends AbstractAction {
        private static final long serialVersionUID = 4023756542520388771L;
        
        public ShowMonitorAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            // The initial check state comes from the settings' show-monitor flag.
            super.putValue(unnamed.a.a(""), SettingsHolder
                    .getSettings().isShowMonitor());
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // The cast through JCheckBox.class fails if the event comes from another component
            // type.
            final boolean selected = JCheckBox.class.cast(event.getSource())
                    .isSelected();
            SettingsHolder.getSettings().setShowMonitor(selected);
        }
    }

    class SeriesControllerWorker extends
            SwingWorker<SeriesSelectionListener, Void> {
        @Override
        protected void done() {
            try {
                // The result is stored on the event thread, where close also reads it.
                SettingsController.this.seriesController = get();
            } catch (Exception ex) {
                SettingsController.log
                        .error(
                                unnamed.a.a(""), ex);
                // On failure the error is logged and shown, and seriesController stays null.
                JXErrorPane.showDialog(ex);
            }
        }
        
        @Override
        protected SeriesSelectionListener doInBackground() throws Exception {
            // The dialog itself is passed along with its series panel view.
            return SeriesModelFactory.create(
                    SettingsController.this.dialog.getSeriesPanelView(),
                    SettingsController.this.dialog);
        }
    }

    /**
     * Stores the view's values and closes the view
     * 
     */
    class OkAction extends AbstractAction {
        private static final long serialVersionUID = 780509958139755961L;

        public OkAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // The view is applied before close, because close nulls both the view and the
            // settings.
            SettingsController.this.applyView();
            SettingsController.this.close();
        }
    }

    private class ModelListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            // Three properties are handled; any other property name is ignored. The first expects
            // a File value and shows its path.
            if (event.getPropertyName().equals(
                    unnamed.a.a(""))) {
                final File file = (File) event.getNewValue();
                SettingsController.this.dialog.setUnmatchedDownloadsDirectory(file.getPath());
            } else if (event.getPropertyName().equals(
                    unnamed.a.a(""))) {
                // Unboxing assumes the new value is a non-null Boolean.
                final boolean value = (Boolean) event.getNewValue();
                
                // Keeps the copy-video check box's stored state in line with the settings.
                SettingsController.this.copyVideoEnabledAction.putValue(
                        unnamed.a.a(""), value);
            } else if (event.getPropertyName().equals(
                    unnamed.a.a(""))
                    && event.getNewValue() != null) {
                final String path = File.class.cast(event.getNewValue()).getPath();
                SettingsController.this.dialog
                        .setHomeDirectory(path);
            }
        }
    }

    /**
     * ListSelectionListener for handling the look&feel selection
     * 
     */
    private class LookAndFeelSelectionListener implements
            ListSelectionListener {
        @Override
        public void valueChanged(final ListSelectionEvent e) {
            DisplayMode mode = null;
            
            // Compares by identity, which works for enum constants. Selecting the mode already
            // stored in the settings does nothing; any other selection is applied and the panel's
            // component tree is refreshed so existing widgets take the new look.
            if ((mode = (DisplayMode) JList.class.cast(e.getSource()).getSelectedValue()) != SettingsController.this.settings
                    .getDisplayMode()) {
                ApplicationImpl.applyLookAndFeel(mode);
                SwingUtilities.updateComponentTreeUI(SettingsController.this.dialog
                        .getPanel());
            }
        }
    }

    /**
     * Check box action that switches between debug and error logging
     * 
     * 
     */
    private class LogAction extends AbstractAction {
        private static final long serialVersionUID = 2180932467404578097L;

        public LogAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            // Starts checked only when the saved log level is DEBUG; any other level leaves it
            // unchecked.
            super.putValue(unnamed.a.a(""), LogConfig
                    .loadLevel() == Level.DEBUG);
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // Checked means DEBUG and unchecked means ERROR, so after a toggle no other saved
            // level remains.
            final Level level = JCheckBox.class.cast(event.getSource())
                    .isSelected() ? Level.DEBUG
                    : Level.ERROR;
            
            try {
                LogConfig.saveLevel(level);
            } catch (ConfigException ex) {
                // The cause of the ConfigException is shown; the check box keeps its new state
                // even if saving failed.
                Dialogs.showError(unnamed.a.a(""),
                        ex.getCause());
            }
        }
    }

    /**
     * Check box action that turns the bandwidth limit on or off
     * 
     * 
     */
    private class LimitBandWidthAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public LimitBandWidthAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            // Seeded from the speed-limit flag; toggling writes it back at once, separately from
            // the bandwidth value that applyView stores.
            super.putValue(unnamed.a.a(""), SettingsHolder
                    .getSettings().isSpeedLimitEnabled());
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            final JCheckBox checkBox = (JCheckBox) event.getSource();
            SettingsHolder.getSettings().setSpeedLimitEnabled(
                    checkBox.isSelected());
        }
    }

    /**
     * Check box action for the e-mail sending setting
     * 
     * 
     */
    class EmailSendToAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public EmailSendToAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            // Seeded from the injected settings field rather than SettingsHolder, unlike the other
            // check-box actions.
            super.putValue(unnamed.a.a(""), SettingsController.this.settings
                    .isEmailNotificationEnabled());
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // Reads the Boolean stored on this action under a key, not the check box itself, so
            // that stored value must be a Boolean that the button keeps current.
            SettingsController.this.settings
                    .setEmailNotificationEnabled(((Boolean) getValue(unnamed.a.a("")))
                            .booleanValue());
        }
    }

    /**
     * Action to allow you to select a different home directory for the
     * database.
     * 
     */
    private class DatabaseLocationAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public DatabaseLocationAction() {
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
            super.putValue(unnamed.a.a(""),
                    unnamed.a.a(""));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // Copies a named subfolder of the current home directory into the chosen directory,
            // then points the settings at the new location.
            File dir = null;
            if ((dir = Dialogs.chooseDirectory(unnamed.a.a(""),
                    SettingsController.this.dialog.getPanel())) == null) {
                // A null choice leaves everything unchanged.
                return;
            }
            
            try {
                File source = new File(SettingsHolder.getSettings()
                        .getHomeDirectory(), unnamed.a.a(""));
                
                // When the subfolder does not exist there is nothing to copy, and the home
                // directory still changes.
                if (source.exists()) {
                    final File target = new File(dir, unnamed.a.a(""));
                    FileUtils.copyDirectory(source, target);
                }
            } catch (IOException ex) {
                SettingsController.log
                        .error(unnamed.a.a(""), ex);
                Dialogs.showError(unnamed.a.a(""), ex);
                // On a copy failure the home directory is not changed, so the settings keep
                // pointing at data that is still in place.
                return;
            }
            
            // Reached only after the copy succeeded or was skipped.
            SettingsHolder.getSettings().setHomeDirectory(dir);
        }
    }
}
