/*
 * Swing dialog that shows a block of read-only text in a scrolling area with a single close
 * button. The constructor builds the components, packs the dialog and centres it over its parent.
 * showText may be called from any thread, because it defers the update to the event dispatch
 * thread.
 */
package nntp.viewer;

import java.awt.Font;

import javax.swing.SwingUtilities;

import unnamed.StringResources;

class TextDialog extends javax.swing.JDialog implements TextWindow {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showText(final String data) {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Runs on the event dispatch thread; resetting the caret to 0 scrolls the view
				// back to the first line after the new text is set.
				textArea.setText(data);
				textArea.setCaretPosition(0);
			}

		};

		// The text changes after this call returns, so code that reads the text area right
		// afterwards still sees the old content.
		SwingUtilities.invokeLater(runnable);
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Creates new form TextDialog
	 */
	public TextDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		// Components must exist and be packed before centring, since setLocationRelativeTo uses
		// the packed size.
		initComponents();
		this.setLocationRelativeTo(parent);

	}

	// Variables declaration - do not modify
	private javax.swing.JButton closeButton;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JTextArea textArea;

	// End of variables declaration

	private void initComponents() {

		closeButton = new javax.swing.JButton();
		scrollPane = new javax.swing.JScrollPane();
		textArea = new javax.swing.JTextArea();

		// Closing from the title bar disposes the dialog, while the close button only hides it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		closeButton.setText(StringResources.getString(""));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeDialog(evt);
			}
		});

		textArea.setColumns(20);
		textArea.setEditable(false);
		// Style 0 is plain at 13 points; the family name is a resource string.
		textArea.setFont(new Font(StringResources.getString(""), 0, 13));
		textArea.setRows(5);
		scrollPane.setViewportView(textArea);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The scroll pane prefers 548 by 408 pixels and grows with the dialog, while the button
		// stays right-aligned below it.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE).addComponent(closeButton, javax.swing.GroupLayout.Alignment.TRAILING)).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(closeButton).addContainerGap()));

		pack();
	}

	private void closeDialog(java.awt.event.ActionEvent evt) {
		// For a modal dialog, hiding returns control to the code that called setVisible(true); the
		// dialog is not disposed.
		this.setVisible(false);
	}

}
