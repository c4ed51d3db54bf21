/*
 * Builds a modal dialog owned by the main frame. It holds an ItemListPanel bound to a
 * FolderListModel, so edits made in the panel pass through that model to the folder list stored in
 * the settings, and a button that closes the dialog.
 */
package nntp.folders;

import com.galrelio.gui.listeditor.ItemListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;

import nntp.MainWindow.mvc.ApplicationImpl;

import unnamed.StringResources;

/**
 * Modal dialog for editing the list of folders.
 */
public class FolderDialog extends JDialog {

	private JButton closeButton;
	private static final long serialVersionUID = 1L;
	private ItemListPanel folderPanel;
	private void initComponents() {

        folderPanel = new ItemListPanel();
        closeButton = new JButton();

        // The window's own close control disposes the dialog, while the Close button only hides
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(StringResources.get(""));

        closeButton.setText(StringResources.get(""));
        closeButton.addActionListener(
        		new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						onCloseClicked(e);
					}
        		});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        // The button keeps a fixed 92-pixel width and aligns to the trailing edge; the panel
        // starts 338 pixels wide and grows with the dialog.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(folderPanel, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE))
    			.addContainerGap())
    	);

        // Vertically, the panel absorbs any extra height, with an 18-pixel gap above the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(folderPanel, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(closeButton))
    	);

        pack();
    }


	/**
	 * Constructs the modal dialog, centering it relative to the main frame.
	 */
	public FolderDialog() {

		// Passing true makes the dialog modal, so making it visible blocks the caller until it is
		// hidden.
		super(ApplicationImpl.getMainFrame(), true);

		initComponents();

		// This runs after initComponents, whose pack call sets the size that the centering depends
		// on.
		setLocationRelativeTo(ApplicationImpl.getMainFrame());

		// The model reads the current folder list from the settings when it is constructed.
		folderPanel.bind(new FolderListModel(ApplicationImpl.getMainFrame()));
	}

	private void onCloseClicked(ActionEvent e) {
		this.setVisible(false);
	}
}
