/*
 * Modal Swing dialog with a name field, a URL field, a header, and Paste, OK and Cancel buttons;
 * it is the Swing side of FeedEditView. Each constructor calls setup, which builds and lays out
 * the widgets through initComponents, then makes Enter press OK and installs a verifier on the URL
 * field. The dialog holds no editing logic. OK and Cancel behave only as the Action objects passed
 * to setOkAction and setCancelAction define. Callers read and write the field text, and listen to
 * both documents, through the interface methods.
 */
package nntp.e.feededit;

import com.galrelio.gui.utility.VerifierFactory;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXHeader;

import unnamed.StringResources;

class FeedEditDialog extends JDialog implements FeedEditView
{
	private static final long	serialVersionUID	= 8295561309018230798L;
	private JButton				cancelButton;
	private JLabel				nameLabel;

	/** Creates new form FeedEditDialog */
	public FeedEditDialog(Frame parent)
	{
		// The true argument makes the dialog modal, so setVisible(true) blocks the caller until
		// the dialog is hidden.
		super(parent, true);
		setup(parent);
	}

	public FeedEditDialog(Dialog parent)
	{
		super(parent, true);
		setup(parent);
	}

	private void setup(Component parent)
	{
		initComponents();
		// Pressing Enter anywhere in the dialog clicks okButton, which runs whatever OK action has
		// been installed.
		getRootPane().setDefaultButton(okButton);
		setLocationRelativeTo(parent);
		nameField.requestFocus();

		// The verifier comes from VerifierFactory, is tied to this dialog and urlField, and
		// carries a resource message. It is separate from the OK-enable rules that the presenter
		// keeps.
		urlField.setInputVerifier(VerifierFactory.createForTextField(this,
				urlField, StringResources.get("")));

	}

	public FeedEditDialog(Window parent)
	{
		// JDialog(Window) creates a modeless dialog, so with this constructor setVisible(true)
		// returns at once instead of waiting for the dialog to close.
		super(parent);
		setup(parent);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// All widgets are created before any listener or layout refers to them; their fields are
		// declared at the end of the class.
		nameLabel = new javax.swing.JLabel();
		urlLabel = new javax.swing.JLabel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		header = new JXHeader();
		urlField = new com.galrelio.gui.utility.ContextMenuTextField();
		nameField = new com.galrelio.gui.utility.ContextMenuTextField();
		pasteButton = new javax.swing.JButton();

		// Closing from the title bar does nothing by itself, which leaves any registered
		// WindowListener, such as the presenter's, to decide how to close.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(StringResources.get(""));

		nameLabel.setText(StringResources.get(""));

		urlLabel.setText(StringResources.get(""));

		okButton.setText(StringResources.get(""));

		cancelButton.setText(StringResources.get(""));

		header.setDescription(StringResources.get(""));
		// The header icon is loaded from the class path using a resource-supplied path; if the
		// resource is missing, getResource returns null and building the icon fails.
		header.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		header.setTitle(StringResources.get(""));

		urlField.setText(StringResources.get(""));
		// Selecting the whole URL on focus lets a typed or pasted address replace the old one
		// instead of being appended to it.
		urlField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				selectUrlText(evt);
			}
		});

		pasteButton.setText(StringResources.get(""));
		pasteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pasteUrl(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally every row shares one column inside the container gaps. The header and both
		// text fields prefer 504 pixels and may stretch without limit. The button row is
		// right-aligned: Paste is 101 pixels, and a flexible gap that prefers 191 pixels absorbs
		// extra width before OK and Cancel.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(urlField, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
						.addComponent(header, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
						.addComponent(nameLabel)
						.addComponent(urlLabel)
						.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
							.addComponent(pasteButton, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 191, Short.MAX_VALUE)
							.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
						.addComponent(nameField, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE))
					.addContainerGap())
				);

		// OK and Cancel are forced to the larger of their preferred widths, so the preferred 103
		// and 97 become 103 for both.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

		// Vertically the header is fixed at 83 pixels, followed by an 18-pixel gap. The labels and
		// fields stack at preferred height. One stretchable gap above the buttons takes any extra
		// height, keeping the buttons at the bottom, aligned on their text baseline.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(header, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(nameLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(urlLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(urlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(cancelButton)
						.addComponent(okButton)
						.addComponent(pasteButton))
					.addContainerGap())
				);

		// Packing must come after the layout is set, and setup relies on the packed size when it
		// centres the dialog on the parent.
		pack();
	}

	/**
	 * Selecting everything first makes the paste replace the whole field with the clipboard text,
	 * which also fires the URL document listeners.
	 */
	private void pasteUrl(ActionEvent evt)
	{
		urlField.selectAll();
		urlField.paste();
	}

	private void selectUrlText(java.awt.event.FocusEvent evt) {
		urlField.selectAll();
	}

	@Override
	public void setCancelAction(Action action)
	{
		// setAction makes the button follow the action's properties and enabled state, and a click
		// calls the action; setOkAction works the same way.
		cancelButton.setAction(action);
	}

	@Override
	public void setOkAction(Action action)
	{
		okButton.setAction(action);
	}

	@Override
	public String getFeedName()
	{
		return nameField.getText();
	}

	@Override
	public void setFeedName(String name)
	{
		nameField.setText(name);

	}

	@Override
	public String getUrl()
	{
		return urlField.getText();
	}

	@Override
	public void setUrl(String url)
	{
		urlField.setText(url);
	}

	@Override
	public void addNameListener(DocumentListener l)
	{
		// Listeners attach to the field's Document, so they hear both typing and programmatic
		// setText calls, including the presenter's own setUrl.
		nameField.getDocument().addDocumentListener(l);

	}

	@Override
	public void addUrlListener(DocumentListener l)
	{
		urlField.getDocument().addDocumentListener(l);

	}

	@Override
	public void removeNameListener(DocumentListener l)
	{
		nameField.getDocument().removeDocumentListener(l);
	}

	@Override
	public void removeUrlListener(DocumentListener l)
	{
		urlField.getDocument().removeDocumentListener(l);
	}

	/**
	 * These widget fields are assigned only in initComponents and are non-null once any
	 * constructor has run.
	 */
	private javax.swing.JButton					okButton;
	private JXHeader							header;
	private com.galrelio.gui.utility.ContextMenuTextField	nameField;
	private com.galrelio.gui.utility.ContextMenuTextField	urlField;
	private javax.swing.JLabel					urlLabel;
	private javax.swing.JButton					pasteButton;

}
