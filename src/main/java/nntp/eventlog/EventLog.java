/*
 * Keeps one process-wide list of status entries, read from an XML file in the application home
 * directory when the class initializes and rewritten after every addition. addEntry appends in
 * memory, queues listener notification on the Swing event thread, then saves at once on the
 * caller's thread. load rebuilds the list from the file and skips records whose date won't parse.
 * clear deletes the file and reloads, so the list comes back empty once the file is gone.
 * Listeners sit in a copy-on-write list, so delivery can iterate while others register.
 */
package nntp.eventlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import nntp.config.AppPaths;
import nntp.eventlog.LogEntry;
import nntp.eventlog.LogEventListener;

import com.galrelio.support.functional.Lists;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateFormatUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventLog {

	private List<LogEntry> entries;

	private static final long serialVersionUID = -6433029900929971091L;
	
	private static final Logger logger = LoggerFactory.getLogger(EventLog.class);

	/**
	 * SimpleDateFormat is not thread-safe; this shared instance is used only by load, and it
	 * parses the ISO pattern that save writes.
	 */
	private static final DateFormat isoDateFormat = new SimpleDateFormat(DateFormatUtils.ISO_DATETIME_FORMAT.getPattern());

	public static final String rootTag = unnamed.a.a("");
	private static final String dateAttributeName = unnamed.a.a("");
	private static final String logFileName = unnamed.a.a("");
	private static final String rootElementName = unnamed.a.a("");
	private static final String entryTagName = unnamed.a.a("");

	/**
	 * Built and loaded in the static initializer, so the file is read when the class first
	 * initializes.
	 */
	private static final EventLog instance; 
	static {
		instance = new EventLog();
		instance.load();
	}

	private EventLog() {
		entries = new ArrayList<LogEntry>();
	}
	
	public static EventLog getInstance() {
		return instance;
	}

	synchronized public void addListener(LogEventListener listener) {
		Validate.notNull(listener);
		listeners.add(listener);
	}
	
	synchronized public void removeListener(LogEventListener listener) {
		Validate.notNull(listener);
		listeners.remove(listener);
	}
	
	/**
	 * Null status or null or empty text throws IllegalArgumentException.
	 */
	public void addEntry(EntryStatus status, String text) {
		Validate.notNull(status, unnamed.a.a(""));
		Validate.notEmpty(text, unnamed.a.a(""));
		logger.info(unnamed.a.a("") + status + unnamed.a.a("") + text);
		LogEntry e = new LogEntryImpl(status, text);
		entries.add(e);
		fireEntryAdded(e);
		save();
	}

	private void fireEntryAdded(final LogEntry entry) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Inside the anonymous Runnable, this refers to the Runnable, so that is the
				// event's source rather than the EventLog.
				EntryEvent ev = new EntryEvent(this, entry);
				
				logger.info(unnamed.a.a("") + listeners.size() + unnamed.a.a(""));
				// Iterating a copy-on-write list walks a snapshot, so adding or removing listeners
				// during delivery neither throws nor changes this pass.
				for (LogEventListener listener : listeners) {
					logger.info(unnamed.a.a("") + listener);
					listener.onEntryEvent(ev);
				}
			}
		};
		SwingUtilities.invokeLater(r);
	}

	/**
	 * save, load and clear all use this same fixed file under the home directory.
	 */
	private static File getLogFile() {
		File parent = AppPaths.getHomeDirectory();
		File logFile = new File(parent, unnamed.a.a(""));
		return logFile;
	}	

	public void save() {

		File logFile = getLogFile();

		Writer w = null;

		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());

		final int MAX_ENTRIES = 250;
		
		// Only the list that Lists.last returns for a cap of 250 is written; entries itself is not
		// reassigned, so memory keeps everything added since load.
		List<LogEntry> logEntries = Lists.last(entries, MAX_ENTRIES);
		
		assert logEntries.size() < MAX_ENTRIES : unnamed.a.a("") + logEntries.size();
		
		Element root = new Element(unnamed.a.a(""));

		Document rootDoc = new Document(root);

		// Each record holds date, name and status children, the same three children that load
		// reads back; the description is not written.
		for (LogEntry entry : logEntries) {

			Element lastElement = new Element(unnamed.a.a(""));

			Element logDate = new Element(unnamed.a.a(""))
				.addContent(DateFormatUtils.ISO_DATETIME_FORMAT.format(entry.getDate()));
			Element logName = new Element(unnamed.a.a("")).addContent(entry.getName());
			Element logStatus = new Element(unnamed.a.a("")).addContent(entry.getStatus().toString());
			
			lastElement.addContent(logDate);
			lastElement.addContent(logName);
			lastElement.addContent(logStatus);
			root.addContent(lastElement);
		}

		// A write failure is only logged, and the caller gets no exception; closeQuietly also
		// accepts the null writer left when FileWriter fails.
		try {
			w = new FileWriter(logFile);
			outputter.output(rootDoc, w);

		} catch (IOException e) {
			logger.error(unnamed.a.a(""), e);
		} finally {
			IOUtils.closeQuietly(w);
		}
	}

	/**
	 * Logs the error and returns null when reading or parsing fails, and load treats null as an
	 * empty log.
	 */
	private static Document readXml() {
		SAXBuilder b = new SAXBuilder();
		// the log file needs no external entities
		b.setFeature("http://xml.org/sax/features/external-general-entities", false);
		b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		Document doc = null;
		try {
			doc = b.build(getLogFile());
		} catch (JDOMException e) {
			logger.error(unnamed.a.a(""), e);
		} catch (IOException e) {
			logger.error(unnamed.a.a(""), e);
		}
		return doc;
	}

	private void load() {
		
		// Cleared first, so a missing or unreadable file gives an empty list instead of stale
		// entries.
		entries.clear();

		File logFile = getLogFile();

		if (!logFile.exists()) {
			logger.warn(unnamed.a.a(""));
			return;
		}
		
		Document doc = readXml();

		if (doc == null) {
			return;
		}
		Element root = doc.getRootElement();

		for (Object _elem : root.getChildren(unnamed.a.a(""))) {
			Element elem = (Element) _elem;

			String sDate = elem.getChildText(unnamed.a.a(""));

			Date date = null;
			try {
				// An unparseable date skips only that record.
				date = isoDateFormat.parse(sDate);
			} catch (ParseException e) {
				logger.error(unnamed.a.a("") + sDate, e); 
				continue;
			}

			// valueOf throws IllegalArgumentException for text that names no EntryStatus constant,
			// and nothing here catches it.
			EntryStatus status = EntryStatus.valueOf(elem.getChildText(unnamed.a.a("")));

			LogEntryImpl entry = new LogEntryImpl(date, elem.getChildText(unnamed.a.a("")), status);

			entries.add(entry);
		}
	}

	public int size() {
		return entries.size();
	}

	public LogEntry getEntry(int index) {
		// Together with the list's own get, any index at or past the end ends up throwing
		// IndexOutOfBoundsException.
		if (index < 0) {
			throw new IndexOutOfBoundsException(unnamed.a.a(""));
		}
		if (index > size()) {
			throw new IndexOutOfBoundsException(unnamed.a.a(""));
		}
		return entries.get(index);
	}

	public List<LogEntry> getEntries() {
		// The view is read-only but backed by the live list, so later additions show through it.
		return Collections.unmodifiableList(entries);
	}
	
	public void clear() {
		// Listeners are not notified when the log is cleared.
		File logFile = getLogFile();
		FileUtils.deleteQuietly(logFile);
		load();
	}
	
	/**
	 * Copy-on-write, so delivery on the event thread can iterate while addListener and
	 * removeListener run on other threads.
	 */
	private final List<LogEventListener> listeners = new CopyOnWriteArrayList<LogEventListener>();

}
