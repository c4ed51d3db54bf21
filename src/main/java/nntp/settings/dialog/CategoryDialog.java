/*
 * Modal dialog for picking a series category, with a SwingX header, a label, a combo box and a
 * close button. The presenter replaces the combo's placeholder model with the category values,
 * sets the current selection, and only then adds an action listener to react to changes. The close
 * button's behaviour comes from the Action it is given, and closing the window only fires
 * windowClosing.
 */
package nntp.settings.dialog;

import com.galrelio.newsgroupdb.NZBMatrixCategory;

import java.awt.Dialog;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.LayoutStyle;

import org.apache.commons.lang.Validate;

import unnamed.StringResources;

class CategoryDialog extends javax.swing.JDialog {

	public void setCloseAction(Action action) {
		// setAction takes the button's text and click handling from the action; null detaches it.
		closeButton.setAction(action);
	}

	public void removeCategoryListener(ActionListener listener) {
		// Removal needs the same listener instance that was added.
		categoryBox.removeActionListener(listener);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		closeButton = new JButton();
		header = new org.jdesktop.swingx.JXHeader();
		categoryBox = new JComboBox<String>();
		label = new javax.swing.JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		closeButton.setText(StringResources.get(""));

		header.setDescription(StringResources.get(""));
		header.setIcon(new javax.swing.ImageIcon(getClass().getResource(StringResources.get(""))));
		header.setIconPosition(org.jdesktop.swingx.JXHeader.IconPosition.LEFT);
		header.setTitle(StringResources.get(""));

		// Placeholder entries; CategoryPresenter swaps in a model of category values before the
		// dialog is shown.
		categoryBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { StringResources.get(""),
				StringResources.get(""), StringResources.get(""), StringResources.get("") }));

		label.setText(StringResources.get(""));

		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The header spans the full width, the combo stretches from a preferred 506 pixels, the
		// label sits at the left, and the 111-pixel close button sits at the right with a 6-pixel
		// margin.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(header, javax.swing.GroupLayout.DEFAULT_SIZE, 518,
								Short.MAX_VALUE)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup().addContainerGap()
										.addComponent(closeButton,
												javax.swing.GroupLayout.PREFERRED_SIZE, 111,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(6, 6, 6))
						.addGroup(layout.createSequentialGroup().addContainerGap()
								.addComponent(categoryBox, 0, 506, Short.MAX_VALUE)
								.addContainerGap())
						.addGroup(layout.createSequentialGroup().addContainerGap()
								.addComponent(label)
								.addContainerGap(452, Short.MAX_VALUE)));
		// Vertically, the header is fixed at 93 pixels, followed by the label and combo, and a
		// flexible gap pushes the close button to the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(header, javax.swing.GroupLayout.PREFERRED_SIZE, 93,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(label).addGap(5, 5, 5)
						.addComponent(categoryBox, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(closeButton)));

		pack();
	}

	public void setSelectedCategory(final NZBMatrixCategory category) {
		// Validate.notNull throws IllegalArgumentException if the combo has no model. A
		// non-editable combo keeps its old selection when the value is not in the model, and a
		// changed selection fires action events to any listener already added.
		Validate.notNull(categoryBox.getModel(), StringResources.get(""));
		categoryBox.setSelectedItem(category);
	}

	public void addCategoryListener(ActionListener listener) {
		categoryBox.addActionListener(listener);
	}

	/**
	 * Creates new form CategoryDialog
	 */
	public CategoryDialog(Dialog owner) {
		super(owner, true);
		initComponents();
		setLocationRelativeTo(owner);
	}

	private javax.swing.JButton closeButton;
	private org.jdesktop.swingx.JXHeader header;
	private javax.swing.JComboBox<String> categoryBox;
	private javax.swing.JLabel label;

	private static final long serialVersionUID = 1L;

	/**
	 * A raw ComboBoxModel lets the presenter supply category values even though the combo is typed
	 * for strings.
	 */
	public void setCategoryModel(ComboBoxModel model) {
		categoryBox.setModel(model);
	}
}
