/*
 * Item collection for the list editor that mirrors each add and remove into the series through the
 * DAO before it changes the in-memory list.
 */
package nntp.series.dialog.names;

import com.galrelio.gui.listeditor.AbstractItemCollection;
import com.galrelio.newsgroupdb.Series;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;
import com.galrelio.events.Dialogs;
import com.galrelio.support.functional.Lists;

import java.util.List;

import unnamed.StringResources;

class NameListModel extends AbstractItemCollection<String> {

	private final Series series;

	public NameListModel(List<String> names, final Series series) {
		super(names);
		this.series = series;
	}

	@Override
	public void addItem(String string) {
		// The DAO write comes first, so if it throws, the list shown stays unchanged.
		NewsGroupDao.addStringInNameToSeries(series, string);
		super.addItem(string);
	}

	@Override
	public void addNewItem() {
		String name;
		// A null reply, such as a cancelled prompt, adds nothing.
		if ((name = Dialogs.promptText(StringResources.get(""), StringResources.get(""))) != null) {
			addItem(name);
		}
	}

	@Override
	public void removeItem(String string) {
		NewsGroupDao.removeStringInNameFromSeries(series, string);
		super.removeItem(string);
	}

	@Override
	public List<String> getItems() {
		return Lists.of(new String[] { StringResources.get(""), StringResources.get(""),
				StringResources.get("") });
	}
}
