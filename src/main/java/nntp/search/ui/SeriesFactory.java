package nntp.search.ui;

import java.awt.Window;
import java.io.IOException;

import com.galrelio.tvdb.ApiException;
import nntp.preview.state.PreviewFactory;
import nntp.preview.state.PreviewState;

public class SeriesFactory {

	private SeriesFactory() {
	}

	/**
	 * Shows a dialog for searching a series.
	 * 
	 * @param owner
	 *            The parent window for the owner.
	 * @param controller
	 *            The controller.
	 */
	public static void showDialog(Window owner, SeriesController controller) {
		SeriesView view = new SearchDialog(owner);

		PreviewState state = PreviewFactory.createState();

		new SearchPresenter(view, controller, state);
		PreviewFactory.attach(state, view.getPreviewView());

		view.setVisible(true);
	}

	public static SeriesController createController(CancelToken cancelToken) throws IOException, ApiException {
		return new SeriesControllerImpl(cancelToken);
	}
}
