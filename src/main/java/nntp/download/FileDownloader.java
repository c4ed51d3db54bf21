package nntp.download;

import java.io.File;
import java.io.IOException;

/**
 * Defines a contract for downloaders of files (specifically NZBs). Depending on
 * implementation used different sources can be employed such as a streaming
 * GZIP service or post forms.
 */
public interface FileDownloader {

	/**
	 * Fetch and store a specific NZB file.
	 * 
	 * @param id
	 *            the NZB identifier.
	 * @param file
	 *            the file to store the downloaded NZB file.
	 * @throws NzbException
	 *             if the download is rejected or its arguments are invalid.
	 * @throws IOException
	 *             if the file cannot be fetched or written.
	 */
	void download(String id, File file) throws IOException, NzbException;

}
