/*
 * Connects a CategoryDialog to the selected series of a SeriesCatalog. It fills the combo with all
 * category values and preselects the series' current one. After that, each selection is written to
 * the series and to the global settings, and the series is saved. Closing by button or window box
 * unregisters the listener and disposes the dialog.
 */
package nntp.settings.dialog;

import com.galrelio.newsgroupdb.NZBMatrixCategory;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import nntp.config.SettingsHolder;
import nntp.banner.model.SeriesCatalog;

import unnamed.StringResources;

class CategoryPresenter {

	private final SeriesCatalog catalog;
	private final ActionListener categoryListener = new CategoryComboBoxActionListener();
	private final CategoryDialog dialog;

	private void close() {
		dialog.removeCategoryListener(categoryListener);
		dialog.setCloseAction(null);
		dialog.setVisible(false);
		dialog.dispose();
	}

	public CategoryPresenter(SeriesCatalog catalog, CategoryDialog dialog) {
		this.catalog = catalog;
		this.dialog = dialog;
		// The anonymous listener removes itself because no field holds it for close() to remove.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				dialog.removeWindowListener(this);
				close();
			}
		});
		dialog.setCategoryModel(new DefaultComboBoxModel(NZBMatrixCategory.values()));
		// The selection is set before the listener is added, so showing the current value does not
		// trigger a save.
		dialog.setSelectedCategory(catalog.getSelected().getSeries().getNzbMatrixCategory());
		dialog.addCategoryListener(categoryListener);
		dialog.setCloseAction(new CloseAction());

	}

	private class CategoryComboBoxActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The source is the dialog's combo, whose items are the category values from the model
			// set in the constructor.
			NZBMatrixCategory category = (NZBMatrixCategory) JComboBox.class
					.cast(event.getSource()).getSelectedItem();
			catalog.getSelected().getSeries().setNzbMatrixCategory(category);
			SettingsHolder.getSettings().setCategory(category);
			NewsGroupDao.save(catalog.getSelected().getSeries());
		}
	}

	private class CloseAction extends AbstractAction {
		public CloseAction() {
			super.putValue(StringResources.get(""), StringResources.get(""));
		}

		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent event) {
			close();
		}

	}

}
