/*
 * Modal dialog that displays a series' RSS feed name in a read-only field, with a select button to
 * choose another feed and a close button. It holds no logic: both buttons take their behaviour
 * from Actions passed to setSelectAction and setCloseAction, and the field is filled only through
 * setFeedName. The default close operation does nothing, so closing the window only fires
 * windowClosing for a listener to handle.
 */
package nntp.settings.dialog;

import java.awt.Dialog;

import javax.swing.Action;
import javax.swing.LayoutStyle;

import unnamed.StringResources;

class RssDialog extends javax.swing.JDialog {

	void setSelectAction(Action action) {
		// setAction replaces the button's text and click handling with the action's; null detaches
		// it.
		selectButton.setAction(action);
	}

	void setCloseAction(Action action) {
		closeButton.setAction(action);
	}

	/**
	 * Creates new form RssDialog
	 */
	public RssDialog(Dialog owner) {
		super(owner, true);
		initComponents();
		// Centering follows the pack in initComponents, so the dialog's final size is already
		// known.
		setLocationRelativeTo(owner);
	}

	void setFeedName(String name) {
		feedField.setText(name);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		header = new org.jdesktop.swingx.JXHeader();
		closeButton = new javax.swing.JButton();
		feedField = new javax.swing.JTextField();
		label = new javax.swing.JLabel();
		selectButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(StringResources.get(""));

		header.setDescription(StringResources.get(""));
		header.setTitle(StringResources.get(""));

		closeButton.setText(StringResources.get(""));

		// The field is read-only, so the feed can change only through the select action.
		feedField.setEditable(false);

		label.setText(StringResources.get(""));

		selectButton.setText(StringResources.get(""));

		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The header spans the width. The field stretches from a preferred 372 pixels beside the
		// fixed 109-pixel select button. A flexible leading gap with a preferred 385 pixels pushes
		// the 108-pixel close button to the right.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(header, javax.swing.GroupLayout.DEFAULT_SIZE, 499,
								Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup().addContainerGap().addComponent(label)
								.addContainerGap(434, Short.MAX_VALUE))
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup().addContainerGap()
										.addComponent(feedField, javax.swing.GroupLayout.DEFAULT_SIZE,
												372, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(selectButton,
												javax.swing.GroupLayout.PREFERRED_SIZE, 109,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap())
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout
								.createSequentialGroup()
								.addContainerGap(385, Short.MAX_VALUE)
								.addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE,
										108, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		// Vertically: the header is fixed at 98 pixels, then an 18-pixel gap, the label, a 3-pixel
		// gap, the field and select button aligned on their text baseline, the close button, and
		// spare height left at the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(header, javax.swing.GroupLayout.PREFERRED_SIZE, 98,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(label).addGap(3, 3, 3)
						.addGroup(layout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(feedField,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(selectButton))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(closeButton).addContainerGap(
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		pack();
	}

	private javax.swing.JButton closeButton;
	private javax.swing.JTextField feedField;
	private org.jdesktop.swingx.JXHeader header;
	private javax.swing.JLabel label;
	private javax.swing.JButton selectButton;

	private static final long serialVersionUID = 1L;
}
