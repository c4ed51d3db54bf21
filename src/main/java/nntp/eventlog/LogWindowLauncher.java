package nntp.eventlog;

public class LogWindowLauncher
{

	private LogWindowLauncher()
	{
		super();
	}

	/**
	 * create a log window with its presenter, then make it visible
	 */
	public static void show()
	{

		LogView view = new LogWindow();
		 
		// along with its presenter
		new LogWindowPresenter(view);

		view.setVisible(true);
	}
}
