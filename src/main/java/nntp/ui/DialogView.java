/*
 * Abstracts a dialog that hosts an article browser panel, passing on window, visibility and title
 * calls, and receiving validity changes as a ValidityListener.
 */
package nntp.ui;

import java.awt.event.WindowListener;

import com.galrelio.gui.utility.ValidityListener;

import nntp.search.ArticleBrowserView;

public interface DialogView extends ValidityListener {

    void setDialogTitle(String title);

    void dispose();

    void addWindowListener(WindowListener listener);

    void removeWindowListener(WindowListener listener);

    void setVisible(boolean visible);

    ArticleBrowserView getPanel();

    void repaint();
}
