/*
 * Fetches one listed post into a file in the system temp directory. It looks up the post's article
 * ids by title and takes a file name from the title. It uses a timestamp name when the title gives
 * no name or the name would not be a direct child of the temp directory. It then passes the ids,
 * newsgroup and server settings to DownloadFactory.
 */
package nntp.search;

import com.galrelio.newsgroupdb.NZBItem;
import com.galrelio.newsgroupxml.NameExtractor;
import com.galrelio.archive.DownloadFactory;
import com.galrelio.archive.FileTransferSettings;
import com.galrelio.nntp.article.ServerSettings;
import com.galrelio.nntp.article.ServerSettingsFactory;
import com.galrelio.simpledbcache.SimpleDBStore;

import java.io.File;
import java.io.IOException;
import java.util.List;

import nntp.config.SettingsHolder;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class NzbDownloader {

	private final NZBItem item;

	/**
	 * Built from the settings when this downloader is constructed, so later changes to the
	 * settings do not affect it.
	 */
	private final ServerSettings connection = ServerSettingsFactory.create(SettingsHolder
			.getSettings());

	public File download() throws Exception {

		final List ids = SimpleDBStore.findIdsForTitle(item);

		logger.info(StringResources.get("") + item.getTitle());

		String filename = new NameExtractor(item.getTitle()).findName();

		final File tmpDir = SystemUtils.getJavaIoTmpDir();

		// A name such as "../x" or "a/b" resolves outside the temp directory itself, so it is
		// replaced.
		if (filename == null || !isDirectChild(tmpDir, new File(tmpDir, filename))) {
			filename = System.currentTimeMillis() + StringResources.get("");
		}

		Validate.notEmpty(filename, StringResources.get(""));

		final FileTransferSettings download = DownloadFactory.createStoredSource(new File(
				tmpDir, filename), this.connection, item.getNewsGroup(),
				ids);

		return download.getSourceFile();
	}

	public NzbDownloader(final NZBItem item) {
		Validate.notNull(item, StringResources.get(""));
		Validate.notEmpty(item.getNewsGroup(), StringResources.get(""));
		this.item = item;

	}

	private static boolean isDirectChild(final File dir, final File file) throws IOException {
		// Canonical paths resolve ".." and links. For "a/b" the parent is tmp/a, which is not
		// equal to tmp, so the method returns false.
		final File parent = file.getCanonicalFile().getParentFile();
		return parent != null && parent.equals(dir.getCanonicalFile());
	}

	private final static Logger logger = LoggerFactory.getLogger(NzbDownloader.class);

}
