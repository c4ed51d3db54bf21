package com.galrelio.archive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * yEnc-decodes the part files {@link FileDecoder} wrote for one file, in segment order, into the destination
 * directory, then deletes the parts.
 */
class DecodingTask implements Callable<String> {

	private static final Logger log = LoggerFactory.getLogger(DecodingTask.class);
	private final String partsDir;
	private final String destDir;
	private final TransferItem item;   // null == a single stored file, parts numbered from file index 0
	private final List<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

	public DecodingTask(final String partsDir, final String destDir, final TransferItem item) {
		this.partsDir = partsDir;
		this.destDir = destDir;
		this.item = item;
	}

	public void addListener(final StateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final StateListener listener) {
		listeners.remove(listener);
	}

	/** The part file of a segment, named as {@link FileDecoder} names it. */
	private File partFile(final int segment) {
		final int index = item == null ? 0 : item.getIndex();
		return new File(FilenameUtils.concat(partsDir, index + StringResources.get("") + segment));
	}

	/**
	 * @return the path of the decoded file
	 */
	@Override
	public String call() throws IOException {
		final String name = item == null ? new File(partsDir).getName() : item.getFileName();
		String result = FilenameUtils.concat(destDir, name);
		final List<File> parts = new ArrayList<File>();

		for (File part = partFile(0); part.exists(); part = partFile(parts.size())) parts.add(part);
		log.debug(name + ' ' + parts.size());

		for (File part : parts) {
			final String path = YencDecoder.decodeFile(part, destDir, name);
			if (StringUtils.isNotEmpty(path)) result = path;
		}
		for (File part : parts) FileUtils.deleteQuietly(part);

		final FileEvent event = new FileEvent(this, item);
		for (StateListener listener : listeners) listener.stateChanged(event);
		return result;
	}
}
