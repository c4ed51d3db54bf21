/*
 * Implements SeriesApi over HTTP against a pool of mirrors that the constructor downloads once and
 * keeps. Each lookup builds a URL by joining the selected mirror's base URL, path pieces from
 * StringResources, the API key and the ids or language. It then hands that URL to XmlReader, which
 * parses the response into model objects. Zipped series data is first downloaded to a temporary
 * file, and its XML entries are parsed from there. Most JDOM and I/O failures are wrapped in
 * ApiException, but getBannerUrl and getLanguages let some checked exceptions through.
 */
package com.galrelio.tvdb;

import com.galrelio.events.LinkUtil;
import com.galrelio.tvdb.model.ActorList;
import com.galrelio.tvdb.model.BannerList;
import com.galrelio.tvdb.model.EpisodeInfo;
import com.galrelio.tvdb.model.KeyPair;
import com.galrelio.tvdb.model.LanguageInfo;
import com.galrelio.tvdb.model.LanguageList;
import com.galrelio.tvdb.model.MirrorInfo;
import com.galrelio.tvdb.model.MirrorPool;
import com.galrelio.tvdb.model.MirrorType;
import com.galrelio.tvdb.model.SeriesData;
import com.galrelio.tvdb.model.SeriesInfo;
import com.galrelio.tvdb.model.ShowBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class SeriesClient implements SeriesApi {

	public static final String defaultLanguage = StringResources.get("");
	private static final Logger log = LoggerFactory.getLogger(SeriesClient.class);
	private final String apiKey;
	/**
	 * Filled once by the constructor through loadMirrors. Every lookup selects its base URL from
	 * this pool, so it must be set before any lookup runs.
	 */
	private MirrorPool mirrors = null;

	/**
	 * Builds the series URL from the ZIP-type mirror, the key and the id, then parses it with
	 * readSeries. I/O failures become ApiException here, and readSeries already wraps parse
	 * errors.
	 */
	public SeriesInfo getSeries(int seriesId) throws ApiException {

		URL url = LinkUtil.toUrl(mirrors.selectMirror(MirrorType.ZIP).getUrl()
				+ StringResources.get("") + apiKey + StringResources.get("")
				+ seriesId + StringResources.get("")
				+ StringResources.get(""));
		log.debug(StringResources.get("") + url);
		try {
			return(new XmlReader(url).readSeries());
		} catch (IOException e) {
			throw new ApiException(StringResources.get(""), e);
		}
	}

	/**
	 * Downloads the zipped data for one series and language, parses its series entry and its
	 * banner entry, and deletes the temporary copy afterwards.
	 */
	public ShowBundle getSeriesZip(int seriesId, String lang) throws ApiException {
		URL url = LinkUtil.toUrl(mirrors.selectMirror(MirrorType.ZIP).getUrl()
				+ StringResources.get("") + apiKey
				+ StringResources.get("") + seriesId + StringResources.get("")
				+ lang + StringResources.get(""));
		
		SeriesData series = null;
		BannerList banners = null;
		ActorList actors = null;
		
		File tempFile = new File(SystemUtils.JAVA_IO_TMPDIR,
				StringResources.get(""));
		List<?> entries = null;
		ZipFile file = null;
		try {
			// The download is copied in full and both streams are closed before ZipFile opens the
			// file, so the archive is read from a complete file.
			OutputStream os = new FileOutputStream(tempFile);

			InputStream is = url.openStream();
			IOUtils.copy(is, os);
			IOUtils.closeQuietly(os);
			IOUtils.closeQuietly(is);
			log.info(url.toString());

			file = new ZipFile(tempFile);

			entries = Collections.list(file.entries());
		} catch (IOException e) {
			throw new ApiException(StringResources.get(""), e);
		}

		try {
			for (Iterator<?> it = entries.iterator(); it.hasNext();) {
				ZipEntry entry = (ZipEntry) it.next();
				log.debug(StringResources.get("") + entry);
				try {
					// Names are compared case-insensitively. The entry named after the language
					// plus a resource suffix is read as the full series, and a second fixed entry
					// name is read as the banner list. All other entries are ignored.
					if (entry
							.getName()
							.equalsIgnoreCase(
									lang + StringResources.get(""))) {
						series = new XmlReader(file.getInputStream(entry))
								.readFullSeries();
					} else if (entry.getName().equalsIgnoreCase(
							StringResources.get(""))) {
						banners = new XmlReader(file.getInputStream(entry))
								.readBanners();
					}
				} catch (JDOMException e) {
					// A parse error aborts the whole bundle. An I/O error on a single entry is
					// swallowed and the loop moves on, leaving that part null.
					throw new ApiException(StringResources.get(""), e);
				} catch (IOException e) {

				}
			}

		} finally {
			// This block is only reached after ZipFile opened, so file is non-null here. The
			// archive is closed and the temporary file removed even when parsing throws.
			try {
				file.close();
			} catch (IOException e) {

			}
			FileUtils.deleteQuietly(tempFile);
		}
		
		// series or banners stay null when the archive has no matching entry.
		return new ShowBundle(series, banners, actors);
	}

	/**
	 * Loads the mirror list eagerly, so a network or parse failure stops construction instead of
	 * surfacing on the first lookup.
	 */
	public SeriesClient(String apiKey) throws IOException, JDOMException {
		this.apiKey = apiKey;
		mirrors = loadMirrors();
	}

	@Override
	public ShowBundle getDefaultZip(int seriesId) throws ApiException {
		// Same as getSeriesZip, using the default language string from StringResources.
		return getSeriesZip(seriesId, StringResources.get(""));
	}

	@Override
	public SeriesData searchSeries(String name) throws ApiException {
		// Uses the XML-type mirror and URL-encodes the name as UTF-8, so the name a b is sent as
		// a+b. The response is read with readFullSeries.
		URL url = LinkUtil.toUrl(mirrors.selectMirror(MirrorType.XML).getUrl()
				+ StringResources.get("") + URLEncoder.encode(name, StandardCharsets.UTF_8) + StringResources.get(""));
		log.debug(StringResources.get("") + url);
		try {
			return(new XmlReader(url).readFullSeries());
		} catch (JDOMException e1) {
			throw new ApiException(StringResources.get(""), e1);
		} catch (IOException e1) {
			throw new ApiException(StringResources.get(""), e1);
		}
	}

	@Override
	public EpisodeInfo getEpisode(int episodeId, LanguageInfo lang)
			throws ApiException {
		log.debug(StringResources.get("") + episodeId);
		// Delegates using the language abbreviation; a null lang throws NullPointerException at
		// this point.
		return getEpisodeByLanguage(episodeId, lang.getAbbreviation());
	}

	@Override
	public EpisodeInfo getEpisodeByLanguage(int episodeId, String lang)
			throws ApiException {

		URL url = LinkUtil.toUrl(mirrors.selectMirror(MirrorType.ZIP).getUrl()
				+ StringResources.get("") + apiKey
				+ StringResources.get("") + episodeId + StringResources.get("")
				+ lang + StringResources.get(""));
		try {
			return(new XmlReader(url).readEpisode());
		} catch (JDOMException e1) {
			// Parse failures log the URL and are wrapped without a message, while I/O failures are
			// logged together with their cause.
			log.error(StringResources.get("") + url);
			throw new ApiException(e1);
		} catch (IOException e1) {
			log.error(StringResources.get(""), e1);
			throw new ApiException(StringResources.get(""), e1);
		}
	}

	@Override
	public ShowBundle getZip(int seriesId, LanguageInfo lang)
			throws ApiException {
		return getSeriesZip(seriesId, lang.getAbbreviation());
	}

	public URL getBannerUrl(String path) throws MalformedURLException {

		URL url = null;

		// Joins the BANNER-type mirror URL, a resource separator and the given path. A malformed
		// result reaches the caller as MalformedURLException rather than ApiException.
		url = new URL(mirrors.selectMirror(MirrorType.BANNER).getUrl()
				+ StringResources.get("") + path);

		return url;
	}

	/**
	 * Not part of SeriesApi. Fetches the language list from the XML-type mirror, letting I/O
	 * errors pass through and wrapping parse errors.
	 */
	public LanguageList getLanguages() throws IOException, ApiException {

		URL url = new URL(mirrors.selectMirror(MirrorType.XML).getUrl()
				+ StringResources.get("") + apiKey
				+ StringResources.get(""));
		try {
			return(new XmlReader(url).readLanguages());
		} catch (JDOMException e1) {
			throw new ApiException(StringResources.get(""), e1);
		}
	}

	/**
	 * Returns the existing pool if one is already loaded. Otherwise it fetches the mirror list
	 * from a URL built with the key, turns each root child into a MirrorInfo, and both stores the
	 * pool in mirrors and returns it.
	 */
	private MirrorPool loadMirrors() throws IOException, JDOMException {

		if (mirrors != null) {
			return mirrors;
		}

		URL mirrorUrl = new URL(StringResources.get("") + apiKey
				+ StringResources.get(""));
		URLConnection conn = mirrorUrl.openConnection();
		conn.setConnectTimeout(5000);

		BufferedReader br = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		if (br == null)
			throw new IOException(StringResources.get(""));
		SAXBuilder mirrorsBuilder = new SAXBuilder();
		// do not resolve external entities
		mirrorsBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		mirrorsBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		mirrorsBuilder.setExpandEntities(false);
		Document doc = mirrorsBuilder.build(conn.getInputStream());

		mirrors = new MirrorPool();
		MirrorInfo mirror;
		List<MirrorInfo> entries = new ArrayList<MirrorInfo>();

		for (Iterator<?> it = doc.getRootElement().getChildren().iterator(); it
				.hasNext();) {
			Element e = (Element) it.next();

			mirror = new MirrorInfo();
			// NumberUtils.toInt returns 0 for missing or non-numeric text, so the text 3 gives 3
			// while an absent id or bit mask gives 0.
			mirror.setId(NumberUtils.toInt(e.getChildText(StringResources
					.get(""))));
			mirror.setUrl(e.getChildText(StringResources.get("")));
			mirror.setBitMask(NumberUtils.toInt(e.getChildText(StringResources
					.get(""))));

			entries.add(mirror);
		}
		mirrors.setMirrors(entries);

		br.close();
		return mirrors;
	}

	@Override
	public List<KeyPair> getUpdates(Date time)	throws ApiException {
		log.debug(StringResources.get("") + time);
		// Integer division drops the milliseconds, so 90500 ms gives 90 seconds.
		long seconds = time.getTime() / 1000;
		
		// Two feed URLs are built by formatting resource templates with the seconds value.
		final String episodes = String.format(
				StringResources.get(""),
				seconds);
		final String series = String.format(
				StringResources.get(""),
				seconds);
		List<KeyPair> changes = new ArrayList<KeyPair>();
		try {
			// Episode-feed changes are added before series-feed changes. A failure in either feed
			// aborts the call with ApiException and nothing is returned.
			changes.addAll(new XmlReader(LinkUtil.toUrl(episodes)).readUpdates());
			changes.addAll(new XmlReader(LinkUtil.toUrl(series)).readUpdates());
			log.info(StringResources.get("")
					+ changes.size() + StringResources.get(""));
		} catch (JDOMException e) {
			throw new ApiException(StringResources.get(""), e);
		} catch (IOException e) {
			throw new ApiException(StringResources.get(""), e);
		}

		// Callers get a read-only view, so adding to it throws UnsupportedOperationException.
		return Collections.unmodifiableList(changes);
	}	
}
