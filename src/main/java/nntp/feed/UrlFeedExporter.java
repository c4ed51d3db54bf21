/*
 * Exports a feed item by downloading the resource at its URI into the target file with Commons IO.
 */
package nntp.feed;

import java.io.File;
import java.io.IOException;

import nntp.download.NzbException;

import org.apache.commons.io.FileUtils;

class UrlFeedExporter implements FeedExporter
{
    @Override
    public void export(FeedItem entry, File target) throws IOException, NzbException
    {
        FileUtils.copyURLToFile(entry.getUri().toURL(), target);
    }
}
