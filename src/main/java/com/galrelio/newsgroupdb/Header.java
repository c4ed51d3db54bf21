package com.galrelio.newsgroupdb;

import java.util.Date;

/**
 * The overview header of one newsgroup article.
 */
public interface Header
{
	String getSubject();

	String getXRef();

	String getArticleID();

	String getMessageID();

	Date getDate();
}
