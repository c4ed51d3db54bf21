package com.galrelio.download;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * yEnc-encodes test content (yEnc 1.3 multipart) for the articles the NNTP peer serves.
 */
public final class Yenc {

	public static final int SEGMENT_BYTES = 300;

	private Yenc() {
	}

	/** @return the content of a file: two segments of bytes that include every character yEnc escapes */
	public static byte[] content(final String name) {
		final byte[] result = new byte[2 * SEGMENT_BYTES];
		for (int i = 0; i < result.length; i++) result[i] = (byte) (name.hashCode() + i * 7);
		return result;
	}

	/** @return the yEnc text of one segment (1 or 2) of a file */
	public static String encodePart(final String name, final int part) {
		final int begin = (part - 1) * SEGMENT_BYTES;
		final byte[] data = content(name);
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = begin, column = 0; i < begin + SEGMENT_BYTES; i++) {
			final int b = (data[i] + 42) & 0xff;
			if (b == 0 || b == '\n' || b == '\r' || b == '=') {
				body.write('=');
				body.write((b + 64) & 0xff);
				column += 2;
			} else {
				body.write(b);
				column++;
			}
			if (column >= 128) {
				body.write('\n');
				column = 0;
			}
		}
		return "=ybegin part=" + part + " total=2 line=128 size=" + data.length + " name=" + name + "\n"
				+ "=ypart begin=" + (begin + 1) + " end=" + (begin + SEGMENT_BYTES) + "\n"
				+ new String(body.toByteArray(), StandardCharsets.ISO_8859_1) + "\n"
				+ "=yend size=" + SEGMENT_BYTES + " part=" + part;
	}
}
