/*
 * Tests how a Series builds its search strings and turns stored image bytes into banner and fan
 * art images.
 */
package com.galrelio.newsgroupdb;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class SeriesTest {

	@Test
	public void searchesByTheNameWordsUntilAliasesAreSet() {
		Series series = new Series();
		series.setName("The Long Show");

		// With no aliases the name is split into its words.
		assertEquals(Arrays.asList("The", "Long", "Show"), series.toSearchStrings());

		series.getStringsInName().add("longshow");
		// Once an alias is present only the aliases are searched, not the name words.
		assertEquals(Arrays.asList("longshow"), series.toSearchStrings());
	}

	/** The banner and fan art are read from the bytes stored now; empty bytes read as no image. */
	@Test(timeout = 10000)
	public void imagesFollowTheirStoredBytes() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		// The stored bytes are a deflated PNG, so the series has to inflate them before decoding.
		DeflaterOutputStream deflater = new DeflaterOutputStream(stored);
		deflater.write(png.toByteArray());
		// close finishes the deflate stream; without it the stored bytes would be incomplete.
		deflater.close();

		Series series = new Series();
		series.setImageBytes(stored.toByteArray());
		series.setFanArtBytes(stored.toByteArray());
		assertNotNull(series.getBannerImage());
		assertNotNull(series.getFanArtImage());

		// A null image makes each getter return null although bytes were stored above.
		series.setBannerImage(null);
		series.setFanArtImage(null);
		assertNull(series.getBannerImage());
		assertNull(series.getFanArtImage());

		series.setImageBytes(new byte[0]);
		assertNull(series.getBannerImage());
	}
}
