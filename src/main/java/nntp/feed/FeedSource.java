/*
 * A titled, identified and indexed list of feed items that can be loaded or refreshed and tells
 * change listeners when it changes. FeedsPresenter checks size() to decide whether a feed still
 * needs loading, and waits for a change event before refreshing the view.
 */
package nntp.feed;

import com.sun.cnpi.rss.parser.RssParserException;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.event.ChangeListener;

/**
 * A source of RSS feed items
 */
public interface FeedSource
{
    public int indexOf(FeedItem item);

    public void refresh() throws  RssParserException, IOException, URISyntaxException;

    public FeedItem getItem(int rowIndex);

    public Long getId();

    public void load();

    public void addChangeListener(ChangeListener listener);

    public void removeChangeListener(ChangeListener listener);

    public String getTitle();

    public int size();

}
