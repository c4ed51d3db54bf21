/*
 * Acts as a fake download job: one object answers as context, state, settings, sink, event
 * listener and NZB entry, so the engine under test talks only to it. Given a peer, the constructor
 * stores a group and two yEnc articles per file name on it, and getFile describes the same files
 * with message ids that match those articles. Engine calls are ignored, answered with fixed
 * values, or recorded in public volatile fields and synchronized lists that tests read after the
 * run.
 */
package com.galrelio.download;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.galrelio.archive.FileStatus;
import com.galrelio.archive.ProgressEvent;
import com.galrelio.events.ValueEvent;
import com.galrelio.media.Entry;
import com.galrelio.media.Named;
import com.galrelio.media.Show;
import com.galrelio.media.Summary;
import com.galrelio.nntp.article.NntpPeer;

/**
 * A download job as the engine sees it (context, state, settings, NZB) over an {@link NntpPeer}, recording what the
 * engine reports.
 */
public class TestJob extends NntpPeer.Fixed implements DownloadContext, DownloadState, DownloadSettings, DownloadSink,
		DownloadEventListener, Entry {

	/**
	 * The group both stored on the peer and returned by every file's getGroup.
	 */
	public static final String GROUP = "alt.binaries.test";
	public final File outputDir;
	public final File workDir;
	public final List<String> files = new ArrayList<String>();
	/**
	 * Starts as Downloading; setStatus changes it and logs each change in statuses.
	 */
	public volatile DownloadPhase status = DownloadPhase.Downloading;
	public volatile boolean cancelled = false;
	public volatile int threads = 2;
	/**
	 * Both -1 until the engine calls setTotalCount or setTotalSize.
	 */
	public volatile int totalCountSet = -1;
	public volatile long totalSize = -1;
	public volatile int bandwidth = 0;
	public volatile boolean speedLimit = false;
	/**
	 * Sum of the amounts passed to recordProgress over all slots.
	 */
	public final java.util.concurrent.atomic.AtomicLong recorded = new java.util.concurrent.atomic.AtomicLong();
	/**
	 * Synchronized because engine threads append while the test thread reads.
	 */
	public final List<String> segmentFiles = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> skipped = Collections.synchronizedList(new ArrayList<String>());
	public final List<Boolean> runningStates = Collections.synchronizedList(new ArrayList<Boolean>());
	public final List<File> finishedDirs = Collections.synchronizedList(new ArrayList<File>());
	public final List<File> completedFiles = Collections.synchronizedList(new ArrayList<File>());
	public final List<DownloadPhase> statuses = Collections.synchronizedList(new ArrayList<DownloadPhase>());

	/** A job over the files of the NZB "show.s01e01.nzb", each of two segments, on the peer's port (none: null). */
	public TestJob(final NntpPeer peer, final File base, final String... names) {
		// The fixed port is the peer's, or 0 when there is no peer.
		super(peer == null ? 0 : peer.getPort());
		outputDir = new File(base, "out");
		workDir = new File(base, "work");
		files.addAll(Arrays.asList(names));
		// Without a peer only the folders and names are set and nothing is published.
		if (peer == null) return;
		peer.groups.put(GROUP, new long[] { 1, 100 });
		for (String name : names) {
			for (int segment = 1; segment <= 2; segment++) {
				// Message ids are the name plus the segment number, e.g. show.avi1@test and
				// show.avi2@test, matching getSegment below.
				peer.articles.put(name + segment + "@test", "Subject: " + name + "\n\n" + Yenc.encodePart(name, segment));
			}
		}
	}

	// DownloadContext
	public DownloadSink getEventSink() { return this; }
	public DownloadState getState() { return this; }
	public float getDownloadSpeed() { return 0; }
	/**
	 * slot is ignored; only the running total is kept.
	 */
	public void recordProgress(long amount, int slot) { recorded.addAndGet(amount); }
	public void setTotalSize(long value) { totalSize = value; }
	public Entry getSegmentTable() { return this; }
	public DownloadSettings getSettings() { return this; }
	public boolean isCancelled() { return cancelled; }
	public void reset() { }

	// ProgressView
	public void setActive(boolean active) { }
	public void setMaximum(long maximum) { }
	public void setProgress(long progress) { }
	public void setStatus(String status) { }

	// DownloadState
	public int getSegmentCount() { return 0; }
	public DownloadPhase getStatus() { return status; }
	public int getProgress() { return 0; }
	public void setTotalCount(int totalCount) { totalCountSet = totalCount; }
	public void setStatus(DownloadPhase value) { statuses.add(value); status = value; }
	/**
	 * Output and temp file both point at workDir.
	 */
	public File getOutputFile() { return workDir; }
	public int getDoneCount() { return 0; }
	public boolean isFinished() { return false; }
	public File getTempFile() { return workDir; }
	public int getTotalCount() { return 0; }
	public void setDoneCount(int value) { }

	// DownloadSettings
	public File getOutputDir() { return outputDir; }
	public boolean isUnrarEnabled() { return true; }
	public int getThreadCount() { return threads; }
	public int getBandwidth() { return bandwidth; }
	public boolean isSpeedLimitEnabled() { return speedLimit; }

	// DownloadSink
	public void registerRange(String fileName, int segmentCount, int segmentIndex) { }
	/**
	 * Only Skipping is recorded, by file name.
	 */
	public void setFileStatus(String fileName, FileStatus status) { if (status == FileStatus.Skipping) skipped.add(fileName); }

	// DownloadEventListener
	public void onSegmentUpdate(ProgressEvent event) { segmentFiles.add(event.getFileName()); }
	public void onCountUpdate(ValueEvent<Integer> event) { }
	public void onFileComplete(FilePairEvent event) { completedFiles.add(event.getTarget()); }
	public void onStateChanged(StateChangeEvent event) { runningStates.add(event.getState()); }
	public void onDownloadFinished(DirectoryEvent event) { finishedDirs.add(event.getDirectory()); }

	// Entry: the NZB
	public String getName() { return "show.s01e01.nzb"; }
	public int getFileCount() { return files.size(); }
	public long getTimestamp() { return 0; }

	public Show getFile(final int i) {
		final String name = files.get(i);
		return new Show() {
			public String getSubject() { return "\"" + name + "\" yEnc (1/2)"; }
			// Two segments of Yenc.SEGMENT_BYTES each, 600 bytes in all.
			public long getSize() { return 2 * Yenc.SEGMENT_BYTES; }
			public Named getGroup() { return () -> GROUP; }
			public List<Named> getGroups() { return Collections.singletonList(getGroup()); }
			public String getFileName() { return name; }
			public int getSegmentCount() { return 2; }

			public Summary getSegment(final int segment) {
				return new Summary() {
					public long getSize() { return Yenc.SEGMENT_BYTES; }
					// segment is zero-based: index 0 gives name + 1, the id of the first stored
					// article.
					public String getMessageId() { return name + (segment + 1) + "@test"; }
					public int getNumber() { return segment + 1; }
				};
			}
		};
	}
}
