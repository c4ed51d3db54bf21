package nntp.search.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import com.galrelio.newsgroupdb.Series;

public class SeriesControllerImplTest {

	interface Work {
		void run() throws Exception;
	}

	private static void assertRefused(Work work) throws Exception {
		try {
			work.run();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void refusesWorkWithoutItsInput() throws Exception {
		SeriesController controller = SeriesFactory.createController(() -> false);

		assertRefused(() -> controller.loadSeries(new Series(), null));
		assertRefused(() -> controller.importSeries(null));
		controller.setFilter("");
		assertRefused(() -> controller.getDetails());
	}
}
