package nntp.eventlog;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LogWindowPresenter
{
	private final static Logger logger = LoggerFactory.getLogger(LogWindowPresenter.class);

	private final LogView view;

	private WeakReference<LogTableModel> modelRef;

	private final MouseMotionAdapter mouseListener;

	private final WindowListener windowListener = new ViewWindowListener();

	public LogWindowPresenter(final LogView view)
	{
		this.mouseListener = new ViewMouseMotionListener();
		this.view = view;

		// set the action of the close button
		view.setCloseAction(new CloseAction());
		
		// create the table model and watch for the window close event
		refreshModel();
		
		view.addWindowListener(windowListener);
		
		view.addTableMouseMotionListener(this.mouseListener);
		
		// set the action of the clear button
		view.setClearAction(new ClearAction());

	}

	/**
	 * creates a fresh table model and hands it to the view
	 */
	private void refreshModel()
	{
		LogTableModel model = new LogTableModel();
		
		this.view.setModel(model);
		
		// save a reference to the table model so we can retrieve the row-specific label
		modelRef = new WeakReference<LogTableModel>(model);
	}

	/**
	 * detaches the listeners and actions and disposes the view
	 */
	private void close()
	{
		this.view.removeWindowListener(windowListener);
		this.view.removeTableMouseMotionListener(this.mouseListener);

		this.view.setClearAction(null);
		
		this.view.dispose();
	}

	class ViewWindowListener extends WindowAdapter
	{
		/**
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		@Override
		public void windowClosing(WindowEvent event)
		{
			logger.info(unnamed.a.a(""));
			close();
		}
	}

	/**
	 * shows the label of the row under the mouse as the table tooltip
	 */
	private class ViewMouseMotionListener extends MouseMotionAdapter
	{

		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseMotionAdapter#mouseMoved(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseMoved(MouseEvent e)
		{
			int row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());

			if (logger.isTraceEnabled())
			{
				logger.trace(unnamed.a.a("") + row);
			}

			if (row >= 0)
			{
				view.setTableToolTip(modelRef.get().getNameAt(row));
			}
		}

	} // end of nested class

	/**
	 * The CloseAction invokes the setVisible(false) method of the view, thus hiding the dialog, and then
	 * closes the presenter.
	 */
	private class CloseAction extends AbstractAction
	{

		private static final long serialVersionUID = 2057373980369882623L;

		public CloseAction()
		{
			super.putValue(unnamed.a.a(""), unnamed.a.a(""));
		}

		/**
		 * closes (hides) the JDialog
		 */
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			view.setVisible(false);

			close();
		}

	} // end of nested class

	/**
	 * The ClearAction clears the event log and refreshes the model
	 */
	private class ClearAction extends AbstractAction
	{

		private static final long serialVersionUID = -2118246510372838109L;

		/**
		 * public constructor
		 */
		public ClearAction()
		{
			super.putValue(unnamed.a.a(""), unnamed.a.a(""));
			super.putValue(unnamed.a.a(""), unnamed.a.a(""));
		}

		/**
		 * clears the event log and refreshes the model
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			EventLog.getInstance().clear();

			refreshModel();
		}

	} // end of nested class
}
