/*
 * Checks that the series controller throws IllegalArgumentException when told to import a null
 * series.
 */
package nntp.search.ui;

import org.junit.Test;

public class SeriesControllerImplTest {

	@Test(expected = IllegalArgumentException.class)
	public void refusesWorkWithoutItsInput() throws Exception {
		SeriesController controller = SeriesFactory.createController(() -> false);

		controller.importSeries(null);
	}
}
