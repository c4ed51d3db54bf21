/*
 * Tests the newsgroup search's article model: downloading with no row selected yields no file, and
 * hovering over a sorted table shows the title of the row under the mouse. The hover test builds
 * one proxy that serves as dialog, article browser and search view. It hands the presenter the
 * real JXTable and records the title and mouse listener the presenter sets.
 */
package nntp.search;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;
import org.junit.Test;

import com.galrelio.newsgroupdb.NZBItem;

import nntp.ui.DialogView;
import nntp.ui.SearchView;

public class NewsGroupSearchTest {

	@Test
	public void withNoRowSelectedNothingIsOpened() throws Exception {
		ArticleModel model = NewsGroupSearches.create();
		// Called once before any selection and once with an empty selection; neither call may
		// yield a file.
		model.downloadSelected();
		model.setSelectedIndices(new int[0]);
		model.downloadSelected();
		assertNull(model.getFile());
	}

	@Test
	public void hoverShowsTheTitleOfTheRowUnderTheMouseInASortedTable() throws Exception {
		ArticleModel model = NewsGroupSearches.create();
		List<NZBItem> items = new ArrayList<NZBItem>();
		for (String title : new String[] { "b", "a" }) {
			NZBItem item = new NZBItem();
			item.setTitle(title);
			items.add(item);
		}
		model.setTableModel(new NzbTableModel(items));
		final JXTable table = new JXTable(model.getTableModel());
		// Sorting by title puts "a" in view row 0 though it is model row 1, so a listener reading
		// the model at the view index would show "b".
		table.setSortOrder(NzbTableModel.COLUMN_TITLE, SortOrder.ASCENDING);
		final String[] title = new String[1];
		final MouseMotionListener[] hover = new MouseMotionListener[1];
		Object window = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { DialogView.class, ArticleBrowserView.class, SearchView.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "getPanel":
				case "getGroupSelector":
					// The proxy answers for its own panel and group selector, so every view lookup
					// comes back to this handler.
					return proxy;
				case "getTable":
					return table;
				case "setTitle":
					title[0] = (String) args[0];
					break;
				case "addTableMouseMotionListener":
					hover[0] = (MouseMotionListener) args[0];
				}
				return null;
			});
		NewsGroupSearches.attach(model, (DialogView) window);

		// A move at point (0,0) falls on view row 0.
		hover[0].mouseMoved(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false));

		assertEquals("a", title[0]);
	}
}
