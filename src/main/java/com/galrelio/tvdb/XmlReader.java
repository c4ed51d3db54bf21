/*
 * Parses XML from the listing service into model objects. The constructor binds a reader to either
 * a URL or an InputStream. Each public read method calls fetchDocument to parse that source into a
 * JDOM Document, then walks elements whose names come from StringResources. Small helpers convert
 * child text: missing or malformed numbers become 0, bad dates become null, and separated text
 * becomes a String list. Each read call parses the source again, so a URL-backed reader makes a
 * new request on every call.
 */
package com.galrelio.tvdb;

import com.galrelio.tvdb.model.BannerInfo;
import com.galrelio.tvdb.model.BannerList;
import com.galrelio.tvdb.model.EpisodeInfo;
import com.galrelio.tvdb.model.KeyPair;
import com.galrelio.tvdb.model.KeyType;
import com.galrelio.tvdb.model.LanguageInfo;
import com.galrelio.tvdb.model.LanguageList;
import com.galrelio.tvdb.model.SeriesData;
import com.galrelio.tvdb.model.SeriesInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class XmlReader {

	/**
	 * Only one of input and url is set, by whichever constructor is used. fetchDocument reads from
	 * url when it is non-null and from input otherwise.
	 */
	private InputStream input = null;
	private final String path = StringResources.get("");
	private static final Logger log = LoggerFactory.getLogger(XmlReader.class);
	private URL url = null;

	/**
	 * Builds one LanguageInfo for each root child with the resource element name. The id is set
	 * only when its child text exists, and non-numeric text gives 0.
	 */
	public LanguageList readLanguages() throws JDOMException, IOException {
		Document doc = fetchDocument();
		LanguageList list = new LanguageList();
		List<LanguageInfo> languages = new ArrayList<LanguageInfo>();

		String str;
		LanguageInfo info = null;

		for (Iterator<?> it = doc.getRootElement()
				.getChildren(StringResources.get("")).iterator(); it
				.hasNext();) {

			Element e = (Element) it.next();
			info = new LanguageInfo();

			info.setAbbreviation(e.getChildText(StringResources.get("")));

			str = e.getChildText(StringResources.get(""));
			if (str != null) {
				info.setId(NumberUtils.toInt(str));
			}

			info.setName(e.getChildText(StringResources.get("")));
			languages.add(info);
		}
		list.setLanguages(languages);
		return list;
	}

	/**
	 * Parse errors are wrapped in ApiException, while I/O errors pass through. Only the first root
	 * child with the resource name is parsed, because JDOM getChild returns the first match.
	 */
	public SeriesInfo readSeries() throws IOException, ApiException {

		Document doc = null;
		try {
			doc = fetchDocument();
		} catch (JDOMException e) {
			throw new ApiException(StringResources.get(""), e);
		}

		Element root = doc.getRootElement();
		Element seriesElement = root.getChild(StringResources
				.get(""));

		return parseSeries(seriesElement);
	}

	/**
	 * Maps root children to KeyPair values by element name. Two names give Series and Episode
	 * keys, a third name is skipped silently, and any other name is logged and skipped.
	 */
	public List<KeyPair> readUpdates() throws JDOMException, IOException {

		Element e;
		Document doc = fetchDocument();
		KeyType type;

		List<KeyPair> change = new ArrayList<KeyPair>();

		for (Iterator<?> it = doc.getRootElement().getChildren().iterator(); it
				.hasNext();) {
			e = (Element) it.next();

			if (e.getName().equals(StringResources.get(""))) {
				type = KeyType.Series;
			} else if (e.getName().equals(StringResources.get(""))) {
				type = KeyType.Episode;
			}

			else if (e.getName().equals(StringResources.get(""))) {
				continue;
			}

			else {
				log.warn(StringResources.get(""));
				continue;
			}

			// Integer.parseInt is strict, unlike the NumberUtils helpers: text that is not an
			// integer throws NumberFormatException out of this method.
			KeyPair key = new KeyPair(Integer.parseInt(e.getText()), type);
			change.add(key);
		}
		return Collections.unmodifiableList(change);
	}

	/**
	 * Returns 0 when the child is missing or is not a valid long.
	 */
	private long getChildLong(Element e, String key) {
		return NumberUtils.toLong(e.getChildText(key));
	}

	/**
	 * Series elements and episode elements are both root children of the same document, so a
	 * single fetch fills both lists.
	 */
	public SeriesData readFullSeries() throws JDOMException, IOException {

		List<SeriesInfo> series = new ArrayList<SeriesInfo>();

		Document doc = fetchDocument();
		SeriesData allData = new SeriesData();

		for (Iterator<?> it = doc.getRootElement()
				.getChildren(StringResources.get("")).iterator(); it
				.hasNext();) {
			Element e = (Element) it.next();
			SeriesInfo entry = parseSeries(e);
			log.debug(StringResources.get("") + entry.getName());
			series.add(entry);
		}

		allData.setSeries(series);

		allData.setEpisodes(parseEpisodes(doc));

		return allData;
	}

	/**
	 * Id and rating are set only when their child text exists. The string fields are null when
	 * their child is missing.
	 */
	public BannerList readBanners() throws JDOMException, IOException {

		BannerList list = new BannerList();

		String str;

		Document doc = fetchDocument();
		List<?> elements = doc.getRootElement().getChildren(StringResources.get(""));
		List<BannerInfo> banners = new ArrayList<BannerInfo>();

		for (Iterator<?> iter = elements.iterator(); iter.hasNext();) {
			Element e = (Element) iter.next();

			BannerInfo banner = new BannerInfo();

			str = e.getChildText(StringResources.get(""));
			if (str != null) {
				banner.setId(NumberUtils.toInt(str));
			}
			banner.setType(e.getChildText(StringResources.get("")));
			banner.setUrl(e.getChildText(StringResources.get("")));
			banner.setThumbnail(e.getChildText(StringResources.get("")));
			banner.setResolution(e.getChildText(StringResources.get("")));

			str = e.getChildText(StringResources.get(""));
			if (str != null) {
				banner.setRating(NumberUtils.toInt(str));
			}
			banners.add(banner);
		}

		list.setBanners(banners);

		return list;
	}

	/**
	 * Binds the reader to an already open stream; url stays null.
	 */
	public XmlReader(InputStream in) {
		input = in;
	}

	/**
	 * Binds the reader to a URL. Nothing is fetched until a read method runs.
	 */
	public XmlReader(URL url) {
		log.info(StringResources.get("") + url);

		this.url = url;
	}

	/**
	 * Numeric fields are set only when their child exists, so absent values keep the SeriesInfo
	 * default, while present but malformed text becomes 0. Genre and actor text goes through
	 * String.split, which treats the separator as a regular expression and drops trailing empty
	 * strings, and Arrays.asList wraps the result in a fixed-size list.
	 */
	private SeriesInfo parseSeries(Element e) {
		String str;
		SeriesInfo entry = new SeriesInfo();

		if ((str = e.getChildText(StringResources.get(""))) != null) {
			entry.setId(NumberUtils.toInt(str));
		}
		if ((str = e.getChildText(StringResources.get(""))) != null) {
			entry.setGenres(Arrays.asList(str.split(StringResources.get(""))));
		}
		entry.setName(e.getChildText(StringResources.get("")));
		entry.setImdbId(e.getChildText(StringResources.get("")));
		entry.setNetwork(e.getChildText(StringResources.get("")));
		entry.setFirstAired(getChildDate(e,
				StringResources.get("")));
		if ((str = e.getChildText(StringResources.get(""))) != null) {
			entry.setActors(Arrays.asList(str.split(StringResources.get(""))));
		}
		entry.setOverview(e.getChildText(StringResources.get("")));
		entry.setContentRating(e.getChildText(StringResources.get("")));
		entry.setStatus(e.getChildText(StringResources.get("")));
		if ((str = e.getChildText(StringResources.get(""))) != null) {
			entry.setRating(NumberUtils.toFloat(str));
		}
		if ((str = e.getChildText(StringResources.get(""))) != null) {
			entry.setRuntime(NumberUtils.toInt(str));
		}
		if ((str = e.getChildText(StringResources.get(""))) != null) {
			entry.setYear(NumberUtils.toInt(str));
		}
		entry.setPoster(e.getChildText(StringResources.get("")));
		entry.setFanart(e.getChildText(StringResources.get("")));
		entry.setBanner(e.getChildText(StringResources.get("")));
		entry.setZap2itId(e.getChildText(StringResources.get("")));

		if ((str = e.getChildText(StringResources.get(""))) != null) {
			entry.setLastUpdated(NumberUtils.toLong(str));
		}
		entry.setTagline(e.getChildText(StringResources.get("")));
		entry.setSlug(e.getChildText(StringResources.get("")));

		return entry;
	}

	/**
	 * Unlike parseSeries, every numeric field is always set, using 0 for missing or malformed
	 * text. List fields become empty lists and the date becomes null when absent.
	 */
	private EpisodeInfo parseEpisode(Element e) {
		EpisodeInfo entry = new EpisodeInfo();
		entry.setEpisodeId(getChildInt(e, StringResources.get("")));
		entry.setSummary(e.getChildText(StringResources.get("")));
		entry.setCredits(e.getChildText(StringResources.get("")));
		entry.setLanguage(e.getChildText(StringResources.get("")));
		entry.setThumbnail(e.getChildText(StringResources.get("")));
		entry.setImageUrl(e.getChildText(StringResources.get("")));
		entry.setCountry(e.getChildText(StringResources.get("")));
		entry.setSeasonNumber(getChildInt(e,
				StringResources.get("")));
		entry.setFirstAired(getChildDate(e,
				StringResources.get("")));
		entry.setWriters(getChildList(e,
				StringResources.get("")));

		entry.setTitle(e.getChildText(StringResources.get("")));
		entry.setOverview(e.getChildText(StringResources.get("")));
		entry.setEpisodeImage(e.getChildText(StringResources.get("")));
		entry.setProductionCode(e.getChildText(StringResources.get("")));
		entry.setFilename(e.getChildText(StringResources.get("")));
		entry.setSeasonId(getChildInt(e, StringResources.get("")));
		entry.setDirectors(getChildList(e,
				StringResources.get("")));
		// toFloat gives 0.0 for missing or malformed text, so 7.5 stays 7.5 and x gives 0.0.
		entry.setRating(NumberUtils.toFloat(e.getChildText(StringResources.get(""))));
		entry.setAbsoluteNumber(getChildInt(e, StringResources.get("")));
		entry.setLastUpdated(getChildLong(e,
				StringResources.get("")));
		entry.setEpisodeNumber(getChildInt(e,
				StringResources.get("")));
		entry.setAirsAfterSeason(getChildInt(e,
				StringResources.get("")));
		return entry;
	}

	/**
	 * Returns an immutable empty list when the child is missing; otherwise returns a fixed-size
	 * list made by splitting its text.
	 */
	private List<String> getChildList(Element e, String key) {
		String str;
		return (str = e.getChildText(key)) != null ? Arrays.asList(str
				.split(StringResources.get(""))) : Collections
				.<String> emptyList();
	}

	/**
	 * The root element itself is treated as the episode, unlike the list readers, which walk its
	 * children.
	 */
	public EpisodeInfo readEpisode() throws JDOMException, IOException {

		Document doc = fetchDocument();

		return parseEpisode(doc.getRootElement());
	}

	/**
	 * Parses the bound source with external entities disabled and entity expansion off. A URL
	 * source is opened with a connect timeout of 5000 ms. It is read through an InputStreamReader
	 * with no charset, so the bytes are decoded with the platform default charset.
	 */
	private Document fetchDocument() throws JDOMException, IOException {
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setExpandEntities(false);

		Document doc = null;
		if (url != null) {
			log.debug(StringResources.get("") + url);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			if (br == null) {
				return null;
			}
			doc = builder.build(br);
			log.info(StringResources.get("") + doc.getRootElement().getChildren().size());
			br.close();
		} else {
			// A stream-backed reader consumes its stream on the first read call.
			doc = builder.build(input);
		}
		return doc;
	}

	/**
	 * java.sql.Date.valueOf accepts only the year-month-day escape form. A missing child or any
	 * other text yields null instead of an exception.
	 */
	private Date getChildDate(Element e, String key) {
		String str;
		if ((str = e.getChildText(key)) == null)
			return null;
		try {
			return java.sql.Date.valueOf(str);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}

	/**
	 * Returns 0 when the child is missing or is not an int, so the text 12 gives 12 and x gives 0.
	 */
	private int getChildInt(Element e, String key) {
		return NumberUtils.toInt(e.getChildText(key));
	}

	/**
	 * Collects one EpisodeInfo for each root child with the resource element name, in document
	 * order.
	 */
	private List<EpisodeInfo> parseEpisodes(Document doc) {

		List<EpisodeInfo> episodes = new ArrayList<EpisodeInfo>();

		for (Iterator<?> it = doc.getRootElement()
				.getChildren(StringResources.get("")).iterator();
				it.hasNext();) {
			Element e = (Element) it.next();
			EpisodeInfo entry = parseEpisode(e);
			episodes.add(entry);
		}

		return episodes;
	}

}
