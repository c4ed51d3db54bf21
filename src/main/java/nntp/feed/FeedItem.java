/*
 * A feed entry that exposes its date, title, description and a URI for its content.
 */
package nntp.feed;

import java.net.URI;
import java.util.Date;

/**
 * FeedItem
 */
public interface FeedItem
{

    public Date getDate();

    public String getTitle();

    public String getDescription();

    public URI getUri();

}
