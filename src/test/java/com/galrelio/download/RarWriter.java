/*
 * Builds RAR archives byte by byte in memory and writes them to disk for the extraction tests.
 * Each volume is the MARKER bytes, a main header, then a file header followed by the raw entry
 * bytes per entry, and finally the END bytes. Every header is assembled by Block, which puts a
 * checksum, the type, the flags and the total header size in front of the body.
 */
package com.galrelio.download;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import org.apache.commons.io.FileUtils;

/**
 * Writes stored (uncompressed) RAR 2.9 archives for the tests, as one volume or split over old-style volumes
 * (name.rar, name.r00, ...).
 */
public final class RarWriter {

	private static final byte[] MARKER = { 0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00 };
	private static final byte[] END = { (byte) 0xc4, 0x3d, 0x7b, 0x00, 0x40, 0x07, 0x00 };

	private RarWriter() {
	}

	/** One volume holding the given name/content pairs. */
	public static File write(final File file, final Object... entries) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(MARKER);
		out.write(mainHeader(false));
		for (int i = 0; i < entries.length; i += 2) {
			// entries alternate a String name and its byte[] content; an odd count or a wrong type
			// throws.
			final byte[] data = (byte[]) entries[i + 1];
			// For an unsplit entry both size fields are the content length and the checksum covers
			// the whole content.
			out.write(fileHeader((String) entries[i], data, data.length, crc(data), 0));
			out.write(data);
		}
		out.write(END);
		FileUtils.writeByteArrayToFile(file, out.toByteArray());
		return file;
	}

	/** One file split over two volumes: first.rar and first.r00 beside it. */
	public static File writeSplit(final File first, final String name, final byte[] data) throws IOException {
		// Example: 5000 bytes give half 2500, so show.rar holds bytes 0 to 2499 and show.r00 bytes
		// 2500 to 4999; an odd length puts the extra byte in the second part.
		final int half = data.length / 2;
		final byte[][] parts = { java.util.Arrays.copyOfRange(data, 0, half), java.util.Arrays.copyOfRange(data, half, data.length) };
		// A final .rar in the name becomes .r00, e.g. show.rar gives show.r00 in the same folder.
		final File[] volumes = { first, new File(first.getParentFile(), first.getName().replaceAll("\\.rar$", ".r00")) };
		for (int v = 0; v < 2; v++) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(MARKER);
			out.write(mainHeader(true));
			final int splitFlags = v == 0 ? 0x02 : 0x01;     // split after / split before
			// The first volume carries the CRC of its own half, the second the CRC of the whole
			// file.
			final long fileCrc = v == 0 ? crc(parts[0]) : crc(data);
			// The first size field is this volume's part, the second the whole file's length.
			out.write(fileHeader(name, parts[v], data.length, fileCrc, splitFlags));
			out.write(parts[v]);
			out.write(END);
			FileUtils.writeByteArrayToFile(volumes[v], out.toByteArray());
		}
		return first;
	}

	private static byte[] mainHeader(final boolean volume) {
		final Block block = new Block(0x73, volume ? 0x0001 : 0);
		// The body is two then four zero bytes.
		block.le(0, 2).le(0, 4);
		return block.bytes();
	}

	private static byte[] fileHeader(final String name, final byte[] data, final long size, final long fileCrc, final int flags) {
		// ISO-8859-1 gives one byte per character; characters outside it become '?'.
		final byte[] nameBytes = name.getBytes(StandardCharsets.ISO_8859_1);
		final Block block = new Block(0x74, 0x8000 | flags);
		// The fixed fields add up to 25 body bytes before the name, so notes.txt (9 bytes) gives a
		// 34-byte body and a header size of 41.
		block.le(data.length, 4).le(size, 4).le(0, 1).le(fileCrc, 4).le(0x00210000L, 4).le(20, 1).le(0x30, 1)
				.le(nameBytes.length, 2).le(0x20, 4);
		block.body.write(nameBytes, 0, nameBytes.length);
		return block.bytes();
	}

	private static long crc(final byte[] data) {
		final CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}

	/** A header block: CRC, type, flags, size, then the body. */
	private static final class Block {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		private final int type;
		private final int flags;

		Block(final int type, final int flags) {
			this.type = type;
			this.flags = flags;
		}

		Block le(final long value, final int length) {
			// Little-endian: the low byte first, e.g. 0x1234 over 2 bytes writes 0x34 then 0x12;
			// bytes beyond length are dropped.
			for (int i = 0; i < length; i++) body.write((int) (value >>> (8 * i)) & 0xff);
			return this;
		}

		byte[] bytes() {
			// 7 counts the 2 checksum bytes plus 1 type, 2 flag and 2 size bytes, so the size
			// field covers the whole header; the 6-byte main header body gives 13.
			final Block head = new Block(0, 0).le(type, 1).le(flags, 2).le(7 + body.size(), 2);
			final byte[] rest = body.toByteArray();
			head.body.write(rest, 0, rest.length);
			final byte[] crcInput = head.body.toByteArray();
			final CRC32 crc = new CRC32();
			crc.update(crcInput);
			// The checksum is the low 16 bits of the CRC32 of everything after it, yet written
			// first.
			final Block result = new Block(0, 0).le(crc.getValue() & 0xffff, 2);
			result.body.write(crcInput, 0, crcInput.length);
			return result.body.toByteArray();
		}
	}
}
