/*
 * Tests that DownloadStateFactory maps a Failed completion to a state whose execute deletes the
 * download's NZB file, and that NotStarted has no state at all. Each test writes a one-segment NZB
 * into a fresh temporary folder and opens a download context on it.
 */
package nntp.download.state;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import nntp.download.controller.ControllerFactory;
import nntp.download.controller.DownloadContext;
import nntp.download2.CompletionState;

/**
 * What happens to an NZB when its download ends: the states that the per-NZB view runs for the final scope.
 */
public class DownloadStatesTest {

	/**
	 * The smallest NZB shape the tests need: one file, one group and one segment.
	 */
	static final String NZB = "<nzb xmlns=\"http://www.newzbin.com/DTD/2003/nzb\"><file poster=\"p\" date=\"1\" subject=\"a.rar\">"
			+ "<groups><group>g</group></groups><segments><segment bytes=\"1\" number=\"1\">a@b</segment></segments></file></nzb>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DownloadContext open(String name) throws Exception {
		File nzb = folder.newFile(name);
		FileUtils.writeStringToFile(nzb, NZB, "UTF-8");
		return ControllerFactory.create(nzb, null);
	}

	@Test
	public void aFailedDownloadDeletesItsNzb() throws Exception {
		DownloadContext context = open("failed-show");

		DownloadStateFactory.create(CompletionState.Failed, context).execute();

		assertFalse(context.getNzbFile().exists());
	}

	/**
	 * create itself throws here, so no state is ever built or executed.
	 */
	@Test(expected = UnsupportedOperationException.class)
	public void aDownloadNotStartedHasNoState() throws Exception {
		DownloadStateFactory.create(CompletionState.NotStarted, open("new-show"));
	}
}
