package nntp.search;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class NewsGroupSearchTest {

	@Test
	public void theSearchDialogsGroupLoadEndsInTheModelsErrorPathWhenTheIndexFails() throws Exception {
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

		// what the dialog's presenter starts with; headless, a done() queued behind another worker's failing
		// error dialog is dropped, so the load is started again until its end is seen
		ArticleModel model = NewsGroupSearches.create();
		for (int attempt = 0; attempt < 5 && error.get() == null; attempt++) {
			model.loadGroups();
			for (long end = System.currentTimeMillis() + 2000; error.get() == null && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
			}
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
