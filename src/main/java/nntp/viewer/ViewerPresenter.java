/*
 * Connects a document source to a text window once, at construction: the text and the file-name
 * title are pushed immediately, and nothing is updated later.
 */
package nntp.viewer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ViewerPresenter implements Presenter {

	private final DocumentSource source;
	private final TextWindow window;
	private static final Logger LOG = LoggerFactory.getLogger(ViewerPresenter.class);

	/**
	 * Instantiates a new viewer presenter.
	 */
	protected ViewerPresenter(TextWindow view, DocumentSource source) {

		this.window = view;
		this.source = source;

		populate();
	}

	private void populate() {
		window.showText(source.getContent());
		window.setTitle(source.getFile().getName());
	}

}
