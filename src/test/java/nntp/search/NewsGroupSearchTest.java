package nntp.search;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import nntp.ui.DialogView;
import nntp.ui.SearchView;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class NewsGroupSearchTest {

	/** The search dialog's panels: they show nothing; the table is a real one. */
	static Object view(Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getReturnType() == ArticleBrowserView.class) {
					return view(ArticleBrowserView.class);
				} else if (method.getReturnType() == SearchView.class) {
					return view(SearchView.class);
				} else if (method.getReturnType() == JXTable.class) {
					return new JXTable();
				}
				return null;
			}
		});
	}

	@Test
	public void theSearchDialogLoadsItsGroupsAndEndsInTheErrorPathWhenTheIndexFails() throws Exception {
		final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		Logger.getLogger(NewsGroupSearchModel.class).addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				if (event.getLevel() == Level.ERROR && event.getThrowableInformation() != null) {
					error.set(event.getThrowableInformation().getThrowable());
				}
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}

			@Override
			public void close() {
			}
		});

		ArticleModel model = NewsGroupSearches.create();
		NewsGroupSearches.attach(model, (DialogView) view(DialogView.class));

		long end = System.currentTimeMillis() + 10000;
		while (error.get() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNotNull(error.get());
		assertNull(model.getGroups());
		assertEquals(0, model.getTableModel().getRowCount());
	}

	@Test
	public void withNoRowSelectedNothingIsOpened() throws Exception {
		ArticleModel model = NewsGroupSearches.create();
		model.downloadSelected();
		model.setSelectedIndices(new int[0]);
		model.downloadSelected();
		assertNull(model.getFile());
	}
}
