/*
 * Exercises the download engine's RAR extraction, its speed meter and the copy of a finished
 * episode into a series folder, each against files written under a per-test folder in the user's
 * home. Progress, a TestJob built without a peer, acts as both the job and its progress view. It
 * records what each run reports: the active flags in order in a queue, and the last maximum,
 * progress and counts in volatile fields that start at -1. Archives come from RarWriter, so the
 * tests need no RAR files on disk beforehand.
 */
package com.galrelio.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import com.galrelio.events.FileCopyTask;
import com.galrelio.events.ProgressView;

import de.innosystec.unrar.exception.RarException;

public class EngineRulesTest {

	@Rule
	public final TestName testName = new TestName();
	private File base;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own folder named after its method, deleted and recreated first so
		// files left by an earlier run can neither satisfy nor break the assertions.
		base = new File(System.getProperty("user.home"), "rules/" + testName.getMethodName());
		FileUtils.deleteQuietly(base);
		FileUtils.forceMkdir(base);
	}

	/** Records what a job's progress view is told. */
	static class Progress extends TestJob {
		/**
		 * Keeps every setActive call in order, so a test can check that true came before false;
		 * add throws once 100 values are queued.
		 */
		final BlockingQueue<Boolean> active = new ArrayBlockingQueue<Boolean>(100);
		/**
		 * -1 marks a value the code under test never set.
		 */
		volatile long maximum = -1;
		volatile long progress = -1;
		volatile int done = -1;
		volatile int total = -1;

		Progress(final File base) throws Exception {
			// A null peer gives TestJob port 0 and skips publishing any articles.
			super(null, base);
		}

		@Override public void setActive(boolean value) { active.add(value); }
		@Override public void setMaximum(long value) { maximum = value; }
		@Override public void setProgress(long value) { progress = value; }
		@Override public void setDoneCount(int value) { done = value; }
		@Override public void setTotalCount(int value) { total = value; }
	}

	@Test
	public void unrarExtractsEveryVolumeSetAndKeepsEntriesInsideTheTarget() throws Exception {
		final byte[] episode = new byte[5000];
		// The cast keeps the low byte of i * 31, so the bytes vary and a swapped or lost half
		// would show in the comparison.
		for (int i = 0; i < episode.length; i++) episode[i] = (byte) (i * 31);
		// The second entry's name climbs out of the target with ../, which the extractor must not
		// follow.
		final File single = RarWriter.write(new File(base, "one.rar"), "notes.txt", "hello".getBytes(StandardCharsets.US_ASCII),
				"../escape.txt", new byte[] { 1 });
		final File split = RarWriter.writeSplit(new File(base, "show.rar"), "show.s01e01.avi", episode);
		final File target = new File(base, "target");
		FileUtils.forceMkdir(target);
		final Progress progress = new Progress(base);

		new RarExtractor(Arrays.asList(single, split), target, progress).extract();

		assertEquals("hello", FileUtils.readFileToString(new File(target, "notes.txt"), StandardCharsets.US_ASCII));
		// ../escape.txt resolved against target would land in base, its parent, so its absence
		// shows the path was not honoured.
		assertFalse(new File(base, "escape.txt").exists());
		assertArrayEquals(episode, FileUtils.readFileToByteArray(new File(target, "show.s01e01.avi")));
		assertEquals(Boolean.TRUE, progress.active.poll());
		assertEquals(Boolean.FALSE, progress.active.poll());
		assertTrue(progress.total > 0);                 // volume progress reached the job
		// Every volume counted as done matches the total, so the count ran to the end.
		assertEquals(progress.total, progress.done);
	}

	@Test
	public void unrarRefusesBrokenArchivesAndEndsTheExtractingState() throws Exception {
		final File target = new File(base, "target");
		FileUtils.forceMkdir(target);
		// With no name/content pairs the archive holds only the marker bytes, the main header and
		// the end bytes.
		final File empty = RarWriter.write(new File(base, "empty.rar"));
		final File junk = new File(base, "junk.rar");
		FileUtils.writeStringToFile(junk, "not an archive", StandardCharsets.US_ASCII);
		for (File archive : new File[] { empty, junk }) {
			final Progress progress = new Progress(base);
			try {
				new RarExtractor(Arrays.asList(archive), target, progress).extract();
				// Reached only if extraction did not throw; the archive name tells which one was
				// accepted.
				fail(archive.getName());
			} catch (RarException expected) {
				// an archive without entries, or no archive at all
			}
			// The view is switched on and then off exactly once, even when extraction fails.
			assertEquals(Arrays.asList(true, false), Arrays.asList(progress.active.toArray()));
		}
	}

	/**
	 * Speed: bytes of every connection slot are summed; the first sample covers the first second. The meter of a
	 * closed job leaves the others working.
	 */
	@Test(timeout = 10000)
	public void speedMeterSamplesTheBytesOfAllSlots() throws Exception {
		// A meter started and shut down first; the second meter below must still sample
		// afterwards.
		final SpeedMeter closed = SpeedMeterFactory.create();
		closed.setSlotCount(1);
		closed.setActive(true);
		closed.shutdown();
		final SpeedMeter meter = SpeedMeterFactory.create();
		final BlockingQueue<SpeedChangeEvent> events = new ArrayBlockingQueue<SpeedChangeEvent>(10);
		// The queue's add is the listener, so each SpeedChangeEvent lands in events for the test
		// thread to poll.
		final ArticleListener listener = events::add;
		meter.addListener(listener);
		meter.setSlotCount(2);
		// Bytes are added before the meter is active: 3000 on slot 0 plus 1500 on slot 1 give
		// 4500, which the first one-second sample reports as 4500 bytes per second.
		meter.addBytes(3000, 0);
		meter.addBytes(1500, 1);
		meter.setActive(true);
		try {
			final SpeedChangeEvent event = events.poll(5, TimeUnit.SECONDS);
			assertEquals(4500f, event.getBytesPerSecond(), 0f);
			assertEquals(4.5f, event.getValue(), 0f);      // shown in kilobytes (of 1000 bytes)
			assertEquals(4500f, meter.getBytesPerSecond(), 0f);
		} finally {
			meter.setActive(false);
			meter.removeListener(listener);
		}
		// Once deactivated the meter reports itself inactive.
		assertFalse(meter.isActive());
	}

	/** Job: a finished episode file is copied into the series folder with progress. */
	@Test(timeout = 20000)
	public void episodeFileIsCopiedIntoTheSeriesFolderWithProgress() throws Exception {
		final File source = new File(base, "download/show.s01e02.avi");
		final byte[] content = new byte[10000];
		Arrays.fill(content, (byte) 7);
		FileUtils.writeByteArrayToFile(source, content);
		// The season folder is not created here, so the task is expected to create it.
		final File season = new File(base, "Series/Show/Season 1");
		final Progress progress = new Progress(base);

		final FileCopyTask task = new FileCopyTask(source, season, progress);
		task.setFileName("Show - 1x02.avi");
		// execute starts the task; get blocks until it finishes and returns its boolean result.
		task.execute();
		assertTrue(task.get());

		assertArrayEquals(content, FileUtils.readFileToByteArray(new File(season, "Show - 1x02.avi")));
		assertEquals(content.length, progress.maximum);
		// Waits at most 100 times 50 ms, about 5 s, for the last progress value to arrive.
		for (int i = 0; i < 100 && progress.progress < content.length; i++) Thread.sleep(50);   // published on the EDT
		assertTrue(progress.progress >= content.length);
		assertEquals(Boolean.TRUE, progress.active.poll());
		// Drains further active flags, waiting up to 5 s for each; if the queue runs dry without a
		// false, the loop ends and fail is reached.
		for (Boolean last = null; (last = progress.active.poll(5, TimeUnit.SECONDS)) != null;) {
			if (!last) return;                              // the view is released at the end
		}
		fail();
	}
}
