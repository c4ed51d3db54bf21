/*
 * Runs an NNTP server on a free loopback port for tests. An acceptor thread takes each connection
 * and starts a daemon session thread, which sends the greeting and then answers one command per
 * line from the public maps and list. Every received line is added to commands, which awaitCommand
 * and count search, so a test can check what its client sent. Tests set the public fields before
 * their client connects and call close at the end, which stops accepting new connections.
 */
package com.galrelio.nntp.article;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small NNTP server on localhost for the tests: greeting, AUTHINFO, GROUP, ARTICLE, XOVER, QUIT.
 */
public class NntpPeer implements AutoCloseable {

	/**
	 * Synchronized because session threads append while the test thread counts; count still locks
	 * it to iterate.
	 */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Each range yields the GROUP reply, for example {100, 250} answers "211 151 100 250 name",
	 * the count being last − first + 1.
	 */
	public final Map<String, long[]> groups = new HashMap<String, long[]>();        // name -> {first, last}
	/**
	 * Keys are message ids without angle brackets; ARTICLE strips them before the lookup.
	 */
	public final Map<String, String> articles = new HashMap<String, String>();      // message id -> text
	/**
	 * XOVER returns every line here whatever range is asked for; an empty list answers 423.
	 */
	public final List<String> overview = new ArrayList<String>();
	/**
	 * A value of 400 or more makes the session close right after the greeting.
	 */
	public volatile int greeting = 200;
	/**
	 * While user or password is null, every AUTHINFO of that kind is rejected, since no string
	 * equals null.
	 */
	public volatile String user = null;
	public volatile String password = null;
	/**
	 * Only the acceptor thread increments it; volatile lets the test thread see the count.
	 */
	public volatile int connections = 0;
	private final ServerSocket server;

	public NntpPeer() throws IOException {
		// Port 0 lets the system pick a free port; backlog 10, bound to loopback only.
		server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		final Thread acceptor = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					final Socket socket = server.accept();
					connections++;
					final Thread session = new Thread(() -> serve(socket));
					session.setDaemon(true);
					session.start();
				} catch (IOException ex) {
					// accept fails once close has shut the server socket, which ends the acceptor.
					return;
				}
			}
		});
		// Daemon threads, so a peer that is never closed does not keep the JVM running.
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** @return settings reaching this peer with the given login */
	public ConnectionSettings settings(final String login, final String secret) {
		return new Fixed(getPort(), login, secret);
	}

	/** Settings reaching a port on localhost. */
	public static class Fixed implements ConnectionSettings {
		private final int port;
		private final String login;
		private final String secret;

		public Fixed(final int port) {
			this(port, null, null);
		}

		public Fixed(final int port, final String login, final String secret) {
			this.port = port;
			this.login = login;
			this.secret = secret;
		}

		public String getServerHost() { return InetAddress.getLoopbackAddress().getHostAddress(); }
		public int getPort() { return port; }
		public String getUsername() { return login; }
		public String getPassword() { return secret; }
		public boolean isSecure() { return false; }
	}

	/** Waits up to 10 s until a command starting with the prefix has arrived. */
	public boolean awaitCommand(final String prefix) throws InterruptedException {
		// 200 polls of 50 ms give the 10 s limit; returns false if the command never came.
		for (int i = 0; i < 200; i++) {
			if (count(prefix) > 0) return true;
			Thread.sleep(50);
		}
		return false;
	}

	public int count(final String prefix) {
		synchronized (commands) {
			int result = 0;
			for (String command : commands) if (command.startsWith(prefix)) result++;
			return result;
		}
	}

	private void serve(final Socket socket) {
		try (Socket s = socket) {
			// A client silent for 20 s makes readLine throw, which ends the session through the
			// catch.
			s.setSoTimeout(20000);
			// ISO-8859-1 maps each byte to one char and back, so article bytes pass through
			// unchanged.
			final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			final Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
			reply(out, greeting + " peer");
			if (greeting >= 400) return;
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				commands.add(line);
				final String[] words = line.split(" ", 2);
				// Only the verb is upper-cased; the AUTHINFO branches match the raw line, so they
				// need it written in capitals.
				final String verb = words[0].toUpperCase();
				final String arg = words.length > 1 ? words[1] : "";
				if (verb.equals("QUIT")) {
					reply(out, "205 bye");
					return;
				} else if (line.startsWith("AUTHINFO USER")) {
					// arg is "USER name", so substring(5) drops "USER " and leaves the name; the
					// PASS branch does the same.
					reply(out, arg.substring(5).equals(user) ? "381 password" : "481 rejected");
				} else if (line.startsWith("AUTHINFO PASS")) {
					reply(out, arg.substring(5).equals(password) ? "281 welcome" : "481 rejected");
				} else if (verb.equals("GROUP")) {
					final long[] range = groups.get(arg);
					reply(out, range == null ? "411 no such group"
							: "211 " + (range[1] - range[0] + 1) + " " + range[0] + " " + range[1] + " " + arg);
				} else if (verb.equals("ARTICLE")) {
					final String text = articles.get(arg.replaceAll("^<|>$", ""));
					if (text == null) reply(out, "430 no such article");
					else multiline(out, "220 0 " + arg, text.split("\n"));
				} else if (verb.equals("XOVER")) {
					if (overview.isEmpty()) reply(out, "423 no articles in that range");
					else multiline(out, "224 overview", overview.toArray(new String[0]));
				} else {
					reply(out, "500 unknown");
				}
			}
		} catch (IOException ex) {
			// the client went away
		}
	}

	private static void multiline(final Writer out, final String status, final String[] lines) throws IOException {
		out.write(status + "\r\n");
		// Dot-stuffing: a line starting with "." goes out with an extra dot, so ".dot" is sent as
		// "..dot" and is not read as the lone "." terminator.
		for (String line : lines) out.write((line.startsWith(".") ? "." : "") + line + "\r\n");
		reply(out, ".");
	}

	private static void reply(final Writer out, final String line) throws IOException {
		out.write(line + "\r\n");
		out.flush();
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
