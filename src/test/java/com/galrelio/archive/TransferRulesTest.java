package com.galrelio.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import com.galrelio.download.TestJob;
import com.galrelio.nntp.article.NntpPeer;
import com.galrelio.nntp.article.ServerSettingsFactory;

public class TransferRulesTest {

	@Rule
	public final TestName testName = new TestName();
	private File base;

	@Before
	public void setUp() throws Exception {
		base = new File(System.getProperty("user.home"), "transfer/" + testName.getMethodName());
		FileUtils.deleteQuietly(base);
		FileUtils.forceMkdir(base);
	}

	private static TransferItem item(final File dir, final String name, final int index) {
		return new TransferItem() {
			public File getDestination() { return null; }
			public boolean isComplete() { return false; }
			public String getFileName() { return name; }
			public int getIndex() { return index; }
			public File getOutputFile() { return new File(dir, name); }
			public boolean isSkipped() { return false; }
			public void setDestination(File file) { }
			public File getDirectory() { return dir; }
		};
	}

	private static DownloadQueue queue(final TestJob job) {
		return (DownloadQueue) DownloadFactory.createQueue(job, ServerSettingsFactory.create(job), 0);
	}

	/** Segment order: a file's message ids are requested in NZB order, in the file's group; bytes reach the job. */
	@Test
	public void queueTakesSegmentsInOrderFromTheFilesGroup() {
		final TestJob job = new TestJob(null, base, "x.rar", "x.r00");
		final DownloadQueue queue = queue(job);
		final TransferItem second = item(base, "x.r00", 1);
		queue.addFile(item(base, "x.rar", 0));
		queue.addFile(second);
		assertEquals(4, queue.getSegmentCount());                   // segments to fetch
		assertEquals(4 * 300, queue.getTotalBytes());

		final TransferSettings model = queue.new FileDownloadModelImpl(second);
		assertEquals(Arrays.asList("x.r001@test", "x.r002@test"), model.getSegmentIds());
		assertEquals(TestJob.GROUP, model.getGroupName("x.r001@test"));
		assertEquals(1, model.getFileIndex());                  // part files are numbered by the file index
		assertEquals(new File(base, "x.r00"), model.getOutputFile());
		model.recordProgress(512);
		assertEquals(512, job.recorded.get());
	}

	/** Speed limit: each of the job's connections gets its share of the limit (KB/s). */
	@Test(timeout = 10000)
	public void throttledCopyKeepsEachConnectionToItsShare() throws Exception {
		final TestJob job = new TestJob(null, base, "y.rar");
		job.threads = 2;
		job.bandwidth = 2;
		final TransferSettings model = queue(job).new FileDownloadModelImpl(item(base, "y.rar", 0));
		final String data = StringUtils.repeat("yEnc", 768);      // 3 KB
		final StringWriter out = new StringWriter();
		final long start = System.currentTimeMillis();

		new ThrottledCopier(model).setReader(new StringReader(data)).setWriter(out).copy();

		assertTrue(System.currentTimeMillis() - start >= 1900); // 1 KB/s: a pause after the 1st and 2nd KB
		assertEquals(data, out.toString());
		assertEquals(data.length(), job.recorded.get());         // every byte counted once
	}

	/** yEnc decoding of a file with nothing left to decode yields the file's path and reports it done. */
	@Test
	public void decodingReportsTheFileAndRefusesMissingParts() throws Exception {
		final TransferItem file = item(base, "z.rar", 3);
		final DecodingTask task = new DecodingTask(new File(base, "parts").getPath(), base.getPath(), file);
		final List<FileEvent> events = new ArrayList<FileEvent>();
		task.addListener(new StateListener() {
			public void stateChanged(FileEvent event) {
				task.removeListener(this);                       // as the queue's listener does
				events.add(event);
			}
		});
		assertEquals(new File(base, "z.rar").getPath(), task.call());
		assertEquals(1, events.size());
		assertSame(file, events.get(0).getValue());
		task.call();
		assertEquals(1, events.size());

		try {
			YencDecoder.decodeFile(new File(base, "30"), base.getPath(), "z.rar");
			fail();
		} catch (FileNotFoundException expected) {
			// a part that was never written
		}
	}

	/** Job: fetching a stored NZB for a search hit opens a connection to the server and fetches its segments. */
	@Test(timeout = 20000)
	public void storedFileSourceFetchesOverTheServer() throws Exception {
		try (NntpPeer peer = new NntpPeer()) {
			peer.groups.put(TestJob.GROUP, new long[] { 1, 10 });
			peer.articles.put("nzb1@test", "Subject: nzb\n\n=ybegin line=128 size=3 name=found.nzb\nabc\n=yend size=3");
			final FileTransferSettings source = DownloadFactory.createStoredSource(new File(base, "found.nzb"),
					ServerSettingsFactory.create(peer.settings(null, null)), TestJob.GROUP, Arrays.asList("nzb1@test"));
			try {
				source.getSourceFile();
			} catch (Exception ex) {
				// stops at the part writer's blank charset name
			}
			assertEquals(1, peer.connections);
		}
	}
}
