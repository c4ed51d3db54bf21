/*
 * Declares what a series search window offers its presenter: a result list model with a selected
 * item, search, ok and cancel actions, a loading state and an embedded preview view. It also pairs
 * add and remove methods for document, list selection, search key and window listeners, so the
 * presenter can attach handlers and detach the same instances later.
 */
package nntp.search.ui;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

import com.galrelio.tvdb.model.SeriesInfo;
import nntp.preview.state.PreviewView;

public interface SeriesView {

	/**
	 * The model supplies the entries shown as search results.
	 */
	void setModel(ListModel nameList);

	Component getComponent();

	void removeDocumentListener(DocumentListener documentListener);

	void removeListSelectionListener(ListSelectionListener listSelectionListener);

	void dispose();

	void addWindowListener(WindowListener windowListener);

	void addDocumentListener(DocumentListener documentListener);

	void addListSelectionListener(ListSelectionListener listSelectionListener);

	void setSelectedItem(SeriesInfo seriesInfo);

	void setOkAction(Action importAction);

	void setSearchAction(Action searchAction);

	void removeWindowListener(WindowListener windowListener);

	SeriesInfo getSelectedItem();

	void removeSearchKeyListener(KeyListener keyListener);

	void addSearchKeyListener(KeyListener keyListener);

	void setVisible(boolean b);

	void setCancelAction(Action cancelAction);

	PreviewView getPreviewView();

	void setLoading(boolean loading);

}
