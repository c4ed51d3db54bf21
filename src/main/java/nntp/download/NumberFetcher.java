package nntp.download;

import com.galrelio.events.PrefixSearch;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * This class is responsible for querying a web service and returning the
 * number found in its response.
 */
class NumberFetcher {

	private static final Logger logger = LoggerFactory
			.getLogger(NumberFetcher.class);

	private final String prefix;
	private final String suffix = StringResources.decode("");
	private final String emptyValue;

	private final HttpClient httpClient;

	public long fetchNumber(String searchString) throws NzbException {
		long returnValue = -1;

		// prepare the url and fetch it.
		HttpGet fetchRequest = this.buildGet(searchString);
		String body = this.fetchBody(fetchRequest);

		// prepare and return the number.
		returnValue = this.parseNumber(body);

		return returnValue;
	}

	public NumberFetcher() {
		this.prefix = StringResources.decode("");
		this.emptyValue = StringResources.decode("");

		this.httpClient = new DefaultHttpClient();

	}

	private HttpGet buildGet(String searchUrl) throws NzbException {
		HttpGet fetchRequest = null;

		try {
			fetchRequest = new HttpGet(searchUrl);
		} catch (IllegalArgumentException iae) {
			logger.warn(StringResources.decode("") + searchUrl + StringResources
					.decode("") + iae.getMessage());
			throw new NzbException(StringResources
					.decode("")
					+ searchUrl
					+ StringResources.decode("")
					+ iae.getMessage(), iae.getCause());
		}

		return fetchRequest;
	}

	private long parseNumber(String body) throws NzbException {
		Validate.notEmpty(body, StringResources.decode(""));

		// check for the value that means no result.
		if (body.equals(StringResources.decode(""))) {
			return -1;
		}

		// extract the phrase:
		String match;

		if (StringUtils.startsWith(body, StringResources.decode(""))) {
			throw new NzbException(StringResources.decode("")
					+ body);
		}

		// split the body into its parts.
		String[] splits = StringUtils.split(body, StringResources.decode(""));

		logger.debug(StringResources.decode("")
				+ splits.length);

		Validate.notNull(
				(match = PrefixSearch.valueAfterPrefix(splits, StringResources.decode(""))),
				StringResources.decode(""));
		Validate.isTrue(StringUtils.isNumeric(match),
				StringResources.decode("") + match);

		// return the value.
		return Long.parseLong(match);
	}

	private String fetchBody(HttpGet fetchRequest) throws NzbException {
		// perform an HTTP GET and retrieve the body.
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String body = null;

		try {
			body = this.httpClient.execute(fetchRequest, responseHandler);
		} catch (IOException ioe) {
			// unable to access the URL - output a warning.
			logger.warn(StringResources
					.decode(""), ioe);
			throw new NzbException(ioe.getMessage());
		}

		return body;
	}

}
