package com.galrelio.newsgroupxml;

import com.galrelio.media.Entry;
import com.galrelio.media.Named;
import com.galrelio.media.Show;
import com.galrelio.media.Summary;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads an NZB file: one {@link Show} per posted file (in document order), each with
 * its groups and its segments (sorted by number).
 */
public class NewsGroupLoader {

	/**
	 * @param nzbFile
	 *            the NZB file
	 * @return the files of the NZB
	 * @throws IOException
	 *             if the file can't be read
	 * @throws JDOMException
	 *             if the file is no well-formed NZB document
	 */
	public static Entry loadFile(File nzbFile) throws IOException, JDOMException {
		SAXBuilder builder = new SAXBuilder(false);
		// NZB files name the newzbin DTD: never fetch it
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document document = builder.build(nzbFile);

		Element root = document.getRootElement();
		if (!"nzb".equals(root.getName())) {
			throw new JDOMException("not an NZB document: <" + root.getName() + ">");
		}
		Namespace ns = root.getNamespace();

		List<Show> files = new ArrayList<Show>();
		long newest = 0;
		for (Object o : root.getChildren("file", ns)) {
			Element file = (Element) o;
			NzbFile show = readFile(file, ns);
			files.add(show);
			newest = Math.max(newest, show.date);
		}
		return new Nzb(FilenameUtils.getBaseName(nzbFile.getName()), files, newest * 1000L);
	}

	private static NzbFile readFile(Element file, Namespace ns) throws JDOMException {
		String subject = file.getAttributeValue("subject");
		if (subject == null) {
			throw new JDOMException("<file> without subject");
		}
		long date = file.getAttribute("date") != null ? parseNumber(file, "date") : 0;

		List<Named> groups = new ArrayList<Named>();
		Element groupList = file.getChild("groups", ns);
		if (groupList != null) {
			for (Object o : groupList.getChildren("group", ns)) {
				groups.add(new Group(((Element) o).getTextTrim()));
			}
		}

		List<Summary> segments = new ArrayList<Summary>();
		Element segmentList = file.getChild("segments", ns);
		if (segmentList != null) {
			for (Object o : segmentList.getChildren("segment", ns)) {
				Element segment = (Element) o;
				segments.add(new Segment(segment.getTextTrim(), parseNumber(segment, "bytes"),
						(int) parseNumber(segment, "number")));
			}
		}
		Collections.sort(segments, new Comparator<Summary>() {
			@Override
			public int compare(Summary a, Summary b) {
				return Integer.compare(a.getNumber(), b.getNumber());
			}
		});

		String name = new NameExtractor(subject).findName();
		return new NzbFile(subject, name != null ? name : subject, date, groups, segments);
	}

	private static long parseNumber(Element element, String attribute) throws JDOMException {
		String value = element.getAttributeValue(attribute);
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException e) {
			throw new JDOMException("<" + element.getName() + "> " + attribute + "=\"" + value + "\" is no number");
		}
	}

	private NewsGroupLoader() {
	}

	/** An NZB: its name and its files. */
	private static class Nzb implements Entry {
		private final String name;
		private final List<Show> files;
		private final long timestamp;

		Nzb(String name, List<Show> files, long timestamp) {
			this.name = name;
			this.files = files;
			this.timestamp = timestamp;
		}

		@Override
		public String getName() {
			return name;
		}

		/** @return the number of files */
		@Override
		public int getFileCount() {
			return files.size();
		}

		@Override
		public Show getFile(int i) throws IllegalArgumentException {
			if (i < 0 || i >= files.size()) {
				throw new IllegalArgumentException("no file " + i + " of " + files.size());
			}
			return files.get(i);
		}

		/** @return the newest post date, in milliseconds */
		@Override
		public long getTimestamp() {
			return timestamp;
		}
	}

	/** A posted file: subject, file name, groups and segments. */
	private static class NzbFile implements Show {
		private final String subject;
		private final String name;
		private final long date;
		private final List<Named> groups;
		private final List<Summary> segments;

		NzbFile(String subject, String name, long date, List<Named> groups, List<Summary> segments) {
			this.subject = subject;
			this.name = name;
			this.date = date;
			this.groups = Collections.unmodifiableList(groups);
			this.segments = segments;
		}

		@Override
		public String getSubject() {
			return subject;
		}

		/** @return the total size in bytes */
		@Override
		public long getSize() {
			long size = 0;
			for (Summary segment : segments) {
				size += segment.getSize();
			}
			return size;
		}

		/** @return the first group, or null when the file names none */
		@Override
		public Named getGroup() {
			return groups.isEmpty() ? null : groups.get(0);
		}

		@Override
		public List<Named> getGroups() {
			return groups;
		}

		/** @return the file name */
		@Override
		public String getFileName() {
			return name;
		}

		/** @return the number of segments */
		@Override
		public int getSegmentCount() {
			return segments.size();
		}

		@Override
		public Summary getSegment(int i) throws IndexOutOfBoundsException {
			return segments.get(i);
		}
	}

	/** A newsgroup. */
	private static class Group implements Named {
		private final String name;

		Group(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}
	}

	/** A segment: message-id, size in bytes, number. */
	private static class Segment implements Summary {
		private final String messageId;
		private final long bytes;
		private final int number;

		Segment(String messageId, long bytes, int number) {
			this.messageId = messageId;
			this.bytes = bytes;
			this.number = number;
		}

		@Override
		public long getSize() {
			return bytes;
		}

		@Override
		public String getMessageId() {
			return messageId;
		}

		@Override
		public int getNumber() {
			return number;
		}
	}
}
