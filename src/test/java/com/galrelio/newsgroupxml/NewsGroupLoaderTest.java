/*
 * Checks the NZB loader along two paths. TaskTableModelFactory turns a written NZB file into a
 * table model, and the first test reads back its rows, segments and status column.
 * NewsGroupLoader.loadFile must refuse malformed or incomplete documents with a JDOMException.
 * Each input is written by write into a JUnit temporary folder under the system temp directory.
 */
package com.galrelio.newsgroupxml;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.jdom.JDOMException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galrelio.archive.FileStatus;
import com.galrelio.media.Show;

import nntp.download2.TaskTableModel;
import nntp.download2.TaskTableModelFactory;

public class NewsGroupLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File(System.getProperty("java.io.tmpdir")));

	/**
	 * Two files: a rar whose three segments are listed out of order (3, 1, 2) and whose subject
	 * quotes the name with &quot;, and a par2 whose subject gives the name unquoted after a
	 * prefix.
	 */
	static final String NZB = "<?xml version=\"1.0\" encoding=\"iso-8859-1\" ?>\n"
			+ "<!DOCTYPE nzb PUBLIC \"-//newzBin//DTD NZB 1.1//EN\" \"http://www.newzbin.com/DTD/nzb/nzb-1.1.dtd\">\n"
			+ "<nzb xmlns=\"http://www.newzbin.com/DTD/2003/nzb\">\n"
			+ " <head><meta type=\"title\">Show</meta></head>\n"
			+ " <file poster=\"poster@example.com\" date=\"1071674882\" subject=\"[1/2] - &quot;show.s01e02.rar&quot; yEnc (1/3)\">\n"
			+ "  <groups><group>alt.binaries.one</group><group>alt.binaries.two</group></groups>\n"
			+ "  <segments>\n"
			+ "   <segment bytes=\"300\" number=\"3\">part3@news.example.com</segment>\n"
			+ "   <segment bytes=\"100\" number=\"1\">part1@news.example.com</segment>\n"
			+ "   <segment bytes=\"200\" number=\"2\">part2@news.example.com</segment>\n"
			+ "  </segments>\n"
			+ " </file>\n"
			+ " <file poster=\"poster@example.com\" date=\"1071674999\" subject=\"My.Post.2011 [2/2] - show.s01e02.par2 yEnc (1/1)\">\n"
			+ "  <groups><group>alt.binaries.one</group></groups>\n"
			+ "  <segments><segment bytes=\"50\" number=\"1\">par@news.example.com</segment></segments>\n"
			+ " </file>\n"
			+ "</nzb>\n";

	/**
	 * Writes in ISO-8859-1 so the bytes match the encoding the NZB declares; a later call with the
	 * same name overwrites the file.
	 */
	File write(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		FileUtils.writeStringToFile(file, text, "ISO-8859-1");
		return file;
	}

	@Test
	public void openingAnNzbFileFillsItsFileTableWithEveryFileAndSegment() throws Exception {
		TaskTableModel nzb = TaskTableModelFactory.loadModel(write("show.nzb", NZB));

		assertEquals("show", nzb.getName());
		assertEquals(2, nzb.getRowCount());
		// The later of the two file dates, 1071674999 seconds, times 1000 gives the expected
		// millisecond timestamp.
		assertEquals(1071674999000L, nzb.getTimestamp());

		Show rar = nzb.getFile(0);
		assertEquals("[1/2] - \"show.s01e02.rar\" yEnc (1/3)", rar.getSubject());
		assertEquals("show.s01e02.rar", rar.getFileName());
		assertEquals("alt.binaries.one", rar.getGroup().getName());
		assertEquals(2, rar.getGroups().size());
		assertEquals(3, rar.getSegmentCount());
		// The sum of the three segment sizes, 100 + 200 + 300.
		assertEquals(600, rar.getSize());
		// Segments come back in number order although the document lists them 3, 1, 2, so segment
		// i has number i + 1 and 100 × (i + 1) bytes.
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, rar.getSegment(i).getNumber());
			assertEquals("part" + (i + 1) + "@news.example.com", rar.getSegment(i).getMessageId());
			assertEquals(100 * (i + 1), rar.getSegment(i).getSize());
		}

		Show par = nzb.getFile(1);
		assertEquals("show.s01e02.par2", par.getFileName());
		assertEquals(1, par.getSegmentCount());
		assertEquals("par@news.example.com", par.getSegment(0).getMessageId());

		// the engine reports a file's state under its file name
		nzb.setFileStatus(par.getFileName(), FileStatus.Skipping);
		// Only the named row changes; row 0 keeps its initial Waiting state.
		assertEquals(FileStatus.Skipping, nzb.getValueAt(1, TaskTableModel.COLUMN_STATUS));
		assertEquals(FileStatus.Waiting, nzb.getValueAt(0, TaskTableModel.COLUMN_STATUS));
	}

	@Test
	public void documentsThatAreNoNzbAreRefused() throws Exception {
		// Four bad inputs: a root that is no nzb, the NZB cut before its closing root tag (the
		// last 8 characters are newline, </nzb>, newline), a segment number that is not a number,
		// and a file without a subject.
		String[] broken = { "<rss version=\"2.0\"><channel/></rss>", NZB.substring(0, NZB.length() - 8),
				NZB.replace("number=\"2\"", "number=\"two\""), NZB.replace(" subject=\"My.Post.2011 [2/2] - show.s01e02.par2 yEnc (1/1)\"", "") };
		for (String text : broken) {
			try {
				NewsGroupLoader.loadFile(write("broken.nzb", text));
				fail(text);
			} catch (JDOMException expected) {
			}
		}
	}
}
