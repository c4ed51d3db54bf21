/*
 * Modal Swing dialog that shows a SwingX header, a list-editor panel and a close button, and holds
 * no logic of its own. A presenter drives it only through NameListView: setNames binds the item
 * collection to the panel, and setCloseAction gives the button its behaviour. The default close
 * operation does nothing, so closing the window is left to window listeners.
 */
package nntp.series.dialog;

import com.galrelio.gui.listeditor.ItemCollection;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;

import unnamed.StringResources;

public class NameListDialog extends javax.swing.JDialog implements NameListView {

	@Override
	public void setCloseAction(Action action) {
		// setAction takes the button's text and click handling from the action; passing null, as
		// the presenter does on close, detaches it.
		closeButton.setAction(action);
	}

	@Override
	public void setNames(ItemCollection<String> names) {
		itemList.bind(names);
	}

	/**
	 * Creates new form NameListDialog
	 */
	public NameListDialog(JDialog owner, boolean modal) {
		super(owner, modal);
		initComponents();
		// Centering runs after initComponents because pack there fixes the size that the placement
		// is computed from.
		setLocationRelativeTo(owner);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		itemList = new com.galrelio.gui.listeditor.ItemListPanel();
		header = new org.jdesktop.swingx.JXHeader();
		closeButton = new JButton();

		// With DO_NOTHING_ON_CLOSE the window's close box only fires windowClosing, so teardown
		// happens in the presenter's listener.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		itemList.setBorder(javax.swing.BorderFactory.createTitledBorder(StringResources.get("")));

		header.setDescription(StringResources.get(""));
		header.setIcon(new javax.swing.ImageIcon(getClass().getResource(StringResources.get(""))));
		header.setTitle(StringResources.get(""));

		closeButton.setText(StringResources.get(""));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Header and list share one column with a preferred width of 624 pixels and stretch with
		// the dialog; the close button stays 144 pixels wide at the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(itemList, GroupLayout.Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE)
										.addComponent(header, GroupLayout.Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE)
										.addComponent(closeButton,
												GroupLayout.PREFERRED_SIZE, 144,
												GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));
		// From top to bottom: the header is fixed at 108 pixels, the list takes all extra height
		// from a preferred 209, then an 18-pixel gap and the button.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addComponent(header, GroupLayout.PREFERRED_SIZE, 108,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(itemList, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
						.addGap(18, 18, 18).addComponent(closeButton).addContainerGap()));

		pack();
	}

	private org.jdesktop.swingx.JXHeader header;
	private javax.swing.JButton closeButton;
	private com.galrelio.gui.listeditor.ItemListPanel itemList;
	private static final long serialVersionUID = 3823374348397720132L;
}
