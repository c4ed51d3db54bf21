/*
 * Static entry points that build each settings dialog, attach its presenter and show it; both
 * dialogs are modal, so each call blocks until its dialog is hidden.
 */
package nntp.settings.dialog;

import java.awt.Dialog;

import nntp.banner.model.SeriesCatalog;

public class SettingsDialogs {

	public static void showCategoryDialog(Dialog owner, SeriesCatalog catalog) {
		final CategoryDialog categoryDialog = new CategoryDialog(owner);
		new CategoryPresenter(catalog, categoryDialog);
		categoryDialog.setVisible(true);
	}

	public static void showRssDialog(final Dialog owner, SeriesCatalog catalog) {
		final RssDialog dialog = new RssDialog(owner);
		new RssPresenter(dialog, catalog);
		dialog.setVisible(true);
	}

	private SettingsDialogs() {
		// not allowed
	}

}
