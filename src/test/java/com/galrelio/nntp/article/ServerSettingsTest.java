/*
 * Drives the NNTP client code, ConnectionTester and a ServerSettings from ServerSettingsFactory,
 * against a fresh NntpPeer per test that accepts the login reader/secret, then checks what the
 * peer received. The tests cover the login-and-quit check, refusals and a closed port, and one
 * session that selects groups, reads an article and fetches overview headers.
 */
package com.galrelio.nntp.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import java.io.Reader;
import java.net.ServerSocket;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerSettingsTest {

	private NntpPeer peer;

	@Before
	public void startPeer() throws Exception {
		peer = new NntpPeer();
		peer.user = "reader";
		peer.password = "secret";
	}

	@After
	public void stopPeer() throws Exception {
		peer.close();
	}

	/** Job: the settings dialog's server test logs in and leaves. */
	@Test(timeout = 20000)
	public void serverTestLogsInAndQuits() throws Exception {
		assertTrue(ConnectionTester.testConnection(peer.settings("reader", "secret")));
		// QUIT may arrive after testConnection has returned, so the test waits for it.
		assertTrue(peer.awaitCommand("QUIT"));
		assertEquals(1, peer.count("AUTHINFO USER reader"));
		assertEquals(1, peer.count("AUTHINFO PASS secret"));
	}

	@Test(timeout = 20000)
	public void serverTestFailsOnRefusalWrongLoginOrNoServer() throws Exception {
		assertFalse(ConnectionTester.testConnection(peer.settings("reader", "wrong")));
		// From now on the peer sends a 502 greeting and closes.
		peer.greeting = 502;
		assertFalse(ConnectionTester.testConnection(peer.settings("reader", "secret")));
		int closedPort;
		// Opening and closing a socket on port 0 yields a port that nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		final ServerSettings nowhere = ServerSettingsFactory.create(new NntpPeer.Fixed(closedPort));
		final long start = System.currentTimeMillis();
		assertFalse(nowhere.connect(100, 3));
		// The failed connect must take at least 200 ms, twice its first argument.
		assertTrue(System.currentTimeMillis() - start >= 200);
		assertFalse(nowhere.isConnected());
	}

	@Test(timeout = 20000)
	public void selectsGroupsAndOpensArticles() throws Exception {
		peer.groups.put("alt.binaries.test", new long[] { 100, 250 });
		// The peer dot-stuffs the last line ".dot", so the reader must give it back with a single
		// dot.
		peer.articles.put("part1@test", "Subject: x\n\n=ybegin line=128 size=3 name=a.bin\n.dot");
		final ServerSettings connection = ServerSettingsFactory.create(peer.settings("reader", "secret"));
		try {
			try {
				// Without a selected group, fetching overview headers must fail with an
				// IOException.
				connection.fetchHeaders(1, 10);
				fail();
			} catch (IOException expected) {
				// overview headers need a selected group
			}
			assertFalse(connection.selectGroup("alt.none"));
			assertTrue(connection.selectGroup("alt.binaries.test"));
			assertEquals(100, connection.getFirstArticleNumber());
			assertEquals(250, connection.getHighArticleNumber());
			try (Reader article = connection.openArticle("<part1@test>")) {
				final String text = IOUtils.toString(article);
				assertTrue(text.contains("=ybegin line=128 size=3 name=a.bin"));
				assertTrue(text.contains(".dot") && !text.contains("..dot"));
			}
			assertNull(connection.openArticle("<missing@test>"));
			// The peer answers 423 for an empty overview, which the client turns into an empty
			// list.
			assertTrue(connection.fetchHeaders(100, 250).isEmpty());  // no articles in the range
			peer.overview.add("1\ta");                                   // lines of two and three fields
			peer.overview.add("2\ta\tb");
			assertNotNull(connection.fetchHeaders(100, 250));
			// One XOVER per fetchHeaders call, with the range written as first-last.
			assertEquals(2, peer.count("XOVER 100-250"));
			assertTrue(connection.isConnected());
		} finally {
			connection.disconnect();
		}
		assertFalse(connection.isConnected());
		assertTrue(peer.awaitCommand("QUIT"));
		// Every command of this test went over a single connection.
		assertEquals(1, peer.connections);
	}
}
