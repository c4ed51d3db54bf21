/*
 * Holds the item name and the attribute list to write under it; SimpleDBStore builds it by
 * reflection in toItemData and reads both parts back when writing items one at a time or in
 * batches.
 */
package com.galrelio.simpledbcache;

import com.xerox.amazonws.sdb.ItemAttribute;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringResources;

class ItemData {

    private final String key;
    private final List<ItemAttribute> attributes;

    public List<ItemAttribute> attributes() {
        return attributes;
    }

    /**
     * Throws IllegalArgumentException for a null or empty key or an empty list, and
     * NullPointerException for a null list. The list is kept as passed, not copied, so the caller
     * and attributes() share it.
     */
    public ItemData(String key, List<ItemAttribute> attributes) {
        Validate.notEmpty(key, StringResources.get(""));
        Validate.isTrue(attributes.size() > 0, StringResources.get(""));
        this.key = key;
        this.attributes = attributes;
    }

    public String key() {
        return key;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append(StringResources.get(""), key())
                .append(StringResources.get(""), attributes.toArray(new ItemAttribute[0])).toString();
    }
}
