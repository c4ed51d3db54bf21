package com.galrelio.newsgroupdb;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts images to compressed byte arrays and back.
 *
 */
public class ImageReaderWriter
{
	// Static finals
	private static final int		BUFFER_SIZE		= 1024;
	private static final Logger		logger			= LoggerFactory.getLogger(ImageReaderWriter.class);

	// Constructor, do not use this class
	private ImageReaderWriter()
	{
		super();
	}

	// Public methods
	/**
	 * Converts a {@link RenderedImage} to a compressed byte[] that can be saved into the database.
	 * 
	 * @param image
	 *            The image to save.
	 * @return byte[] of the image.
	 * @throws IOException
	 */
	public static byte[] saveImagetoByteImage(RenderedImage image) throws IOException
	{
		if (image == null)
		{
			return null;
		}
		else
		{
			byte[] output = null;

			// Write buffered image to bytearray
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ImageIO.write(image, unnamed.a.a(""), byteArrayOutputStream);
			output = byteArrayOutputStream.toByteArray();
			IOUtils.closeQuietly(byteArrayOutputStream);

			// Compress
			Deflater compressor = new Deflater(Deflater.BEST_COMPRESSION);
			compressor.setInput(output);
			compressor.finish();

			byteArrayOutputStream = new ByteArrayOutputStream(output.length);
			byte[] buf = new byte[BUFFER_SIZE];
			while (!compressor.finished())
			{
				int count = compressor.deflate(buf);
				byteArrayOutputStream.write(buf, 0, count);
			}
			IOUtils.closeQuietly(byteArrayOutputStream);

			return byteArrayOutputStream.toByteArray();
		}
	}

	public static Image convertImageByteToImage(byte[] image) throws IOException
	{
		if (image == null)
		{
			return null;
		}
		else
		{
			byte[] output;

			// Decompress
			Inflater decompresser = new Inflater();
			decompresser.setInput(image);

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(image.length);
			byte[] buffer = new byte[BUFFER_SIZE];
			while (!decompresser.finished())
			{
				try
				{
					int count = decompresser.inflate(buffer);
					if (count == 0 && decompresser.needsInput())
					{
						break;
					}
					byteArrayOutputStream.write(buffer, 0, count);
				}
				catch (DataFormatException e)
				{
					logger.error(unnamed.a.a(""), e);
					break;
				}
			}
			IOUtils.closeQuietly(byteArrayOutputStream);

			// Get the output
			output = byteArrayOutputStream.toByteArray();

			// Import to image
			ByteArrayInputStream bais = new ByteArrayInputStream(output);
			Image readingImage = ImageIO.read(bais);

			IOUtils.closeQuietly(bais);

			return readingImage;
		}
	}
}
