/*
 * Builds and runs a select query against the SimpleDB domain named after one newsgroup and turns
 * the returned items into NZBItem objects. Callers configure a search through chained setters for
 * search words, result limit, lower date bound and paging token, then call getItemsForGroup. That
 * method assembles the query text with buildQuery, sends it with the current token, stores the
 * returned next token back into the object and maps each attribute onto an item through
 * applyAttribute. Because the token stays in the object, calling getItemsForGroup again on the
 * same instance asks for the following page.
 */
package com.galrelio.newsgroupdb.dao;

import com.galrelio.newsgroupdb.NZBItem;
import com.galrelio.simpledbcache.SimpleDBStore;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.QueryWithAttributesResult;
import com.xerox.amazonws.sdb.SDBException;
import com.xerox.amazonws.sdb.SimpleDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class NZBSearch {

    // //////////////////////////////////////////////////////////////////////////////////////////
    // 
    // MEMBER VARS
    //
    // //////////////////////////////////////////////////////////////////////////////////////////

    private Date greaterThanDate = null;
    /**
     * Used both as the SimpleDB domain name and as the initial news group of every item built.
     */
    private final String newsGroup;
    private final SimpleDB simpleDb;
    /**
     * Default limit; only values above zero add a limit part to the query.
     */
    private int numberOfResults = 250;
    private List<String> searchWords = new ArrayList<String>();
    /**
     * Null until set or until a query returns one; passed to selectItems and then replaced by the
     * next token of each result.
     */
    private String token;
    private static final Logger logger = LoggerFactory.getLogger(NZBSearch.class);
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    // 
    // INIT
    //
    // //////////////////////////////////////////////////////////////////////////////////////////
    
    public NZBSearch(final String newsGroup) {
        this.newsGroup = newsGroup;
        this.simpleDb = SimpleDBStore.simpleDb();
    }
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    // 
    // RIT-API
    //
    // //////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @param words
     * @return this
     */
    public NZBSearch addSearchWords(final String words) {
    	// The input is lower-cased and split on whitespace, so "Foo  Bar" adds "foo" and "bar"; an
    	// empty or all-blank string adds nothing.
    	searchWords.addAll(Arrays.asList(StringUtils.split(words.toLowerCase())));
        return this;
    }
    
    public NZBSearch addSearchWord(final String s) {
    	// Unlike addSearchWords, the word is added exactly as given, without lower-casing or
    	// splitting.
    	searchWords.add(s);
        return this;
    }
    
    /**
     * @param numberOfResults
     * @return this
     */
    public NZBSearch setNumberOfResults(final int numberOfResults) {
        this.numberOfResults = numberOfResults;
        return this;
    }
    
    /**
     * @param token
     * @return this
     */
    public NZBSearch setToken(final String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }
    
    /**
     * @return the items found in the news group's domain and the next token
     */
    public NZBQueryResult getItemsForGroup() throws SDBException {
        // Validate.notEmpty throws IllegalArgumentException when the group is null or empty,
        // before any query is built.
        Validate.notEmpty(newsGroup, StringResources.getString(""));
        final List<NZBItem> items = new ArrayList<NZBItem>();
        final String query = buildQuery();
        logger.info(StringResources.getString("") + query);
        // The current token, null on a first call, selects which page SimpleDB returns.
        final QueryWithAttributesResult queryResult = simpleDb.getDomain(newsGroup).selectItems(query, token);
        // The field is overwritten before the items are read, so it already holds the next token
        // even if applying an attribute below throws.
        token = queryResult.getNextToken();
        final Map<String, List<ItemAttribute>> queryItems = queryResult.getItems();
        // Item names, the map keys, are only logged; each item's data comes solely from its
        // attributes, and items follow the map's iteration order.
        for (final String key : queryItems.keySet()) {
            final NZBItem item = new NZBItem();
            // Set first so that a news group attribute on the item, applied below, replaces it.
            item.setNewsGroup(newsGroup);
            final List<ItemAttribute> attributes = queryItems.get(key);
            logger.info(StringResources.getString("") + key);
            for (final ItemAttribute attribute : attributes) {
                applyAttribute(attribute.getName(), attribute.getValue(), item);       
            }
            items.add(item);
        }
        return new NZBQueryResult(items, token);
    }
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    // 
    // HELPER METHODS
    //
    // //////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @param attributeName
     * @param attributeValue
     * @param item
     */
    private void applyAttribute(final String attributeName, final String attributeValue, final NZBItem item) {
        // Each attribute name is matched against resource strings in turn and the first match
        // wins; names matching none are ignored.
        if (attributeName.equals(StringResources.getString(""))) {
            item.setArticle(attributeValue);
        }else if (attributeName.equals(StringResources.getString(""))) {
            item.setNewsGroup(attributeValue);
        }else if (attributeName.equals(StringResources.getString(""))) {
            // The value must pass NumberUtils.isNumber, otherwise IllegalArgumentException is
            // thrown; it is then read as epoch milliseconds, so "1000" gives one second after the
            // epoch.
            Validate.isTrue(NumberUtils.isNumber(attributeValue), StringResources.getString(""));
            final Date postDate = new Date(Long.parseLong(attributeValue));
            item.setPostDate(postDate);
        }else if (attributeName.equals(StringResources.getString(""))) {
            item.setTitle(attributeValue);
        }
    }

    /**
     * @return select query string
     */
    private String buildQuery() {
        final StringBuilder query = new StringBuilder();
        query.append(StringResources.getString("")).append(StringResources.getString("")).append(newsGroup).append(StringResources.getString(""));
        // With no date set a fixed resource string is appended; otherwise the date is written as
        // its epoch milliseconds in decimal.
        if (greaterThanDate == null) {
            query.append(StringResources.getString(""));
        }else {
            query.append(StringResources.getString("")).append(Long.toString(greaterThanDate.getTime())).append(StringResources.getString(""));
        }
        // Each word goes through a replace step and is then wrapped in its own pair of resource
        // strings, so three words add three wrapped segments in insertion order.
        for (final String searchWord : searchWords) {
            query.append(StringResources.getString(""));
            query.append(StringUtils.replace(searchWord, StringResources.getString(""), StringResources.getString("") + StringResources.getString("")));
            query.append(StringResources.getString(""));
        }
        query.append(StringResources.getString(""));
        // A limit of 0 or less leaves the limit part out of the query.
        if (numberOfResults > 0) {
            query.append(StringResources.getString("")).append(Integer.toString(numberOfResults)).append(StringResources.getString(""));
        }
        return query.toString();
    }

	/**
	 * @param greaterThanDate the greaterThanDate to set
	 */
	public NZBSearch setGreaterThanDate(Date greaterThanDate) {
		this.greaterThanDate = greaterThanDate;
		return this;
	}

}
