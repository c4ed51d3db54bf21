package nntp.ui;

import com.xerox.amazonws.sdb.SDBException;

import java.awt.Frame;

import nntp.search.ArticleModel;
import nntp.search.NewsGroupSearches;

/**
 * Contains utilities for setting up and instantiating dialogs.
 *
 *
 */
public class DialogFactory {

    /**
     * Shows the given model in a non-modal dialog.
     */
    public static void showDialog(java.awt.Frame frame, ArticleModel model) throws SDBException {
        DialogView dialog = new MainDialog(frame, false);
        NewsGroupSearches.attach(model, dialog);
        dialog.setVisible(true);
    }

    private DialogFactory() {
    }

    /**
     * Creates a modal dialog.
     */
    public static DialogView createDialog(Frame frame) {
        return new MainDialog(frame, true);
    }
}
