/*
 * Creates the search model as an ArticleModel, and connects a presenter that joins a view to a
 * model.
 */
package nntp.search;

import com.xerox.amazonws.sdb.SDBException;

import nntp.ui.DialogView;

public class NewsGroupSearches {

	public static ArticleModel create() {
		return new NewsGroupSearchModel();
	}

	public static void attach(final ArticleModel model, final DialogView view) throws SDBException {
		new ArticleBrowserPresenter(view, model);
	}

	private NewsGroupSearches() {

	}

}
