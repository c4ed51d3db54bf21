/*
 * Read-only accessors for an article's name, author, group, date, message id and size, with the
 * size given as text.
 */
package nntp.article;

import java.util.Date;

public interface Article {

	public abstract String getName();

	public abstract String getAuthor();

	public abstract String getGroup();

	public abstract Date getDate();

	public abstract String getMessageId();

	public abstract String getSize();

}
