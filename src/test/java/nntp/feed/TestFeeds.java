/*
 * Starts an HTTP server on a free loopback port, once per JVM, and serves fixed test content from
 * it. The content is an RSS feed of two NZB items, a feed whose only item links to a path with no
 * handler, the two NZB files and an HTML page. start is synchronized and checks the static server,
 * so tests in any class can call it and share one server and base URI. It also stores an NNTP
 * username and password in the shared settings.
 */
package nntp.feed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import nntp.config.SettingsHolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * An RSS 2.0 feed of two NZB files, served on localhost; the NNTP login that feed downloads send is set.
 */
public final class TestFeeds {

	/**
	 * Served as show.nzb and, with "show" replaced by "other", as other.nzb; tests compare
	 * downloaded files against this exact text.
	 */
	public static final String NZB = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<nzb xmlns=\"http://www.newzbin.com/DTD/2003/nzb\"><file poster=\"p\" date=\"1\" subject=\"&quot;show.s01e02.rar&quot;\">"
			+ "<groups><group>alt.binaries.test</group></groups>"
			+ "<segments><segment bytes=\"10\" number=\"1\">a@b</segment></segments></file></nzb>\n";

	private static HttpServer server;
	private static URI base;

	private TestFeeds() {
	}

	/** @return the base URI: feed.xml is the feed, other.nzb and show.nzb its items, page.html no feed, broken.xml a feed whose NZB is missing */
	public static synchronized URI start() throws IOException {
		if (server == null) {
			// Port 0 lets the system pick a free port; the base URI is then built from the port
			// actually bound.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			// base must be set before item runs, since every item link is built from it.
			base = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			serve("/feed.xml", "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>NZB</title>"
					+ item("Other.Programme.S01E01", "other.nzb") + item("Show.S01E02", "show.nzb")
					+ "</channel></rss>");
			// Its item's link, missing.nzb, gets no context, so the server answers that request
			// with 404.
			serve("/broken.xml", "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>NZB</title>"
					+ item("Show.S01E02", "missing.nzb") + "</channel></rss>");
			serve("/other.nzb", NZB.replace("show", "other"));
			serve("/show.nzb", NZB);
			serve("/page.html", "<html><body>no feed</body></html>");
			server.start();
			SettingsHolder.getSettings().setUsername("user");
			SettingsHolder.getSettings().setPassword("secret");
		}
		return base;
	}

	private static String item(String name, String file) {
		return "<item><title>" + name + "</title><link>" + base + file + "</link><description>" + name
				+ " NZB</description><pubDate>Mon, 02 Jan 2012 10:00:00 GMT</pubDate></item>";
	}

	private static void serve(String path, final String body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The length sent is the UTF-8 byte count, not the character count, so it matches
				// the body even for non-ASCII text.
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				// Closing the body stream completes the exchange.
				out.close();
			}
		});
	}
}
