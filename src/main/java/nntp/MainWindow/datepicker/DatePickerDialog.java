/*
 * Modal Swing dialog in which the user picks a number of hours from 1 to 24. getDate turns that
 * into the current time plus those hours. The constructor builds the components, then installs the
 * hour spinner model and centres the dialog on its parent. OK and Cancel behaviour comes entirely
 * from the Actions injected through setOkAction and setCancelAction.
 */
package nntp.MainWindow.datepicker;

import java.awt.Frame;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXHeader;

import unnamed.StringResources;

class DatePickerDialog extends JDialog implements DateDialog {
	
	/**
	 * Starts at 1, allows 1 to 24 in steps of 1, so the result always lies at least one hour
	 * ahead.
	 */
	private final SpinnerModel hoursModel = new SpinnerNumberModel(1, 1, 24, 1);
	private static final long serialVersionUID = 1L;
	private JButton cancelButton;
	private JXHeader header;
	private JLabel label;
	private JButton okButton;
	private JSpinner spinner;

	/**
	 * Creates the header, buttons, label and spinner, then lays them out with GroupLayout. The
	 * header icon is loaded from a classpath resource, and if that resource is absent, ImageIcon's
	 * constructor throws.
	 */
	private void initComponents() {

		header = new JXHeader();
		okButton = new JButton();
		cancelButton = new JButton();
		label = new JLabel();
		spinner = new JSpinner();

		// Closing the window through its frame disposes it. The injected actions only hide it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		header.setDescription(StringResources.get(""));
		header.setIcon(new ImageIcon(getClass().getResource(StringResources.get(""))));
		header.setScrollableTracksViewportWidth(false);
		header.setTitle(StringResources.get(""));

		okButton.setText(StringResources.get(""));

		cancelButton.setText(StringResources.get(""));

		label.setText(StringResources.get(""));

		// Spinner and header stretch with the width. The buttons are aligned to the trailing edge.
		// Vertically, a flexible gap pushes the buttons to the bottom.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(spinner, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
						.addComponent(header, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
							.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(cancelButton)
						)
						.addComponent(label, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
				)
				.addContainerGap())
			);
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout
					.createSequentialGroup().addComponent(header, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
					.addGap(12, 12, 12)
					.addComponent(label)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(spinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout
							   .createParallelGroup(Alignment.BASELINE).addComponent(cancelButton).addComponent(okButton))
					.addContainerGap()
			));

		// Sizes the dialog to the layout's preferred sizes before the constructor centres it.
		pack();
	}

	/**
	 * Computed at call time, not stored. For example, a spinner value of 3 read at 10:00 gives
	 * 13:00 the same day, and 24 read at 10:00 gives 10:00 the next day.
	 */
	@Override
	public Date getDate() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, (Integer)hoursModel.getValue());
		return cal.getTime();
	}
	
	@Override
	public void setCancelAction(Action cancelAction) {
		cancelButton.setAction(cancelAction);
	}


	public DatePickerDialog(Frame parentFrame, boolean modal) {
		super(parentFrame, modal);
		initComponents();
		// Must follow initComponents, which creates the spinner this model is set on.
		spinner.setModel(hoursModel);

		setLocationRelativeTo(parentFrame);
	}

	@Override
	public void setOkAction(Action okAction) {
		okButton.setAction(okAction);
		
	}
	
}
