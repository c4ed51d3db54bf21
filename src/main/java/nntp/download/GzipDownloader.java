/*
 * Downloads a numbered file from a GZIP service in one request and writes the decompressed content
 * to a local file. Host and domain are read from the settings when the object is built. Each
 * download checks them with the id, builds the URL from them and streams the decompressed body
 * straight to disk.
 */
package nntp.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import nntp.config.SettingsHolder;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * This class uses a GZIP download service to download GZIP files with a single
 * request.
 */
class GzipDownloader implements FileDownloader {

	private final String host;
	private static final Logger logger = LoggerFactory
			.getLogger(GzipDownloader.class);
	private final String domain;

	/**
	 * Settings are read only here, so a later change to host or domain reaches only downloaders
	 * built afterwards.
	 */
	public GzipDownloader() {
		this.host = SettingsHolder.getSettings().getHost();
		this.domain = SettingsHolder.getSettings().getDomain();
	}

	@Override
	public void download(String id, File saveto) throws IOException,
			NzbException {
		// Fails with IllegalArgumentException before any network or file work when the id is not
		// numeric or when host or domain is empty.
		this.validateArgs(id);

		URL url = new URL(this.buildUrl(id));
		FileWriterWithEncoding outputWriter = null;
		InputStream inputStream = null;

		try {
			// write the downloaded file.
			outputWriter = new FileWriterWithEncoding(saveto,
					StringResources.decode(""));
			// The writer is opened first, so the target file is created or truncated even when the
			// URL cannot be opened.
			inputStream = new GZIPInputStream(url.openStream());
			IOUtils.copy(inputStream, outputWriter);
		} finally {
			IOUtils.closeQuietly(outputWriter);
			IOUtils.closeQuietly(inputStream);
		}
	}

	private String buildUrl(String id) {
		StringBuilder urlBuilder = new StringBuilder();

		// build the parts:
		urlBuilder
				.append(StringResources
						.decode(""));
		urlBuilder.append(StringResources.decode("") + id);
		urlBuilder.append(StringResources.decode("") + this.host);
		urlBuilder.append(StringResources.decode("") + this.domain);

		return urlBuilder.toString();
	}

	private void validateArgs(String id) {
		Validate.isTrue(StringUtils.isNumeric(id),
				StringResources.decode(""));
		Validate.notEmpty(this.host, StringResources.decode(""));
		Validate.notEmpty(this.domain, StringResources.decode(""));
	}
}
