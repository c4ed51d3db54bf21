/*
 * Downloads a file by posting the API key, user name and id as a URL-encoded form, then saves the
 * response body. Each download reads the credentials from the settings and validates them and the
 * id. It then replaces the body of the one POST request kept by this instance and executes it on
 * this instance's client. Any reply other than 200 is rejected; otherwise the body is copied to
 * the target file, replacing any existing one.
 */
package nntp.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import nntp.config.SettingsHolder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * HttpPostDownloader is used to download web pages over HTTP which require
 * credentials to be submitted via an HTTP form POST.
 */
class HttpPostDownloader implements FileDownloader {

	private static final Logger logger = LoggerFactory
			.getLogger(HttpPostDownloader.class);
	/**
	 * One client and one POST request serve every download on this instance; only the request's
	 * entity changes between calls, so execute sends whatever body the last setPostBody installed.
	 */
	private DefaultHttpClient httpClient;
	// construct the POST method only once.
	private HttpPost post = new HttpPost(StringResources.decode(""));

	private List<NameValuePair> buildParams(String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(StringResources.decode(""),
				SettingsHolder.getSettings().getApiKey()));
		params.add(new BasicNameValuePair(StringResources.decode(""), SettingsHolder
				.getSettings().getUserName()));
		params
				.add(new BasicNameValuePair(StringResources.decode(""), id));

		return params;
	}

	public HttpPostDownloader() {
		this.httpClient = new DefaultHttpClient();
	}

	private void setPostBody(List<NameValuePair> params) {
		try {
			// If the encoding were unsupported, the error is only logged and the post keeps its
			// previous entity.
			this.post.setEntity(new UrlEncodedFormEntity(params,
					StringResources.decode("")));
		} catch (UnsupportedEncodingException e) {
			// fixed encoding - shouldn't hit this...
			logger.error(StringResources.decode(""), e);
		}
	}

	/**
	 * Blank credentials raise NzbException. An id that NumberUtils.isNumber rejects raises
	 * IllegalArgumentException instead; that check also accepts decimal and hex forms.
	 */
	private void validateArgs(String userName, String apiKey, String id)
			throws NzbException {
		// validate the credentials.
		if (StringUtils.isBlank(userName) || StringUtils.isBlank(apiKey)) {
			throw new NzbException(StringResources.decode(""));
		}

		// validate input ID.
		Validate.isTrue(NumberUtils.isNumber(id), StringResources.decode(""));
		Validate.notEmpty(id, StringResources.decode(""));
	}

	/**
	 * Any status other than 200 first drains the entity so the connection can be reused, then
	 * throws.
	 */
	private void checkStatus(HttpResponse response) throws NzbException {
		// check the response code.
		if (response.getStatusLine().getStatusCode() != 200) {
			// release the connection for the next request
			EntityUtils.consumeQuietly(response.getEntity());
			// A 400 gets its own message; any other code, such as 503, is appended to a general
			// one.
			if (response.getStatusLine().getStatusCode() == 400) {
				throw new NzbException(StringResources.decode(""));
			} else {
				throw new NzbException(StringResources.decode("")
						+ response.getStatusLine().getStatusCode());
			}
		}
	}

	@Override
	public void download(String id, File saveto) throws IOException,
			NzbException {
		HttpResponse response = null;
		HttpEntity resEntity = null;

		String apiKey = SettingsHolder.getSettings().getApiKey();
		String userName = SettingsHolder.getSettings().getUserName();

		// Validation runs before the request, so blank credentials or a bad id never reach the
		// network.
		this.validateArgs(userName, apiKey, id);
		this.setPostBody(this.buildParams(id));

		// perform the post.
		response = this.httpClient.execute(this.post);
		resEntity = response.getEntity();

		// check the status.
		this.checkStatus(response);

		logger.info(StringResources.decode("") + response.getStatusLine());

		OutputStream outputStream = null;
		BufferedReader reader = null;

		// The response bytes are decoded with the platform default charset, and IOUtils.copy
		// encodes them the same way into the file.
		reader = new BufferedReader(new InputStreamReader(resEntity
				.getContent()));

		try {
			// An existing file is deleted first; openOutputStream then creates it along with any
			// missing parent directories.
			if (saveto.exists()) {
				FileUtils.deleteQuietly(saveto);
			}

			outputStream = FileUtils.openOutputStream(saveto);
			IOUtils.copy(reader, outputStream);
			resEntity.consumeContent();

		} finally {
			IOUtils.closeQuietly(outputStream);
			reader.close();
		}
	}

}
