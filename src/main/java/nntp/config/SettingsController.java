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
    private AppSettings settings;
    private static final Logger log = LoggerFactory.getLogger(SettingsController.class);
    private final Action copyVideoEnabledAction;
    private final ChangeListener tabChangeListener;
    private final boolean enabled;
    private final WindowListener viewWindowListener = new ViewWindowListener();
    private SeriesSelectionListener seriesController;
    private final PropertyChangeListener modelListener;
    private ServerConfigView dialog;
    private final ListSelectionListener lookAndFeelListener;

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
        this.tabChangeListener = new TabChangeListener();
        this.modelListener = new ModelListener();
        this.lookAndFeelListener = new LookAndFeelSelectionListener();
        this.copyVideoEnabledAction = new CopyVideoEnabledAction();
        this.dialog = view;
        this.settings = appSettings;
        this.enabled = isEnabled;
        new SeriesControllerWorker().execute();
        this.dialog.addSelectionListener(this.lookAndFeelListener);
        this.dialog.addWindowListener(this.viewWindowListener);
        this.dialog.setSaveAction(new TestConnectionAction());
        this.dialog.setRemoveAction(new OkAction());
        this.dialog.setAddAction(new CancelAction());
        this.dialog.setEditAction(new WorkingDirectoryAction());
        this.dialog.setCloseAction(new CopyVideoAction());
        this.dialog.setConnectAction(copyVideoEnabledAction);
        this.dialog.setHelpAction(new EmailSendToAction());
        this.dialog.setRefreshAction(new TestEmailSettingsAction());
        this.dialog.setDefaultAction(new DatabaseLocationAction());
        this.dialog.addChangeListener(tabChangeListener);
        this.dialog.setDisconnectAction(new LimitBandWidthAction());
        this.dialog.setTestAction(new ShowMonitorAction());
        this.dialog.setApplyAction(new LogAction());
        setupPlatformOptions();
        settings.addPropertyChangeListener(this.modelListener);
        populate();
        
    }

    private void close() {
        this.dialog.removeWindowListener(this.viewWindowListener);
        this.dialog.removeSelectionListener(this.lookAndFeelListener);
        this.dialog.setSaveAction((Action) null);
        this.dialog.setEditAction((Action) null);
        this.dialog.setCloseAction((Action) null);
        this.dialog.setAddAction((Action) null);
        this.dialog.setRemoveAction((Action) null);
        this.dialog.setConnectAction((Action) null);
        this.dialog.setVisible(false);
        this.dialog.setHelpAction((Action) null);
        this.dialog.setRefreshAction((Action) null);
        this.dialog.setDisconnectAction((Action) null);
        this.dialog.setTestAction((Action) null);
        this.dialog.setDefaultAction((Action) null);
        this.dialog.setApplyAction((Action) null);
        this.dialog.removeChangeListener(tabChangeListener);
        this.settings.removePropertyChangeListener(this.modelListener);
        this.dialog.dispose();
        this.dialog = null;
        this.settings = null;
        
        if (this.seriesController != null) {
            this.seriesController.dispose();
        }
        
        this.seriesController = null;
    }

    private void populate() {
        this.dialog.setEncoding(this.settings.getServerHost());
        this.dialog.setBindAddress(this.settings.getHostName());
        this.dialog.setServerName(this.settings.getPassword());
        this.dialog.setPortText(this.settings.getTempFolder());
        this.dialog.setTimeout(this.settings.getPort());
        this.dialog.setAuthRequired(this.settings.isAutoUpdate());
        this.dialog.setMaxConnections(this.settings.getMaxThreads());
        this.dialog.setSslEnabled(this.settings.isSecure());
        this.dialog.setReadOnly(this.settings.isRememberWindow());
        this.dialog.setLogFile(this.settings.getWorkDirectory());
        this.dialog.setCertificateFile(this.settings.getDownloadDirectory());
        this.dialog.setServerList(createLookAndFeelModel());
        this.dialog.setConfig(this.settings.getDisplayMode());
        this.dialog.onValidityChanged(!this.enabled);
        this.dialog.setAutoConnect(this.settings.isNotified());
        this.dialog.setNewsgroup(this.settings.getUnmatchedDownloadsDirectory().getPath());
        this.dialog.setHostName(this.settings.getFilter());
        this.dialog.setFilter(this.settings.getSearchQuery());
        this.dialog.setSender(this.settings.getUserAgent());
        this.dialog.setAuthToken(this.settings.getUsername());
        this.dialog.setServerUrl(this.settings.getEmailAddress());
        this.dialog.setSubject(this.settings.getSmtpHost());
        this.dialog.setPassword(this.settings.getSmtpUsername());
        this.dialog.setUsername(this.settings.getSmtpPassword());
        this.dialog.setDescription(this.settings.getHomeDirectory()
                .getPath());
        this.dialog.setRetryCount(this.settings.getSmtpPort());
        this.dialog.setPort(this.settings.getBandwidth());
    }

    private void applyView() {
        log.info(unnamed.a.a(""));
        this.settings.setServerHost(this.dialog.getDescription());
        this.settings.setHostName(this.dialog.getPassword());
        this.settings.setPassword(this.dialog.getEncoding());
        this.settings.setTempFolder(this.dialog.getUsername());
        this.settings.setPort(this.dialog.getTimeout());
        this.settings.setAutoUpdate(this.dialog.isSslEnabled());
        this.settings.setMaxThreads(this.dialog.getPort());
        this.settings.setSecure(this.dialog.isCompressionEnabled());
        this.settings.setRememberWindow(this.dialog.isAuthRequired());
        this.settings.setDownloadDirectory(this.dialog.getCertificateFile());
        this.settings.setWorkDirectory(this.dialog.getLogFile());
        this.settings.setDisplayMode(this.dialog.getConfig());
        this.settings.setNotified(this.dialog.isAutoConnect());
        this.settings.setFilter(this.dialog.getSubject());
        this.settings.setSearchQuery(this.dialog.getNewsgroup());
        this.settings.setUserAgent(this.dialog.getBindAddress());
        this.settings.setUsername(StringUtils.trim(this.dialog.getPortText()));
        this.settings.setEmailAddress(this.dialog.getServerUrl());
        this.settings.setSmtpHost(this.dialog.getServerName());
        this.settings.setSmtpUsername(this.dialog.getFilter());
        this.settings.setSmtpPassword(this.dialog.getHostName());
        this.settings.setSmtpPort(this.dialog.getRetryCount());
        this.settings.setBandwidth(this.dialog.getMaxConnections());
    }

    private void setupPlatformOptions() {
        if (SystemUtils.IS_OS_MAC_OSX) {
            if (SystemUtils.JAVA_VERSION_FLOAT > 1.6) {
                this.dialog.setPostingEnabled(false);
                String runtimeVersion = SystemUtils.JAVA_RUNTIME_VERSION;
                int start = StringUtils.indexOf(runtimeVersion,
                        unnamed.a.a(""))+1;
                int length = StringUtils.indexOf(runtimeVersion,
                        unnamed.a.a("")) - start;
                String number = StringUtils.mid(runtimeVersion, start, length);
                
                if (NumberUtils.isNumber(number) && NumberUtils.toInt(number) >= 13) {
                    this.dialog.setPostingEnabled(true);
                }
            }
        } else {
            this.dialog.setPostingEnabled(true);
        }
    }

    private void chooseWorkingDirectory() {
        File dir = null;
        
        if ((dir = Dialogs.chooseDirectory(unnamed.a.a(""), this.dialog.getPanel(),
                this.dialog.getLogFile())) != null) {
            this.dialog.setLogFile(dir);
        }
    }

    /**
     * Check box action that enables or disables copying of the video
     * 
     */
    class CopyVideoEnabledAction extends AbstractAction {
        private static final long serialVersionUID = 8302740647101430980L;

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
            final JCheckBox checkBox = (JCheckBox) event.getSource();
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
            
            if ((dir = Dialogs
                    .chooseDirectory(unnamed.a.a(""),
                            SettingsController.this.dialog.getPanel(),
                            SettingsHolder.getSettings()
                                    .getUnmatchedDownloadsDirectory())) != null) {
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
            if (SystemUtils.IS_OS_MAC_OSX) {
                Dialogs.prepareMacDialog(unnamed.a.a(""));
            }
            
            chooseWorkingDirectory();
        }
    }

    private class ViewWindowListener extends WindowAdapter {
        @Override
        public void windowClosing(final WindowEvent event) {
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
            applyView();
            SettingsController.this.dialog.setBusy(true);
            
            new SwingWorker<Void, Void>() {
                @Override
                protected void done() {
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
                        Dialogs.showError(
                                unnamed.a.a(""),
                                ex.getCause());
                    } finally {
                        SettingsController.this.dialog
                                .setBusy(false);
                    }
                }
                
                @Override
                protected Void doInBackground() throws Exception {
                    new CompletionMailer().send(
                            unnamed.a.a(""), null);
                    return null;
                }
            }.execute();
        }
    }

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
                success = get();
            } catch (Exception ex) {
                SettingsController.log
                        .error(
                                unnamed.a.a(""), ex);
            } finally {
                SettingsController.this.dialog.setBusy(false);
            }
            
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
            SettingsHolder.getSettings().setBandwidth(
                    SettingsController.this.dialog.getMaxConnections());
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
            super.putValue(unnamed.a.a(""), SettingsHolder
                    .getSettings().isShowMonitor());
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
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
                SettingsController.this.seriesController = get();
            } catch (Exception ex) {
                SettingsController.log
                        .error(
                                unnamed.a.a(""), ex);
                JXErrorPane.showDialog(ex);
            }
        }
        
        @Override
        protected SeriesSelectionListener doInBackground() throws Exception {
            return SeriesModelFactory.create(
                    SettingsController.this.dialog.getConnectionState(),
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
            SettingsController.this.applyView();
            SettingsController.this.close();
        }
    }

    private class ModelListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            if (event.getPropertyName().equals(
                    unnamed.a.a(""))) {
                final File file = (File) event.getNewValue();
                SettingsController.this.dialog.setNewsgroup(file.getPath());
            } else if (event.getPropertyName().equals(
                    unnamed.a.a(""))) {
                final boolean value = (Boolean) event.getNewValue();
                
                SettingsController.this.copyVideoEnabledAction.putValue(
                        unnamed.a.a(""), value);
            } else if (event.getPropertyName().equals(
                    unnamed.a.a(""))
                    && event.getNewValue() != null) {
                final String path = ((File) File.class.cast(event.getNewValue())).getPath();
                SettingsController.this.dialog
                        .setDescription(path);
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
            super.putValue(unnamed.a.a(""), LogConfig
                    .loadLevel() == Level.DEBUG);
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            final Level level = JCheckBox.class.cast(event.getSource())
                    .isSelected() ? Level.DEBUG
                    : Level.ERROR;
            
            try {
                LogConfig.saveLevel(level);
            } catch (ConfigException ex) {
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
            super.putValue(unnamed.a.a(""), SettingsController.this.settings
                    .isEmailNotificationEnabled());
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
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
            File dir = null;
            if ((dir = Dialogs.chooseDirectory(unnamed.a.a(""),
                    SettingsController.this.dialog.getPanel())) == null) {
                return;
            }
            
            try {
                File source = new File(SettingsHolder.getSettings()
                        .getHomeDirectory(), unnamed.a.a(""));
                
                if (source.exists()) {
                    final File target = new File(dir, unnamed.a.a(""));
                    FileUtils.copyDirectory(source, target);
                }
            } catch (IOException ex) {
                SettingsController.log
                        .error(unnamed.a.a(""), ex);
                Dialogs.showError(unnamed.a.a(""), ex);
                return;
            }
            
            SettingsHolder.getSettings().setHomeDirectory(dir);
        }
    }
}
