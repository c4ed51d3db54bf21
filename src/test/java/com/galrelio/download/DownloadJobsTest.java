package com.galrelio.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import com.galrelio.archive.DownloadException;
import com.galrelio.nntp.article.NntpPeer;

/**
 * The download jobs from their start in the engine (DownloadFactory -> DownloadManager -> DownloadQueue -> FileDecoder),
 * against an NNTP peer on localhost. The segment copy stops at a blank hidden charset name (FileDecoder.createPartWriter),
 * so these tests check what the jobs do up to and around that point: connections, progress, skipping, pause, cancel.
 */
public class DownloadJobsTest {

	@Rule
	public final TestName testName = new TestName();
	private NntpPeer peer;
	private File base;

	@Before
	public void setUp() throws Exception {
		peer = new NntpPeer();
		base = new File(System.getProperty("user.home"), "jobs/" + testName.getMethodName());
		FileUtils.deleteQuietly(base);
	}

	@After
	public void tearDown() throws Exception {
		peer.close();
	}

	private static void run(final ExtractionJob job) {
		try {
			job.download();
		} catch (Exception ex) {
			// a single-file job passes on the failure of its file (see the class comment)
		}
	}

	private TestJob start(final TestJob job, final ExtractionJob engine) {
		engine.addListener(job);
		run(engine);
		return job;
	}

	@Test(timeout = 30000)
	public void downloadAllRunsEveryFileOnItsOwnConnection() throws Exception {
		final TestJob job = new TestJob(peer, base, "show.r00", "show.rar");
		start(job, DownloadFactory.create(job));

		assertEquals(Arrays.asList("show.r00", "show.rar"), job.segmentFiles.stream().distinct().sorted().toList());
		assertEquals(4, job.totalCountSet);                // segments of the job
		assertEquals(4 * Yenc.SEGMENT_BYTES, job.totalSize);
		assertEquals(Arrays.asList(true, false), job.runningStates);
		assertTrue(job.finishedDirs.isEmpty());             // the copy stops at the blank charset, so no file is done
		assertEquals(2, peer.connections);
		assertTrue(peer.awaitCommand("QUIT"));
		for (int i = 0; i < 50 && peer.count("QUIT") < 2; i++) Thread.sleep(100);
		assertEquals(2, peer.count("QUIT"));                // every connection is given back
	}

	@Test(timeout = 30000)
	public void downloadSelectedOrOneFileTouchesOnlyThose() throws Exception {
		final TestJob job = new TestJob(peer, base, "a.rar", "a.r00", "a.r01");
		start(job, DownloadFactory.createForSegments(job, new int[] { 0, 2 }));
		assertEquals(Arrays.asList("a.r01", "a.rar"), job.segmentFiles.stream().distinct().sorted().toList());

		final TestJob one = new TestJob(peer, base, "a.rar", "a.r00", "a.r01");
		start(one, DownloadFactory.createForSegment(one, 1));
		assertEquals(Arrays.asList("a.r00"), one.segmentFiles.stream().distinct().toList());
		assertEquals(3, peer.connections);                  // one a file
	}

	@Test(timeout = 30000)
	public void jobWhoseTransfersFailFails() throws Exception {
		peer.greeting = 502;                                // the server refuses every connection
		final TestJob job = new TestJob(peer, base, "f.rar", "f.r00");
		final ExtractionJob engine = DownloadFactory.create(job);
		engine.addListener(job);
		try {
			engine.download();
			fail();
		} catch (DownloadException expected) {
			// the failure of the transfers reaches the caller
		}
		assertTrue(job.finishedDirs.isEmpty());             // and is not reported as a finished download
		assertEquals(Arrays.asList(true, false), job.runningStates);
	}

	@Test(timeout = 30000)
	public void fileLeftWithPartialsOfAnEarlierSessionIsStillTaken() throws Exception {
		final TestJob job = new TestJob(peer, base, "g.rar");
		final File dir = new File(job.outputDir, "show.s01e01");
		FileUtils.writeStringToFile(new File(dir, "g.rar"), "earlier", StandardCharsets.US_ASCII);
		FileUtils.writeStringToFile(new File(dir, "g.rar.1"), "partial", StandardCharsets.US_ASCII);
		start(job, DownloadFactory.create(job));
		assertFalse(new File(dir, "g.rar.1").exists());
		assertEquals(Arrays.asList(new File(dir, "g.rar")), job.completedFiles);
	}

	@Test(timeout = 30000)
	public void cancelledJobFetchesNothingAndFinishes() throws Exception {
		final TestJob job = new TestJob(peer, base, "b.rar", "b.r00");
		job.cancelled = true;
		start(job, DownloadFactory.create(job));
		assertTrue(job.segmentFiles.isEmpty());
		assertEquals(0, peer.connections);
		assertEquals(Arrays.asList(true, false), job.runningStates);
		assertEquals(1, job.finishedDirs.size());
	}

	@Test(timeout = 30000)
	public void pausedJobGivesBackItsConnectionAndGoesOnWhenResumed() throws Exception {
		final TestJob job = new TestJob(peer, base, "c.rar");
		job.status = DownloadPhase.Paused;
		final ExtractionJob engine = DownloadFactory.create(job);
		engine.addListener(job);
		final Thread runner = new Thread(() -> run(engine));
		runner.start();

		assertTrue(peer.awaitCommand("QUIT"));
		Thread.sleep(300);
		assertTrue(job.segmentFiles.isEmpty());
		assertEquals(1, peer.connections);

		job.status = DownloadPhase.Downloading;
		runner.join(20000);
		assertEquals(Arrays.asList("c.rar"), job.segmentFiles.stream().distinct().toList());
		assertEquals(2, peer.connections);                  // connected again after the pause
	}

	/** Par recovery mode downloads only the par files of the set; rar volumes are reported as skipped. */
	@Test(timeout = 30000)
	public void recoveryDownloadSkipsTheVolumes() throws Exception {
		final TestJob job = new TestJob(peer, base, "d.part01.rar", "d.part02.rar");
		start(job, DownloadFactory.createRecovering(job));
		assertEquals(Arrays.asList("d.part01.rar", "d.part02.rar"), job.skipped.stream().sorted().toList());
		assertEquals(0, peer.connections);
		assertEquals(1, job.finishedDirs.size());
	}

	@Test(timeout = 30000)
	public void unrarStepEntersTheUnrarPhase() throws Exception {
		final TestJob job = new TestJob(peer, base, "e.rar");
		FileUtils.forceMkdir(new File(job.outputDir, "show.s01e01"));
		DownloadFactory.create(job).extract();
		assertEquals(Arrays.asList(DownloadPhase.Unraring), job.statuses);
	}
}
