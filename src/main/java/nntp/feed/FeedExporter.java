/*
 * Writes one feed item to a target file, reporting failure as IOException or NzbException.
 */
package nntp.feed;

import java.io.File;
import java.io.IOException;

import nntp.download.NzbException;

/**
 * Export a {@linkplain FeedItem}
 */
public interface FeedExporter
{
    public void export(FeedItem entry, File target) throws IOException, NzbException;
}
