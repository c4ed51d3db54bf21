/*
 * Shows a tabbed Swing settings dialog that a controller drives through the ServerConfigView
 * interface. The constructor runs buildLayout to create and arrange every widget. It then wraps
 * the root panel in a lockable layer, attaches input verifiers to the three numeric fields and
 * gives the connections combo an Integer model. After that the controller pushes stored values in
 * through the setters, reads edited values back through the getters, and installs Actions on
 * buttons and check boxes so their clicks reach it. Where a property has both a setter and a
 * getter, the two touch the same widget, which is not always the one its field name suggests.
 */
package nntp.config;

import com.galrelio.events.Dialogs;
import com.galrelio.gui.utility.BusyLayerUI;
import com.galrelio.gui.utility.ContextMenuTextField;
import com.galrelio.gui.utility.VerifierFactory;

import de.javasoft.swing.JYPreferencesPanel;
import de.javasoft.swing.JYTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import nntp.banner.SeriesSettingsView;
import nntp.banner.model.ConnectionState;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;
import org.jdesktop.swingx.JXTitledSeparator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Serves as its own view object: getPanel hands out the dialog itself, and every interface method
 * reads or writes one of the widget fields below.
 */
class SettingsDialog extends JDialog implements ServerConfigView {

	private javax.swing.JLabel portLabel;
	private javax.swing.JScrollPane newsgroupScrollPane;
	private javax.swing.JTextField hostField;
	private javax.swing.JLabel pathLabel;
	private javax.swing.JPasswordField smtpPasswordField;
	private javax.swing.JCheckBox emailNotificationCheck;
	private JXTitledSeparator separator;
	private javax.swing.JTextField descriptionField;
	private javax.swing.JLabel hostLabel;
	private javax.swing.JLabel spoolLabel;
	/**
	 * Created in the constructor and handed to lockLayer; onValidityChanged toggles its locked
	 * state while the dialog is busy.
	 */
	private LockableUI lockLayerUI;
	private javax.swing.JCheckBox debugLogCheck;
	private javax.swing.JPanel descriptionPanel;
	/**
	 * Starts with a String model from buildLayout, which initConnectionsCombo then replaces with
	 * the Integers 1 to 20; getMaxConnections depends on that second model.
	 */
	private javax.swing.JComboBox connectionsCombo;
	private javax.swing.JPasswordField passwordField;
	private javax.swing.JTextField portField;
	private javax.swing.JLabel smtpUsernameLabel;
	private javax.swing.JButton copyVideoDirButton;
	private javax.swing.JLabel descriptionLabel;
	private javax.swing.JPanel advancedPanel;
	private javax.swing.JPanel tlsPanel;
	private javax.swing.JPanel serverPanel;
	private javax.swing.JCheckBox bandwidthCheck;
	private javax.swing.JCheckBox passwordCheck;
	private javax.swing.JCheckBox spoolCheck;
	private javax.swing.JTextField copyVideoDirField;
	private javax.swing.JCheckBox copyVideoCheck;
	private javax.swing.JLabel descriptionFieldLabel;
	private javax.swing.JButton browseButton;
	private javax.swing.JButton chooseDirButton;
	/**
	 * Third page of mainTabbedPane; getSeriesPanelView also returns it, and the constructor passes
	 * it this dialog through setDialog.
	 */
	private SeriesSettingsView preferencesPanel;
	private javax.swing.JLabel connectionsLabel;
	private javax.swing.JCheckBox deleteCheck;
	private javax.swing.JLabel smtpPasswordLabel;
	private javax.swing.JTextField smtpHostField;
	private javax.swing.JPanel tabPanel;
	/**
	 * Wraps buttonPanel, which holds both mainTabbedPane and the OK/Cancel row, so locking the
	 * layer covers the whole dialog body.
	 */
	private JXLayer<JComponent> lockLayer;
	private javax.swing.JLabel emailAddressLabel;
	private javax.swing.JButton testEmailButton;
	private javax.swing.JPanel certificatePanel;
	private javax.swing.JTextField spoolField;
	/**
	 * Holds placeholder Strings until setDisplayModes installs the controller's model;
	 * getDisplayMode casts the selection to DisplayMode, so that model must hold DisplayMode
	 * items.
	 */
	private javax.swing.JList displayModeList;
	private javax.swing.JCheckBox sslCheck;
	private javax.swing.JButton workDirectoryButton;
	private javax.swing.JLabel passwordLabelOne;
	private javax.swing.JButton testButton;
	private javax.swing.JTextField nameField;
	private boolean locked = false;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JTextField downloadDirField;
	private javax.swing.JLabel smtpHostLabel;
	private javax.swing.JLabel nameLabel;
	private javax.swing.JTextField smtpPortField;
	/**
	 * Inner tab pane on tabPanel, the first page of mainTabbedPane; it holds serverPanel,
	 * advancedPanel, descriptionTabPanel and descriptionPanel as four tabs.
	 */
	private JTabbedPane tabbedPane;
	private static final long serialVersionUID = -4642941904930790262L;
	private javax.swing.JTextField descriptionAreaField;
	private javax.swing.JButton okButton;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JTextField bandwidthField;
	private javax.swing.JTextField homeDirectoryField;
	private javax.swing.JTextField emailAddressField;
	private javax.swing.JLabel smtpPortLabel;
	private javax.swing.JLabel descriptionAreaLabel;
	private javax.swing.JPanel newsgroupPanel;
	private final static Logger logger = LoggerFactory.getLogger(SettingsDialog.class);
	private javax.swing.JPasswordField passwordFieldThree;
	private javax.swing.JPanel descriptionTabPanel;
	private javax.swing.JTextField descriptionTextField;
	private javax.swing.JLabel passwordLabelThree;
	private javax.swing.JTextField userFieldTwo;
	/**
	 * Outer pane with three pages: tabPanel, contentPanel and preferencesPanel. addChangeListener
	 * and removeChangeListener act on this pane, so listeners hear its page switches and not those
	 * of the inner tabbedPane.
	 */
	private JTabbedPane mainTabbedPane;
	private javax.swing.JLabel userLabelThree;
	private javax.swing.JLabel bandwidthLabel;
	private javax.swing.JCheckBox showMonitorCheck;
	private javax.swing.JPanel downloadPanel;
	private javax.swing.JTextField smtpUsernameField;
	private javax.swing.JButton cancelButton;

	/**
	 * Writes into passwordField, the masked field on the server tab; getTempFolder reads the same
	 * field back.
	 */
	@Override
	public void setTempFolder(final String arg0) {
		passwordField.setText(arg0);
	}

	/**
	 * Writes the number as decimal text, so getBandwidth parses back the same value: 512 becomes
	 * "512" and returns as 512.
	 */
	@Override
	public void setBandwidth(final int arg0) {
		bandwidthField.setText(Integer.toString(arg0));
	}

	/**
	 * arg0 must be non-null, since getPath is called on it. downloadDirField is not editable, so
	 * its text changes only here or in chooseDownloadDir.
	 */
	@Override
	public void setDownloadDirectory(final File arg0) {
		downloadDirField.setText(arg0.getPath());
	}

	/**
	 * The flag is kept in spoolCheck on downloadPanel, and isSslEnabled reads it from there.
	 */
	@Override
	public void setSslEnabled(final boolean arg0) {
		spoolCheck.setSelected(arg0);
	}

	/**
	 * AbstractButton.setAction takes the button's text, enabled state and tooltip from the Action,
	 * so the text set in buildLayout is replaced. The same holds for every setter that installs an
	 * Action below.
	 */
	@Override
	public void setCancelAction(final Action arg0) {
		cancelButton.setAction(arg0);
	}

	/**
	 * Returns the raw field text; it is neither trimmed nor checked here.
	 */
	@Override
	public String getEmailAddress() {
		return emailAddressField.getText();
	}

	/**
	 * Resets the list's tooltip from the string resources in either branch, then enables or
	 * disables the list itself.
	 */
	@Override
	public void setDisplayModesEnabled(final boolean arg0) {
		if (!arg0) {
			displayModeList.setToolTipText(StringResources.get(""));
		} else {
			displayModeList.setToolTipText(StringResources.get(""));
		}
		displayModeList.setEnabled(arg0);
	}

	/**
	 * Kept in passwordCheck, the check box beside the port field; setAutoUpdateVisible can hide
	 * it, and isAutoUpdate reads it.
	 */
	@Override
	public void setAutoUpdate(final boolean arg0) {
		passwordCheck.setSelected(arg0);

	}

	/**
	 * Read from sslCheck on tlsPanel, the same box setAutoConnect writes.
	 */
	@Override
	public boolean isAutoConnect() {
		return sslCheck.isSelected();
	}

	@Override
	public void setSmtpHost(final String arg0) {
		smtpHostField.setText(arg0);
	}

	@Override
	public void setAutoConnect(final boolean arg0) {
		sslCheck.setSelected(arg0);

	}

	/**
	 * Returns the dialog rather than an inner panel, so a caller gets the whole window.
	 */
	@Override
	public Component getPanel() {
		return this;
	}

	/**
	 * getSelectedValue returns null when nothing is selected, and the cast passes null through.
	 * The items must be DisplayMode values, which means setDisplayModes has to run first; the
	 * placeholder Strings from buildLayout would fail the cast.
	 */
	@Override
	public DisplayMode getDisplayMode() {
		return (DisplayMode) displayModeList.getSelectedValue();
	}

	/**
	 * Integer.parseInt throws NumberFormatException for text that is not a decimal int, such as an
	 * empty field or "12k". "512" yields 512.
	 */
	@Override
	public int getBandwidth() {
		return Integer.parseInt(bandwidthField.getText());
	}

	/**
	 * Fills a read-only field; no getter exists for this value here.
	 */
	@Override
	public void setHomeDirectory(final String arg0) {
		homeDirectoryField.setText(arg0);
	}

	/**
	 * The flag lives in deleteCheck on downloadPanel, which setRememberWindow writes.
	 */
	@Override
	public boolean isRememberWindow() {
		return deleteCheck.isSelected();
	}

	/**
	 * Same parsing rule as getBandwidth: "8080" gives 8080, and non-numeric text throws
	 * NumberFormatException.
	 */
	@Override
	public int getPort() {
		return Integer.parseInt(portField.getText());
	}

	/**
	 * Builds the Integers 1 to 20. The update clause copies value into count after each pass. With
	 * value starting at 1, the first pass stores values[0]=1 and bumps value to 2. The last pass
	 * stores values[19]=20, value reaches 21, count becomes 21 and the loop stops, leaving all
	 * twenty slots filled.
	 */
	private void initConnectionsCombo() {
		Integer values[] = new Integer[20];
		for (int count = 1, value = 1; count <= 20; count = value) {
			values[value - 1] = new Integer(value++);
		}
		// Replaces the String model from buildLayout. A DefaultComboBoxModel built from a
		// non-empty array selects its first item, so the combo starts at 1.
		connectionsCombo.setModel(new DefaultComboBoxModel<Integer>(values));
	}

	/**
	 * Reads descriptionAreaField, the ContextMenuTextField on descriptionPanel, which setUsername
	 * writes.
	 */
	@Override
	public String getUsername() {
		return descriptionAreaField.getText();
	}

	/**
	 * Works on the outer mainTabbedPane, matching addChangeListener.
	 */
	@Override
	public void removeChangeListener(ChangeListener arg0) {
		mainTabbedPane.removeChangeListener(arg0);
	}

	/**
	 * Wraps the text in a File without checking that the path exists.
	 */
	@Override
	public File getWorkDirectory() {
		return new File(spoolField.getText());
	}

	/**
	 * Stored in the masked passwordFieldThree on descriptionTabPanel; getSearchQuery reads it
	 * back.
	 */
	@Override
	public void setSearchQuery(final String arg0) {
		passwordFieldThree.setText(arg0);
	}

	@Override
	public void setTestEmailSettingsAction(final Action arg0) {
		testEmailButton.setAction(arg0);
	}

	@Override
	public boolean isSslEnabled() {
		return spoolCheck.isSelected();
	}

	@Override
	public void setSmtpPassword(final String arg0) {
		smtpPasswordField.setText(arg0);
	}

	/**
	 * getPassword returns a new char array, which is copied into the returned String.
	 */
	@Override
	public String getSearchQuery() {
		return new String(passwordFieldThree.getPassword());
	}

	/**
	 * Parses like getPort, so non-numeric text throws NumberFormatException.
	 */
	@Override
	public int getSmtpPort() {
		return Integer.parseInt(smtpPortField.getText());
	}

	/**
	 * Reads userFieldTwo, the second row of serverPanel; setHostName writes the same field.
	 */
	@Override
	public String getHostName() {
		return userFieldTwo.getText();
	}

	@Override
	public void setHostName(final String arg0) {
		userFieldTwo.setText(arg0);
	}

	/**
	 * Only writes a log line; no widget changes when the dialog hides.
	 */
	@Override
	public void onHide() {
		logger.info(StringResources.get(""));
	}

	/**
	 * Shows or hides passwordCheck without changing its selected state.
	 */
	@Override
	public void setAutoUpdateVisible(final boolean arg0) {
		passwordCheck.setVisible(arg0);
	}

	@Override
	public void setOkAction(final Action arg0) {
		okButton.setAction(arg0);
	}

	@Override
	public void setUserAgent(final String arg0) {
		descriptionTextField.setText(arg0);
	}

	/**
	 * Creates every widget, sets their texts, lays out each panel with GroupLayout and builds the
	 * tab hierarchy. Four panels become tabs of tabbedPane, which sits on tabPanel as the first
	 * page of mainTabbedPane, followed by contentPanel and preferencesPanel. mainTabbedPane and
	 * the OK/Cancel row share buttonPanel, which goes into the content pane before pack sizes the
	 * window. Widget fields stay null until this runs, so the constructor calls it before touching
	 * any widget.
	 */
	private void buildLayout() {

		// Creates every component before any layout is built, because the GroupLayout groups below
		// refer to all of them.
		buttonPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		mainTabbedPane = new JYPreferencesPanel();
		tabPanel = new javax.swing.JPanel();
		tabbedPane = new JYTabbedPane();
		serverPanel = new javax.swing.JPanel();
		hostLabel = new javax.swing.JLabel();
		hostField = new javax.swing.JTextField();
		userLabelThree = new javax.swing.JLabel();
		userFieldTwo = new javax.swing.JTextField();
		nameLabel = new javax.swing.JLabel();
		nameField = new javax.swing.JTextField();
		passwordLabelOne = new javax.swing.JLabel();
		passwordField = new javax.swing.JPasswordField();
		portLabel = new javax.swing.JLabel();
		portField = new javax.swing.JTextField();
		passwordCheck = new javax.swing.JCheckBox();
		testButton = new javax.swing.JButton();
		connectionsLabel = new javax.swing.JLabel();
		connectionsCombo = new javax.swing.JComboBox();
		bandwidthCheck = new javax.swing.JCheckBox();
		bandwidthField = new javax.swing.JTextField();
		bandwidthLabel = new javax.swing.JLabel();
		advancedPanel = new javax.swing.JPanel();
		emailNotificationCheck = new javax.swing.JCheckBox();
		smtpHostLabel = new javax.swing.JLabel();
		smtpUsernameLabel = new javax.swing.JLabel();
		smtpHostField = new javax.swing.JTextField();
		smtpUsernameField = new javax.swing.JTextField();
		smtpPasswordField = new javax.swing.JPasswordField();
		smtpPasswordLabel = new javax.swing.JLabel();
		emailAddressLabel = new javax.swing.JLabel();
		emailAddressField = new javax.swing.JTextField();
		testEmailButton = new javax.swing.JButton();
		smtpPortLabel = new javax.swing.JLabel();
		smtpPortField = new javax.swing.JTextField();
		descriptionTabPanel = new javax.swing.JPanel();
		descriptionFieldLabel = new javax.swing.JLabel();
		descriptionField = new javax.swing.JTextField();
		passwordLabelThree = new javax.swing.JLabel();
		passwordFieldThree = new javax.swing.JPasswordField();
		descriptionPanel = new javax.swing.JPanel();
		descriptionLabel = new javax.swing.JLabel();
		descriptionTextField = new javax.swing.JTextField();
		descriptionAreaLabel = new javax.swing.JLabel();
		descriptionAreaField = new ContextMenuTextField();
		contentPanel = new javax.swing.JPanel();
		certificatePanel = new javax.swing.JPanel();
		copyVideoDirField = new javax.swing.JTextField();
		copyVideoDirButton = new javax.swing.JButton();
		copyVideoCheck = new javax.swing.JCheckBox();
		tlsPanel = new javax.swing.JPanel();
		sslCheck = new javax.swing.JCheckBox();
		showMonitorCheck = new javax.swing.JCheckBox();
		debugLogCheck = new javax.swing.JCheckBox();
		newsgroupPanel = new javax.swing.JPanel();
		newsgroupScrollPane = new javax.swing.JScrollPane();
		displayModeList = new javax.swing.JList();
		downloadPanel = new javax.swing.JPanel();
		pathLabel = new javax.swing.JLabel();
		browseButton = new javax.swing.JButton();
		homeDirectoryField = new javax.swing.JTextField();
		spoolField = new javax.swing.JTextField();
		workDirectoryButton = new javax.swing.JButton();
		spoolLabel = new javax.swing.JLabel();
		spoolCheck = new javax.swing.JCheckBox();
		separator = new JXTitledSeparator();
		deleteCheck = new javax.swing.JCheckBox();
		downloadDirField = new javax.swing.JTextField();
		chooseDirButton = new javax.swing.JButton();
		preferencesPanel = new SeriesSettingsView();

		// Closing the window disposes the dialog instead of only hiding it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(StringResources.get(""));
		// A no-argument GridLayout puts all children in one row of equal cells, so the single
		// child (buttonPanel, later the lockLayer around it) fills the pane.
		getContentPane().setLayout(new GridLayout());

		okButton.setText(StringResources.get(""));

		cancelButton.setText(StringResources.get(""));

		serverPanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		// Linking a label to its field lets the label's mnemonic move focus to the field and gives
		// assistive tools the field's name; the same pairing repeats below.
		hostLabel.setLabelFor(hostField);
		hostLabel.setText(StringResources.get(""));

		userLabelThree.setLabelFor(userFieldTwo);
		userLabelThree.setText(StringResources.get(""));

		nameLabel.setLabelFor(nameField);
		nameLabel.setText(StringResources.get(""));

		passwordLabelOne.setLabelFor(passwordField);
		passwordLabelOne.setText(StringResources.get(""));

		passwordField.setText(StringResources.get(""));

		portLabel.setLabelFor(portField);
		portLabel.setText(StringResources.get(""));

		passwordCheck.setText(StringResources.get(""));

		testButton.setText(StringResources.get(""));

		connectionsLabel.setLabelFor(connectionsCombo);
		connectionsLabel.setText(StringResources.get(""));

		// Placeholder Strings; the constructor's call to initConnectionsCombo swaps this model for
		// Integers before getMaxConnections can read it.
		connectionsCombo.setModel(new DefaultComboBoxModel<String>(new String[] { StringResources.get(""), StringResources.get(""),
				StringResources.get(""), StringResources.get("") }));

		bandwidthCheck.setText(StringResources.get(""));

		bandwidthLabel.setText(StringResources.get(""));

		// Two columns: labels indented 14 px (with bandwidthCheck above them at the container
		// gap), then fields that stretch from a 482 px default. The combo keeps a 54 px gap on its
		// right, and the port and bandwidth fields stay at fixed widths of 107 and 112 px with
		// their neighbours beside them.
		final GroupLayout serverLayout = new GroupLayout(serverPanel);
		serverPanel.setLayout(serverLayout);
		serverLayout.setHorizontalGroup(serverLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						serverLayout
								.createSequentialGroup()
								.addGroup(
										serverLayout
												.createParallelGroup(Alignment.LEADING)
												.addGroup(serverLayout.createSequentialGroup().addContainerGap().addComponent(bandwidthCheck))
												.addGroup(
														serverLayout
																.createSequentialGroup()
																.addGap(14)
																.addGroup(
																		serverLayout.createParallelGroup(Alignment.LEADING)
																				.addComponent(portLabel).addComponent(connectionsLabel)
																				.addComponent(passwordLabelOne).addComponent(nameLabel)
																				.addComponent(userLabelThree).addComponent(hostLabel))))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										serverLayout
												.createParallelGroup(Alignment.LEADING)
												.addComponent(testButton, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
												.addComponent(userFieldTwo, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
												.addComponent(nameField, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
												.addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
												.addGroup(
														javax.swing.GroupLayout.Alignment.TRAILING,
														serverLayout.createSequentialGroup()
																.addComponent(connectionsCombo, 0, 428, Short.MAX_VALUE).addGap(54))
												.addGroup(
														serverLayout.createSequentialGroup()
																.addComponent(bandwidthField, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(bandwidthLabel))
												.addComponent(hostField, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
												.addGroup(
														serverLayout.createSequentialGroup()
																.addComponent(portField, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(passwordCheck))).addContainerGap()));
		// BASELINE groups line up label text with field text. GroupLayout.DEFAULT_SIZE is -1, so
		// PREFERRED_SIZE, -1, PREFERRED_SIZE pins each field to its preferred height. The closing
		// container gap of at least 89 px absorbs extra height and keeps the rows at the top.
		serverLayout.setVerticalGroup(serverLayout.createParallelGroup(Alignment.LEADING).addGroup(
				serverLayout
						.createSequentialGroup()
						.addGroup(
								serverLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(hostField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(hostLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								serverLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(userFieldTwo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(userLabelThree))
						.addGap(18)
						.addGroup(
								serverLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(nameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(nameLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								serverLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(passwordLabelOne))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								serverLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(portField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(portLabel).addComponent(passwordCheck))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(
								serverLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(connectionsCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(connectionsLabel)).addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(
								serverLayout.createParallelGroup(Alignment.CENTER).addComponent(bandwidthCheck)
										.addComponent(bandwidthField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(bandwidthLabel)).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(testButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addContainerGap(89, Short.MAX_VALUE)));

		// Adds the first inner tab; tab order follows the order of these addTab calls.
		tabbedPane.addTab(StringResources.get(""), serverPanel);

		advancedPanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		emailNotificationCheck.setText(StringResources.get(""));

		smtpHostLabel.setText(StringResources.get(""));

		smtpUsernameLabel.setText(StringResources.get(""));

		smtpPasswordField.setText(StringResources.get(""));

		smtpPasswordLabel.setText(StringResources.get(""));

		emailAddressLabel.setText(StringResources.get(""));

		testEmailButton.setText(StringResources.get(""));

		smtpPortLabel.setText(StringResources.get(""));

		smtpPortField.setText(StringResources.get(""));

		// Labels and fields form two columns. smtpPortField stays fixed at 43 px while the other
		// fields stretch from 530 px, and emailNotificationCheck keeps a 211 px gap to its right.
		final GroupLayout advancedLayout = new GroupLayout(advancedPanel);
		advancedPanel.setLayout(advancedLayout);
		advancedLayout.setHorizontalGroup(advancedLayout.createParallelGroup(Alignment.LEADING).addGroup(
				advancedLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								advancedLayout.createParallelGroup(Alignment.LEADING).addComponent(smtpHostLabel).addComponent(smtpPasswordLabel)
										.addComponent(smtpUsernameLabel).addComponent(emailAddressLabel).addComponent(smtpPortLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								advancedLayout
										.createParallelGroup(Alignment.LEADING)
										.addGroup(
												advancedLayout.createSequentialGroup()
														.addComponent(emailNotificationCheck, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
														.addGap(211))
										.addComponent(smtpPortField, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
										.addComponent(smtpPasswordField, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
										.addComponent(smtpUsernameField, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
										.addComponent(smtpHostField, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
										.addComponent(emailAddressField, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
										.addComponent(testEmailButton, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		// CENTER groups center each label on its field's height, while the port row uses BASELINE.
		// The bottom gap of at least 132 px keeps the rows at the top.
		advancedLayout.setVerticalGroup(advancedLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						advancedLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										advancedLayout.createParallelGroup(Alignment.CENTER).addComponent(smtpHostLabel)
												.addComponent(smtpHostField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										advancedLayout.createParallelGroup(Alignment.CENTER).addComponent(smtpUsernameLabel)
												.addComponent(smtpUsernameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										advancedLayout.createParallelGroup(Alignment.CENTER).addComponent(smtpPasswordLabel)
												.addComponent(smtpPasswordField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										advancedLayout.createParallelGroup(Alignment.CENTER).addComponent(emailAddressLabel)
												.addComponent(emailAddressField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										advancedLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(smtpPortField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
												.addComponent(smtpPortLabel)).addGap(3).addComponent(emailNotificationCheck)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(testEmailButton, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addContainerGap(132, Short.MAX_VALUE)));

		tabbedPane.addTab(StringResources.get(""), advancedPanel);

		descriptionFieldLabel.setLabelFor(descriptionField);
		descriptionFieldLabel.setText(StringResources.get(""));

		passwordLabelThree.setLabelFor(passwordFieldThree);
		passwordLabelThree.setText(StringResources.get(""));

		passwordFieldThree.setText(StringResources.get(""));

		// The two fields share a TRAILING group and the same 558 px default width, so their right
		// edges line up as the tab widens.
		final GroupLayout descriptionTabLayout = new GroupLayout(descriptionTabPanel);
		descriptionTabPanel.setLayout(descriptionTabLayout);
		descriptionTabLayout.setHorizontalGroup(descriptionTabLayout.createParallelGroup(Alignment.LEADING).addGroup(
				descriptionTabLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								descriptionTabLayout.createParallelGroup(Alignment.LEADING).addComponent(passwordLabelThree)
										.addComponent(descriptionFieldLabel)).addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								descriptionTabLayout.createParallelGroup(Alignment.TRAILING)
										.addComponent(descriptionField, GroupLayout.DEFAULT_SIZE, 558, Short.MAX_VALUE)
										.addComponent(passwordFieldThree, GroupLayout.DEFAULT_SIZE, 558, Short.MAX_VALUE)).addContainerGap()));
		// A bottom gap of at least 339 px keeps both rows at the top of the tab.
		descriptionTabLayout.setVerticalGroup(descriptionTabLayout.createParallelGroup(Alignment.LEADING).addGroup(
				descriptionTabLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								descriptionTabLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(descriptionFieldLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								descriptionTabLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(passwordFieldThree, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(passwordLabelThree)).addContainerGap(339, Short.MAX_VALUE)));

		tabbedPane.addTab(StringResources.get(""), descriptionTabPanel);

		descriptionLabel.setText(StringResources.get(""));

		descriptionAreaLabel.setText(StringResources.get(""));

		// Same two-row form as descriptionTabPanel, with 553 px default field widths.
		final GroupLayout descriptionLayout = new GroupLayout(descriptionPanel);
		descriptionPanel.setLayout(descriptionLayout);
		descriptionLayout.setHorizontalGroup(descriptionLayout.createParallelGroup(Alignment.LEADING).addGroup(
				descriptionLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								descriptionLayout.createParallelGroup(Alignment.LEADING).addComponent(descriptionLabel)
										.addComponent(descriptionAreaLabel)).addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								descriptionLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(descriptionAreaField, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
										.addComponent(descriptionTextField, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)).addContainerGap()));
		// Again a 339 px minimum bottom gap keeps the rows at the top.
		descriptionLayout.setVerticalGroup(descriptionLayout.createParallelGroup(Alignment.LEADING).addGroup(
				descriptionLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								descriptionLayout.createParallelGroup(Alignment.BASELINE).addComponent(descriptionLabel)
										.addComponent(descriptionTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								descriptionLayout.createParallelGroup(Alignment.BASELINE).addComponent(descriptionAreaLabel)
										.addComponent(descriptionAreaField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(339, Short.MAX_VALUE)));

		tabbedPane.addTab(StringResources.get(""), descriptionPanel);

		// tabbedPane fills tabPanel inside the container gaps, with a default size of 692 by 469
		// px.
		final GroupLayout tabLayout = new GroupLayout(tabPanel);
		tabPanel.setLayout(tabLayout);
		tabLayout.setHorizontalGroup(tabLayout.createParallelGroup(Alignment.LEADING).addGroup(
				tabLayout.createSequentialGroup().addContainerGap()
						.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 692, Short.MAX_VALUE).addContainerGap()));
		tabLayout.setVerticalGroup(tabLayout.createParallelGroup(Alignment.LEADING).addGroup(
				tabLayout.createSequentialGroup().addContainerGap().addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE)
						.addContainerGap()));

		// getResource resolves the icon path relative to this class. If the resource is missing it
		// returns null, and ImageIcon(URL) then throws a NullPointerException while the dialog is
		// built; the same applies to the two later addTab calls.
		mainTabbedPane.addTab(StringResources.get(""),
				new javax.swing.ImageIcon(getClass().getResource(StringResources.get(""))), tabPanel);

		certificatePanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		// Not editable by typing; only setUnmatchedDownloadsDirectory writes its text in this
		// class.
		copyVideoDirField.setEditable(false);

		copyVideoDirButton.setText(StringResources.get(""));

		copyVideoCheck.setText(StringResources.get(""));

		final GroupLayout certificateLayout = new GroupLayout(certificatePanel);
		certificatePanel.setLayout(certificateLayout);
		// The path field stretches from 565 px with its button beside it, and copyVideoCheck sits
		// alone underneath.
		certificateLayout.setHorizontalGroup(certificateLayout.createParallelGroup(Alignment.LEADING).addGroup(
				certificateLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								certificateLayout
										.createParallelGroup(Alignment.LEADING)
										.addGroup(
												certificateLayout.createSequentialGroup()
														.addComponent(copyVideoDirField, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
														.addPreferredGap(ComponentPlacement.RELATED).addComponent(copyVideoDirButton))
										.addComponent(copyVideoCheck)).addContainerGap()));
		certificateLayout.setVerticalGroup(certificateLayout.createParallelGroup(Alignment.LEADING).addGroup(
				certificateLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								certificateLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(copyVideoDirField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(copyVideoDirButton)).addPreferredGap(ComponentPlacement.RELATED).addComponent(copyVideoCheck)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		tlsPanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		sslCheck.setText(StringResources.get(""));
		sslCheck.setToolTipText(StringResources.get(""));

		showMonitorCheck.setText(StringResources.get(""));

		debugLogCheck.setText(StringResources.get(""));
		// Aligns the box and text to the trailing edge of its fixed 211 px slot, which places it
		// at the right of the row.
		debugLogCheck.setHorizontalAlignment(SwingConstants.TRAILING);

		final GroupLayout tlsLayout = new GroupLayout(tlsPanel);
		tlsPanel.setLayout(tlsLayout);
		// A related gap of at least 268 px between sslCheck and debugLogCheck grows with the width
		// and pushes debugLogCheck to the right edge. showMonitorCheck spans the row below.
		tlsLayout.setHorizontalGroup(tlsLayout.createParallelGroup(Alignment.LEADING).addGroup(
				tlsLayout.createSequentialGroup().addContainerGap()
						.addGroup(tlsLayout.createParallelGroup(Alignment.LEADING).addComponent(showMonitorCheck, GroupLayout.DEFAULT_SIZE, 653, Short.MAX_VALUE)
						.addGroup(tlsLayout.createSequentialGroup().addComponent(sslCheck).addPreferredGap(ComponentPlacement.RELATED, 268, Short.MAX_VALUE).addComponent(debugLogCheck, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
		tlsLayout.setVerticalGroup(tlsLayout.createParallelGroup(Alignment.LEADING).addGroup(
				tlsLayout.createSequentialGroup()
						.addGroup(tlsLayout.createParallelGroup(Alignment.BASELINE).addComponent(sslCheck).addComponent(debugLogCheck))
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(showMonitorCheck).addContainerGap(20, Short.MAX_VALUE)));

		newsgroupPanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		// Placeholder model of five Strings, shown until setDisplayModes replaces it.
		displayModeList.setModel(new javax.swing.AbstractListModel() {

			String[] items = { StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get(""), StringResources.get("") };

			@Override
			public Object getElementAt(int i) {
				return items[i];
			}

			@Override
			public int getSize() {
				return items.length;
			}
		});
		// The list sits in a scroll pane, so long models scroll instead of stretching the panel.
		newsgroupScrollPane.setViewportView(displayModeList);

		final GroupLayout newsgroupLayout = new GroupLayout(newsgroupPanel);
		newsgroupPanel.setLayout(newsgroupLayout);
		// The scroll pane stretches from 233 px wide and 184 px high inside newsgroupPanel.
		newsgroupLayout.setHorizontalGroup(newsgroupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				newsgroupLayout.createSequentialGroup().addContainerGap()
						.addComponent(newsgroupScrollPane, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE).addContainerGap()));
		newsgroupLayout.setVerticalGroup(newsgroupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				newsgroupLayout.createSequentialGroup()
						.addComponent(newsgroupScrollPane, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE).addContainerGap()));

		downloadPanel.setBorder(BorderFactory.createTitledBorder(StringResources.get("")));

		pathLabel.setText(StringResources.get(""));

		browseButton.setText(StringResources.get(""));

		// homeDirectoryField and spoolField are not editable by typing; their text comes from
		// setHomeDirectory and setWorkDirectory.
		homeDirectoryField.setEditable(false);

		spoolField.setEditable(false);

		workDirectoryButton.setText(StringResources.get(""));

		spoolLabel.setText(StringResources.get(""));

		spoolCheck.setText(StringResources.get(""));

		separator.setTitle(StringResources.get(""));

		deleteCheck.setText(StringResources.get(""));

		downloadDirField.setEditable(false);

		chooseDirButton.setText(StringResources.get(""));
		// Among the buttons, only this one gets a listener here; the others get their behaviour
		// from Actions passed in through the setters. The listener forwards the event to
		// chooseDownloadDir.
		chooseDirButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent event) {
				chooseDownloadDir(event);

			}
		});

		final GroupLayout downloadLayout = new GroupLayout(downloadPanel);
		downloadPanel.setLayout(downloadLayout);
		// Three columns: labels and check boxes, path fields, then buttons. The separator spans
		// underneath with a 6 px indent. downloadDirField defaults to 96 px plus a 3 px gap,
		// matching the 99 px of the two fields above it.
		downloadLayout
				.setHorizontalGroup(downloadLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								downloadLayout
										.createSequentialGroup()
										.addGroup(
												downloadLayout
														.createParallelGroup(Alignment.LEADING)
														.addGroup(
																downloadLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addGroup(
																				downloadLayout.createParallelGroup(Alignment.LEADING)
																						.addComponent(pathLabel).addComponent(spoolLabel)
																						.addComponent(spoolCheck).addComponent(deleteCheck))
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addGroup(
																				downloadLayout
																						.createParallelGroup(Alignment.LEADING)
																						.addComponent(homeDirectoryField, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
																						.addComponent(spoolField, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
																						.addGroup(
																								downloadLayout.createSequentialGroup()
																										.addComponent(downloadDirField, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
																										.addGap(3)))
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addGroup(
																				downloadLayout.createParallelGroup(Alignment.LEADING)
																						.addComponent(browseButton).addComponent(workDirectoryButton)
																						.addComponent(chooseDirButton)))
														.addGroup(downloadLayout.createSequentialGroup().addGap(6)
																.addComponent(separator, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)))
										.addContainerGap()));
		// The two path rows come first, then an 18 px gap, the separator, the spoolCheck row with
		// downloadDirField and its button, and finally deleteCheck. The open bottom gap keeps
		// these rows at the top.
		downloadLayout.setVerticalGroup(downloadLayout.createParallelGroup(Alignment.LEADING).addGroup(
				downloadLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								downloadLayout.createParallelGroup(Alignment.CENTER).addComponent(pathLabel)
										.addComponent(homeDirectoryField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(browseButton))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								downloadLayout.createParallelGroup(Alignment.CENTER).addComponent(spoolLabel)
										.addComponent(spoolField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(workDirectoryButton))
						.addGap(18).addComponent(separator, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								downloadLayout.createParallelGroup(Alignment.BASELINE).addComponent(spoolCheck)
										.addComponent(downloadDirField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(chooseDirButton)).addPreferredGap(ComponentPlacement.RELATED).addComponent(deleteCheck)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// tlsPanel and certificatePanel stack at full width. Below them, newsgroupPanel keeps its
		// preferred width beside downloadPanel, which takes the remaining width; both share the
		// leftover height.
		final GroupLayout contentLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentLayout);
		contentLayout.setHorizontalGroup(contentLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						contentLayout
								.createSequentialGroup()
								.addGroup(
										contentLayout
												.createParallelGroup(Alignment.LEADING)
												.addGroup(
														contentLayout
																.createSequentialGroup()
																.addComponent(newsgroupPanel, GroupLayout.PREFERRED_SIZE, -1,
																		GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(downloadPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
												.addComponent(tlsPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
												.addComponent(certificatePanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)).addContainerGap()));
		contentLayout.setVerticalGroup(contentLayout.createParallelGroup(Alignment.LEADING).addGroup(
				contentLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(tlsPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(certificatePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								contentLayout
										.createParallelGroup(Alignment.LEADING)
										.addComponent(newsgroupPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
										.addComponent(downloadPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)).addContainerGap()));

		mainTabbedPane.addTab(StringResources.get(""),
				new javax.swing.ImageIcon(getClass().getResource(StringResources.get(""))), contentPanel);

		mainTabbedPane.addTab(StringResources.get(""),
				new javax.swing.ImageIcon(getClass().getResource(StringResources.get(""))), preferencesPanel);

		// Two overlapping groups fill buttonPanel. The TRAILING group pushes OK (138 px) and
		// Cancel (156 px) to the right behind a gap of at least 448 px. The other group lets
		// mainTabbedPane span the full width.
		final GroupLayout buttonLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonLayout);
		buttonLayout.setHorizontalGroup(buttonLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						buttonLayout.createSequentialGroup().addContainerGap(448, Short.MAX_VALUE).addComponent(okButton, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE).addContainerGap())
				.addGroup(
						buttonLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(
										buttonLayout.createSequentialGroup().addContainerGap()
												.addComponent(mainTabbedPane, GroupLayout.DEFAULT_SIZE, 739, Short.MAX_VALUE).addContainerGap())));
		// Vertically, the buttons sit below a gap of at least 538 px, while mainTabbedPane ends 39
		// px above the bottom edge. That leaves the button row in the strip under the tabs instead
		// of on top of them.
		buttonLayout.setVerticalGroup(buttonLayout.createParallelGroup(Alignment.LEADING).addGroup(
				buttonLayout
						.createSequentialGroup()
						.addContainerGap(538, Short.MAX_VALUE)
						.addGroup(
								buttonLayout.createParallelGroup(Alignment.BASELINE).addComponent(cancelButton).addComponent(okButton))
						.addContainerGap())
				.addGroup(
						buttonLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(
										buttonLayout.createSequentialGroup().addContainerGap()
												.addComponent(mainTabbedPane, GroupLayout.DEFAULT_SIZE, 535, Short.MAX_VALUE).addGap(39))));

		// The constructor later moves buttonPanel into lockLayer; a Swing component has one
		// parent, so it leaves the content pane then.
		getContentPane().add(buttonPanel);

		// Sizes the window from the preferred sizes computed by the layouts above, before the
		// constructor adds the layer and positions the dialog.
		pack();

	}

	@Override
	public void setWorkingDirectoryAction(Action arg0) {
		workDirectoryButton.setAction(arg0);
	}

	@Override
	public void removeSelectionListener(ListSelectionListener arg0) {
		displayModeList.removeListSelectionListener(arg0);
	}

	@Override
	public void setSmtpPort(int arg0) {
		smtpPortField.setText(Integer.toString(arg0));
	}

	@Override
	public void setUnmatchedDownloadsDirectory(final String arg0) {
		// Checked only when the JVM runs with assertions enabled; callers are expected to be on
		// the event dispatch thread either way.
		assert SwingUtilities.isEventDispatchThread();
		copyVideoDirField.setText(arg0);
	}

	@Override
	public String getSmtpUsername() {
		return smtpUsernameField.getText();

	}

	@Override
	public void setCopyVideoAction(final Action arg0) {
		copyVideoDirButton.setAction(arg0);
	}

	@Override
	public void setEmailSendToAction(final Action arg0) {
		emailNotificationCheck.setAction(arg0);
	}

	/**
	 * Returns preferencesPanel as a ConnectionState, so SeriesSettingsView must implement that
	 * type for this to compile.
	 */
	@Override
	public ConnectionState getSeriesPanelView() {
		return preferencesPanel;
	}

	@Override
	public String getUserAgent() {
		return descriptionTextField.getText();
	}

	@Override
	public void setFilter(final String arg0) {
		descriptionField.setText(arg0);

	}

	@Override
	public void setTestConnectionAction(final Action arg0) {
		testButton.setAction(arg0);
	}

	/**
	 * nameField is a plain JTextField, so this value shows unmasked; getPassword reads the same
	 * field.
	 */
	@Override
	public void setPassword(final String arg0) {
		nameField.setText(arg0);
	}

	/**
	 * arg0 must be non-null; its path goes into the read-only spoolField that getWorkDirectory
	 * reads.
	 */
	@Override
	public void setWorkDirectory(final File arg0) {
		spoolField.setText(arg0.getPath());
	}

	/**
	 * JList.setModel clears the current selection, so call setDisplayMode after this and not
	 * before.
	 */
	@Override
	public void setDisplayModes(final ListModel arg0) {
		displayModeList.setModel(arg0);
	}

	@Override
	public void setShowMonitorAction(final Action arg0) {
		showMonitorCheck.setAction(arg0);
	}

	@Override
	public void setCopyVideoEnabledAction(final Action arg0) {
		copyVideoCheck.setAction(arg0);
	}

	@Override
	public void setDisplayMode(final DisplayMode arg0) {
		// A null argument clears the selection; true scrolls a matching entry into view.
		displayModeList.setSelectedValue(arg0, true);
	}

	@Override
	public void setPort(final int arg0) {
		portField.setText(Integer.toString(arg0));
	}

	@Override
	public void setLimitBandWidthAction(final Action arg0) {
		bandwidthCheck.setAction(arg0);
	}

	@Override
	public String getServerHost() {
		return hostField.getText();
	}

	@Override
	public File getDownloadDirectory() {
		return new File(downloadDirField.getText());
	}

	@Override
	public String getSmtpPassword() {
		// Copies the char array from getPassword into a new String.
		return new String(smtpPasswordField.getPassword());
	}

	@Override
	public boolean isAutoUpdate() {
		return passwordCheck.isSelected();
	}

	@Override
	public void addSelectionListener(ListSelectionListener arg0) {
		// Listeners fire on selection changes of displayModeList, including those made through
		// setDisplayMode.
		displayModeList.addListSelectionListener(arg0);
	}

	@Override
	public void setMaxConnections(int arg0) {
		// The int is boxed to an Integer and matched by equals against the model. An uneditable
		// JComboBox ignores values that are not in the list, so anything outside 1 to 20 leaves
		// the selection unchanged.
		connectionsCombo.setSelectedItem(arg0);

	}

	/**
	 * Opens a directory chooser that starts at the current download folder when that path exists
	 * and is a directory. Otherwise it starts with a null directory. A non-null choice replaces
	 * the field text, and a null result leaves the text unchanged.
	 */
	private void chooseDownloadDir(ActionEvent actionEvent) {

		File startDir = new File(downloadDirField.getText());

		// An empty or stale path yields a File that does not exist, so the chooser gets null
		// instead of a bad start folder.
		if ((!startDir.exists()) || (!startDir.isDirectory())) {
			startDir = null;
		}

		File selectedDir;
		if ((selectedDir = Dialogs.chooseDirectory(StringResources.get(""), this, startDir)) != null) {
			downloadDirField.setText(selectedDir.getPath());
		}
	}

	@Override
	public String getPassword() {
		return nameField.getText();
	}

	@Override
	public void addChangeListener(ChangeListener changeListener) {
		mainTabbedPane.addChangeListener(changeListener);
	}

	/**
	 * Order matters. lockLayerUI must exist before the layer is built, and buildLayout must run
	 * before anything touches a widget. Wrapping buttonPanel moves it out of the content pane into
	 * lockLayer, which takes its place in the GridLayout. Verifiers and the Integer combo model
	 * need the fields buildLayout creates. setLocationRelativeTo comes last so it centers the
	 * packed size on parent.
	 */
	protected SettingsDialog(final java.awt.Frame parent, final boolean modal) {
		super(parent, modal);
		lockLayerUI = new BusyLayerUI();
		buildLayout();
		tabbedPane.setTabPlacement(SwingConstants.TOP);
		// Sets three colour client properties on the inner tab pane, keyed by resource strings.
		tabbedPane.putClientProperty(StringResources.get(""), Color.RED);
		tabbedPane.putClientProperty(StringResources.get(""), Color.GREEN);
		tabbedPane.putClientProperty(StringResources.get(""), Color.BLUE);
		lockLayer = new JXLayer<JComponent>(buttonPanel, lockLayerUI);
		getContentPane().add(lockLayer);
		// The verifiers are attached to the three fields whose getters call Integer.parseInt:
		// port, SMTP port and bandwidth.
		portField.setInputVerifier(VerifierFactory.create(this, portField, StringResources.get("")));
		smtpPortField.setInputVerifier(VerifierFactory.create(this, smtpPortField, StringResources.get("")));
		bandwidthField.setInputVerifier(VerifierFactory.create(this, bandwidthField, StringResources.get("")));
		// Must follow buildLayout, which first installs the String model that this call replaces.
		initConnectionsCombo();
		preferencesPanel.setDialog(this);
		setLocationRelativeTo(parent);

	}

	@Override
	public void setLogAction(final Action arg0) {
		debugLogCheck.setAction(arg0);

	}

	@Override
	public void setDatabaseLocationAction(final Action arg0) {
		browseButton.setAction(arg0);

	}

	@Override
	public String getSmtpHost() {
		return smtpHostField.getText();
	}

	@Override
	public void setServerHost(final String arg0) {
		hostField.setText(arg0);
	}

	@Override
	public void setRememberWindow(final boolean arg0) {
		deleteCheck.setSelected(arg0);
	}

	@Override
	public String getFilter() {
		return descriptionField.getText();
	}

	@Override
	public void onShow() {
		// Only logs; showing the dialog changes no widget state.
		logger.info(StringResources.get(""));
	}

	@Override
	public void setUsername(final String arg0) {
		descriptionAreaField.setText(arg0);
	}

	public boolean isLocked() {
		return locked;
	}

	@Override
	public String getTempFolder() {
		// Reads passwordField, where setTempFolder stores the value, and copies its char array
		// into a String.
		return new String(passwordField.getPassword());
	}

	@Override
	public int getMaxConnections() {
		// Unboxes the selected Integer. This relies on the model from initConnectionsCombo, whose
		// first item, 1, is selected by default.
		return (int) connectionsCombo.getSelectedItem();
	}

	@Override
	public void setEmailAddress(final String arg0) {
		emailAddressField.setText(arg0);
	}

	/**
	 * busy true sets the wait cursor and locks the layer, which blocks input to buttonPanel and
	 * everything in it. false restores the default cursor and unlocks the layer.
	 */
	@Override
	public void onValidityChanged(boolean busy) {
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
		lockLayerUI.setLocked(busy);
	}

	@Override
	public void setBusy(final boolean busy) {
		// Delegates to onValidityChanged, so both entry points set the cursor and the layer lock
		// together.
		onValidityChanged(busy);
	}

	@Override
	public void setSmtpUsername(final String arg0) {
		smtpUsernameField.setText(arg0);
	}

}
