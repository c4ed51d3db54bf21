package com.galrelio.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.galrelio.newsgroupdb.Header;
import com.galrelio.nntp.article.NntpPeer;
import com.galrelio.nntp.article.ServerSettings;
import com.galrelio.nntp.article.ServerSettingsFactory;

public class HeaderIndexingTest {

	private static final String GROUP = "alt.binaries.tv";
	private NntpPeer peer;

	/** The caller's side of an indexing run: groups to index, where to store, progress. */
	class Session implements GroupSession {
		final ServerSettings connection = ServerSettingsFactory.create(peer.settings(null, null));
		final List<String> current = new ArrayList<String>();

		public void storeHeaders(List<Header> headers, String group) { }
		public ServerSettings getConnection() { return connection; }
		public List<String> getGroups() { return Arrays.asList(GROUP); }
		public Long findLastArticle(String group) { return -1L; }
		public void setCurrentGroup(String group) { current.add(group); }

		public void reportProgress(String group, long chunk, long chunks, int headers) { }
	}

	@Before
	public void setUp() throws Exception {
		peer = new NntpPeer();
		peer.overview.add("1\t\"show.part01.rar\" yEnc (1/50)\tposter@example\tSun, 1 Jan 2012 10:00:00 GMT\t<a1@x>\t\t1000\t10\tXref: x");
	}

	@After
	public void tearDown() throws Exception {
		peer.close();
	}

	/**
	 * Job: header indexing of the caller's groups. It connects, takes the group, prunes the stored headers
	 * (SimpleDBStore, whose blank credentials stop the run there), and always hangs up.
	 */
	@Test(timeout = 60000)
	public void indexingTakesEachGroupAndHangsUp() throws Exception {
		peer.groups.put(GROUP, new long[] { 1, 60000 });
		final Session session = new Session();
		try {
			WorkerFactory.create(session).run();
		} catch (RuntimeException ex) {
			// see the comment above
		}
		assertEquals(Arrays.asList(GROUP), session.current);
		assertEquals(1, peer.connections);
		assertTrue(peer.awaitCommand("QUIT"));
		assertTrue(!session.connection.isConnected());
	}
}
