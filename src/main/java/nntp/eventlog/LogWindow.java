/*
 * Builds a modal dialog that lists log entries in a striped read-only table under a header, with
 * Clear and Close buttons below. The window does no work on its own: the buttons act only once
 * setClearAction and setCloseAction supply Actions. setModel swaps the placeholder model for the
 * real one and installs the first-column renderer. Tooltips come from mouse motion listeners
 * attached to the table through addTableMouseMotionListener.
 */
package nntp.eventlog;

import java.awt.Component;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nntp.MainWindow.mvc.ApplicationImpl;

import com.galrelio.gui.utility.StripingHighlighters;

import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;

class LogWindow extends JDialog implements LogView
{

	private static final long serialVersionUID = 8685970006549729920L;
	private JButton closeButton;
	private JXHeader header;
	private JScrollPane scrollPane;
	private JXTable table;
	private JButton clearButton;

	/**
	 * creates the modal log dialog centered on the main frame
	 */
	public LogWindow()
	{
		// The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
		// dialog is hidden or disposed.
		super(ApplicationImpl.getMainFrame(), true);
		initComponents();
		// Runs after initComponents because the table field is still null until then.
		table.setHighlighters(new Highlighter[]
		{ StripingHighlighters.createHighlighter() });
		// Centering works here because pack() at the end of initComponents has already given the
		// dialog its size.
		setLocationRelativeTo(ApplicationImpl.getMainFrame());
	}

	/**
	 * sets the action of the clear button
	 */
	@Override
	public void setClearAction(Action clearAction)
	{
		// setAction replaces the placeholder button text set in initComponents with the Action's
		// own properties.
		this.clearButton.setAction(clearAction);
	}

	/**
	 * removes a mouse motion listener from the table
	 */
	@Override
	public void removeTableMouseMotionListener(MouseMotionListener listener)
	{
		this.table.removeMouseMotionListener(listener);
	}

	/**
	 * adds a mouse motion listener to the table
	 */
	@Override
	public void addTableMouseMotionListener(MouseMotionListener listener)
	{
		this.table.addMouseMotionListener(listener);

	}

	/**
	 * sets the action of the close button
	 */
	@Override
	public void setCloseAction(Action closeAction)
	{
		this.closeButton.setAction(closeAction);
	}

	/**
	 * sets the table model and the renderer of the first column
	 */
	@Override
	public void setModel(TableModel model)
	{
		this.table.setModel(model);
		// The renderer is installed after setModel because a new model rebuilds the columns, which
		// would drop an earlier renderer. The model must have at least one column, or getColumn(0)
		// throws.
		this.table.getColumnModel().getColumn(0).setCellRenderer(new LogCellRenderer());
		this.table.doLayout();

	}

	/**
	 * sets the tooltip text of the table
	 */
	@Override
	public void setTableToolTip(String text)
	{
		table.setToolTipText(text);
	}

	/**
	 * builds the components and the layout of the dialog
	 */
	private void initComponents()
	{
		GroupLayout layout;

		header = new JXHeader();
		closeButton = new JButton();
		scrollPane = new JScrollPane();
		table = new JXTable();
		clearButton = new JButton();

		// Closing from the title bar only notifies window listeners, so the dialog stays open
		// unless a listener hides or disposes it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(unnamed.a.a(""));

		header.setDescription(unnamed.a.a(""));
		header.setIcon(new ImageIcon(getClass().getResource(unnamed.a.a(""))));
		header.setTitle(unnamed.a.a(""));

		closeButton.setText(unnamed.a.a(""));

		// Four empty rows under four headers serve only until setModel installs the real model.
		table.setModel(new DefaultTableModel(new Object[][]
		{
		{ null, null, null, null },
		{ null, null, null, null },
		{ null, null, null, null },
		{ null, null, null, null } }, new String[]
		{ unnamed.a.a(""), unnamed.a.a(""), unnamed.a.a(""), unnamed.a.a("") }));
		table.setEditable(false);
		scrollPane.setViewportView(table);

		clearButton.setText(unnamed.a.a(""));

		layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(header, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE)
						.addComponent(scrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
							.addComponent(clearButton, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED, 319, Short.MAX_VALUE)
							.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);

		// Both buttons get the same width, taken from the wider of the two.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {clearButton, closeButton});

		// The header keeps a fixed 94-pixel height while the scroll pane takes all extra vertical
		// space; the buttons share a baseline.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(header, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(closeButton)
						.addComponent(clearButton)))
		);

		pack();
	}
}
