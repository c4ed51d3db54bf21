/*
 * Three getters exposing a selected page number, an active group and a search string.
 */
package com.galrelio.newsgroupdb.dao;

public interface NewsGroupQueryModel {

    public int getSelectedPage();

    public String getActiveGroup();

    public String getSearchString();

}
