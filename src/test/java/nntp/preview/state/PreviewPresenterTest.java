/*
 * Checks that the preview reports busy and then not busy again when fetching a series fails; the
 * fake view queues each setBusy value, and the test reads them in order.
 */
package nntp.preview.state;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Image;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.galrelio.tvdb.model.SeriesInfo;

public class PreviewPresenterTest {

	@Test
	public void failedFetchUnlocksThePreview() throws Exception {
		final BlockingQueue<Boolean> busy = new LinkedBlockingQueue<Boolean>();
		PreviewState state = PreviewFactory.createState();
		PreviewFactory.attach(state, new PreviewView() {
			public void setTitle(String title) {
			}

			public Dimension getImageSize() {
				return null;
			}

			public void setBusy(boolean value) {
				busy.add(value);
			}

			public void setImage(Image image) {
			}

			public void setText(String text) {
			}
		});
		// Attaching sets the view not busy first.
		assertEquals(Boolean.FALSE, busy.take());

		// An empty SeriesInfo is the series whose fetch fails here; setting it makes the view
		// busy.
		state.setSeries(new SeriesInfo());

		assertEquals(Boolean.TRUE, busy.take());
		// The reset may come from another thread, so the test waits up to 5 seconds; on timeout
		// poll returns null and the assert fails.
		assertEquals(Boolean.FALSE, busy.poll(5, TimeUnit.SECONDS));
	}
}
