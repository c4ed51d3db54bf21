/*
 * Turns NNTP overview lines for an article range into Header objects, keeping only lines whose
 * lowercased subject contains one of two markers past its first character. For those,
 * resolveSubject tries to replace a numeric index in the subject with a file base name found in
 * overview lines of up to 500 articles on each side. Results are cached per index in subjectCache,
 * which fetchHeaders clears on each call, so the cache only saves repeat lookups within one range.
 * Every server request goes through the single NNTPClient given to the constructor.
 */
package com.galrelio.nntp.article;

import com.galrelio.newsgroupdb.Header;
import com.galrelio.newsgroupdb.HeaderImpl;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.net.nntp.NNTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

class ArticleHeaderFetcher {
	private final String newsgroupName;
	private final int windowSize = 4;
	private final int startIndex;
	private final NNTPClient client;
	private final int retryLimit;
	private final int batchLimit;
	private Map<Long, String> subjectCache;
	private static final Logger log = LoggerFactory.getLogger(ArticleHeaderFetcher.class);
	private final int offset = 0;

	public List<Header> fetchHeaders(final long first, final long last) throws IOException {
		log.debug(String.format(StringDecoder.decode(""), first, last));
		
		Reader reader = null;
		List<String> lines = null;
		List<Header> results = new ArrayList<Header>();
		
		try {
			subjectCache.clear();
			// A null reader means the server gave no overview data, and an empty list is returned.
			reader = client.retrieveArticleInfo(first, last);
			
			if (reader == null)
				return results;
			
			log.debug(StringDecoder.decode(""));
			
			lines = IOUtils.readLines(reader);
			
			log.debug(StringDecoder.decode("") + lines.size());
			
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				
				String[] pieces = line.split(StringDecoder.decode(""));
				
				// Lines with five or fewer fields are skipped because fields up to index 4 are
				// read below.
				if (pieces.length <= 4)
					continue;
				
				int fourthHyphen = -1;
				
				String subject = pieces[1].toLowerCase();
				
				// lastIndexOfAny returns -1 when neither marker occurs and 0 when one starts the
				// subject; both cases drop the line without a header.
				if ((fourthHyphen = StringUtils.lastIndexOfAny(subject, new String[] {StringDecoder.decode(""), StringDecoder.decode("")})) > 0) {
					try {
						// first + i is passed as the article number around which neighbouring
						// overview lines are read.
						subject = resolveSubject(subject, first + i);
					}
					catch (ResolveException ex) {
						log.warn(StringDecoder.decode(""));
						continue;
					}
					
					log.debug(StringDecoder.decode("") + subject);
					log.info(StringDecoder.decode("") + fourthHyphen + StringDecoder.decode("") + pieces[1]);
					
					// Uses fields 0, 3 and 4, the resolved subject from field 1, and field 8 only
					// when the line has at least nine fields.
					Header header = new HeaderImpl(subject, newsgroupName, pieces[3], pieces[0], pieces[4], pieces.length > 8 ? pieces[8] : null);
					log.debug(StringDecoder.decode("") + header);
					
					results.add(header);
				}
			}
		}
		finally {
			if (reader != null)
				IOUtils.closeQuietly(reader);
		}
		
		return results;
	}

	/**
	 * Reads two ranges around start and leaves start itself out, e.g. start 1000 reads 500 to 999
	 * and 1001 to 1500. A null reader adds nothing, and an IOException is logged with the lines
	 * gathered so far returned, so a failed second request keeps the first range.
	 */
	private List<String> readNeighbourhood(long start) {
		Reader reader;
		List<String> lines = new ArrayList<String>();
		int neighbourhoodSize = 500;
		
		try {
			reader = client.retrieveArticleInfo(start - neighbourhoodSize, start - 1);
			
			if (reader != null)
				lines.addAll(IOUtils.readLines(reader));
			
			IOUtils.closeQuietly(reader);
			
			reader = client.retrieveArticleInfo(start + 1, start + neighbourhoodSize);
			
			if (reader != null)
				lines.addAll(IOUtils.readLines(reader));
			
			IOUtils.closeQuietly(reader);
		}
		catch (IOException ex) {
			log.error(StringDecoder.decode(""), ex);
		}
		
		return lines;
	}
	
	public ArticleHeaderFetcher(NNTPClient client, String name) {
		batchLimit = 8;
		retryLimit = 3;
		startIndex = 1;
		
		subjectCache = new Hashtable<Long, String>();
		// Validate throws IllegalArgumentException for a null client or an empty name.
		Validate.notNull(client, StringDecoder.decode(""));
		Validate.notEmpty(name, StringDecoder.decode(""));
		
		this.client = client;
		newsgroupName = name;
	}

	/**
	 * Returns the default string unless the subject contains the marker; otherwise it builds a
	 * result from the text between two markers plus a suffix, which resolveSubject appends to
	 * resolved names.
	 */
	private String subjectPrefix(String subject) {
		String result = StringDecoder.decode("");
		String sequence = null;
		
		if (StringUtils.contains(subject, StringDecoder.decode(""))) {
			sequence = StringUtils.substringBetween(subject, StringDecoder.decode(""), StringDecoder.decode("")) + StringDecoder.decode("");
			
			if (sequence != null)
				result = StringDecoder.decode("") + sequence;
		}
		
		return result;
	}

	/**
	 * Returns the subject unchanged whenever no numeric index can be extracted or no neighbour
	 * matches it; only a failed parse of the index throws.
	 */
	private String resolveSubject(String subject, long start) throws ResolveException {
		String text = StringUtils.substringBetween(subject, StringDecoder.decode(""));
		String fileName = StringDecoder.decode("");
		log.debug(StringDecoder.decode("") + subject);
		
		// text is null when the subject lacks a pair of tags; endsWith treats null as not
		// matching, so such subjects return unchanged.
		if (!(StringUtils.endsWith(text, StringDecoder.decode("")))) {
			log.debug(StringDecoder.decode(""));
			return subject;
		}
		
		// Drops the trailing marker's length and trims, e.g. a 10-character text with a
		// 3-character marker keeps its first 7 characters.
		String index = StringUtils.left(text, text.length() - StringDecoder.decode("").length()).trim();
		
		if (StringUtils.isEmpty(index)) {
			log.debug(StringDecoder.decode(""));
			return subject;
		}
		
		if (!(StringUtils.isNumeric(index))) {
			log.debug(StringDecoder.decode(""));
			return subject;
		}
		
		long intVal = -1;
		
		try {
			intVal = Long.parseLong(index);
		}
		catch (NumberFormatException ex) {
			throw new ResolveException(StringDecoder.decode(""), ex);
		}
		
		String prefix = subjectPrefix(subject);
		
		// The prefix is recomputed for each subject, so two subjects sharing an index can get the
		// same cached name with different suffixes.
		if (subjectCache.containsKey(intVal)) {
			log.debug(StringDecoder.decode(""));
			return subjectCache.get(intVal) + prefix;
		}
		
		List<String> headers = readNeighbourhood(start);
		
		for (String line : headers) {
			log.debug(line);
			
			if (StringUtils.contains(line, index))
				log.info(StringDecoder.decode(""));
			
			if (StringUtils.contains(line, StringDecoder.decode("")))
				continue;
			
			String lineNum = StringUtils.substringBetween(line, StringDecoder.decode(""), StringDecoder.decode(""));
			
			if (lineNum == null)
				continue;
			
			lineNum = lineNum.trim();
			
			if (StringUtils.contains(lineNum, StringDecoder.decode(""))) {
				continue;
			}
			
			// Only an exact match of the trimmed number between the tags counts; lines that merely
			// contain the index were logged above and otherwise skipped.
			if (lineNum.equals(index)) {
				log.debug(StringDecoder.decode(""));
				String textBetweenQuotes = StringUtils.substringBetween(line, StringDecoder.decode(""));
				
				if (textBetweenQuotes == null) {
					log.debug(StringDecoder.decode(""));
					return subject;
				}
				
				int dotIndex = StringUtils.indexOf(textBetweenQuotes, StringDecoder.decode(""));
				
				// Cuts at the first occurrence only when it is past position 0, so text starting
				// with it is kept whole.
				if (dotIndex > 0)
					textBetweenQuotes = StringUtils.left(textBetweenQuotes,  dotIndex);
				
				// getBaseName drops any path and extension, and the same base name is cached and
				// returned with this subject's prefix.
				subjectCache.put(intVal, FilenameUtils.getBaseName(textBetweenQuotes));
				
				fileName = FilenameUtils.getBaseName(textBetweenQuotes) + prefix;
				log.info(StringDecoder.decode("") + fileName);
				return fileName;
			}
		}
		
		// Nothing is cached on a miss, so the same index met again in this range triggers another
		// neighbourhood read.
		return subject;
	}
}
