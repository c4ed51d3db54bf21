package nntp.feed;

import com.galrelio.newsgroupdb.RssFeed;

import javax.swing.table.TableModel;

/**
 * 
 * Feed table model interface
 * 
 */
public interface FeedTableModel extends TableModel
{
    /**
     * Add a feed
     */
    void addFeed(RssFeed feed);

    /**
     * @param rowIndex
     *            table row
     * @return the feed referenced by row index
     */
    RssFeed getFeed(int rowIndex);

    /**
     * Update feed
     */
    void updateFeed(RssFeed feed);

    /**
     * Remove a feed
     */
    void removeFeed(RssFeed feed);

}
