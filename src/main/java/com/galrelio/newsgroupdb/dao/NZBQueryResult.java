/*
 * Holds one page of search results as NZBItem objects, together with the token that continues the
 * search where this page ended; NZBSearch.getItemsForGroup builds one from each query it runs.
 * Both fields are set once in the constructor. toString, hashCode and equals are built with
 * commons-lang builders from the superclass result plus the token and the item list.
 */
package com.galrelio.newsgroupdb.dao;

import com.galrelio.newsgroupdb.NZBItem;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringResources;

public class NZBQueryResult {

    private final List<NZBItem> nzbItems;
    private final String nextToken;

    /**
     * The list reference is kept as given, not copied, so later changes to the caller's list are
     * visible through getNzbItems.
     */
    public NZBQueryResult(final List<NZBItem> nzbItems, final String nextToken) {
        this.nzbItems = nzbItems;
        this.nextToken = nextToken;
    }
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    // 
    // GETTERS
    //
    // //////////////////////////////////////////////////////////////////////////////////////////

    public List<NZBItem> getNzbItems() { return nzbItems; }
    public String getNextToken() { return nextToken; }

    //*****************************************************************************************
    //
    // @see java.lang.Object#toString()
    //
    //*****************************************************************************************

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .appendSuper(super.toString())
            .append(StringResources.getString(""), nextToken) 
            .append(StringResources.getString(""), nzbItems)
        .toString();
    }
    
    //*****************************************************************************************
    //
    // @see java.lang.Object#hashCode()
    //
    //*****************************************************************************************
    
    @Override
    public int hashCode() {
        // Both seeds are odd numbers, which HashCodeBuilder requires; the token and then the list
        // are mixed into the superclass hash in that order.
        return new HashCodeBuilder(69,11)
            .appendSuper(super.hashCode())
            .append(nextToken) 
            .append(nzbItems)
        .toHashCode();
    }

    //*****************************************************************************************
    //
    // @see java.lang.Object#equals(java.lang.Object)
    //
    //*****************************************************************************************
    
    @Override
    public boolean equals(Object obj) {
        boolean result;
        // instanceof is false for null as well, so equals(null) returns false without reaching the
        // cast.
        if (!( obj instanceof NZBQueryResult )) {
            result = false;
        }else {
            final NZBQueryResult that = (NZBQueryResult)obj;
            // The superclass comparison is appended first, then the token and the list, each
            // compared with its own equals method.
            result = new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(nextToken, that.nextToken) 
                .append(nzbItems, that.nzbItems)
            .isEquals();
        }
        return result;
    }
    
}
