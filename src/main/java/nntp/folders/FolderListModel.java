/*
 * Keeps the folder list in the settings in step with a list editor. Each add or remove copies the
 * stored list, changes the copy, writes it back with setFolders and then updates the editor's own
 * list through the superclass.
 */
package nntp.folders;

import com.galrelio.events.Dialogs;
import com.galrelio.gui.listeditor.AbstractItemCollection;

import java.awt.Component;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nntp.config.SettingsHolder;

import unnamed.StringResources;

class FolderListModel extends AbstractItemCollection<File> {

	@Override
	public boolean isSorted() {
		return false;
	}

	@Override
	public void removeItem(File item) {
		List<File> roots = new ArrayList<File>(SettingsHolder.getSettings().getFolders());

		roots.remove(item);

		SettingsHolder.getSettings().setFolders(roots);

		super.removeItem(item);
	}

	/**
	 * Held weakly, so the model does not keep the parent component alive, and get() returns null
	 * once the parent has been collected.
	 */
	private WeakReference<Component> parentRef = null;

	public FolderListModel(Component parent) {
		super(new ArrayList<File>(SettingsHolder.getSettings().getFolders()));

		this.parentRef = new WeakReference<Component>(parent);
	}

	@Override
	public void addNewItem() {
		File selection = null;

		// The directory chooser opens at the data directory from the settings.
		selection = Dialogs.chooseDirectory(StringResources.get(""), parentRef.get(), SettingsHolder.getSettings().getDataDirectory());

		// A null result from the chooser adds nothing.
		if (selection != null) {
			addItem(selection);
		}
	}

	@Override
	public void addItem(File selection) {
		List<File> roots = new ArrayList<File>(SettingsHolder.getSettings().getFolders());

		roots.add(selection);

		SettingsHolder.getSettings().setFolders(roots);

		super.addItem(selection);
	}
}
