/*
 * Gives ArticleFetcher its connection and group list, returns a group's last article number, and
 * receives fetched headers, the current group and per-chunk progress.
 */
package com.galrelio.fetch;

import com.galrelio.nntp.article.ServerSettings;
import com.galrelio.newsgroupdb.Header;

import java.util.List;

public interface GroupSession {

    void storeHeaders(List<Header> headers, String group);

    ServerSettings getConnection();

    List<String> getGroups();

    Long findLastArticle(String group) throws FetchException;

    void setCurrentGroup(String group);

    void reportProgress(String group, long chunk, long chunkCount, int headerCount);
}
