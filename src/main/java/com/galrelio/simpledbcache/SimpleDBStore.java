/*
 * Static gateway to Amazon SimpleDB. Every method goes through one client that is created when the
 * class loads. Newsgroup headers and objects annotated with SimpleDBDomain are turned into
 * attribute lists and written either one item at a time or in batches of BATCH_SIZE. Object
 * conversion uses reflection in toItemData, which wraps the result in ItemData. Other methods log
 * timestamps, session records and single counter values, run select queries for recent counts,
 * item ids and last-modified times, and page through old items to delete them.
 */
package com.galrelio.simpledbcache;

import com.galrelio.events.FileFilters;
import com.galrelio.support.functional.Filter;
import com.galrelio.support.functional.Lists;
import com.galrelio.support.functional.Mapper;
import com.galrelio.newsgroupdb.Header;
import com.galrelio.newsgroupdb.NZBItem;
import com.galrelio.newsgroupdb.SimpleDBDomain;
import com.galrelio.newsgroupdb.dao.NZBQueryResult;
import com.galrelio.newsgroupdb.dao.NZBSearch;
import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.Item;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.QueryWithAttributesResult;
import com.xerox.amazonws.sdb.SDBException;
import com.xerox.amazonws.sdb.SimpleDB;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class SimpleDBStore {

    public static final String ATTRIBUTE_KEY = StringResources.get("");
    public static final String ATTRIBUTE_GROUP = StringResources.get("");
    public static final String ATTRIBUTE_ID = StringResources.get("");
    public static final String ATTRIBUTE_COUNTRY = StringResources.get("");
    private static final String ATTRIBUTE_TIME = StringResources.get("");
    private static final String ATTRIBUTE_VALUE = StringResources.get("");
    private static final String ATTRIBUTE_DATE = StringResources.get("");
    public static final String DOMAIN = StringResources.get("");
    public static final String ATTRIBUTE_NAME = StringResources.get("");
    public static final String ATTRIBUTE_SEPARATOR = StringResources.get("");
    public static final String ATTRIBUTE_HOST = StringResources.get("");
    public static final String ATTRIBUTE_USER = StringResources.get("");
    private static final String ATTRIBUTE_ITEM = StringResources.get("");
    private static final String ATTRIBUTE_RESULT = StringResources.get("");
    /**
     * putAll and putHeaders send a batch as soon as the pending map reaches this size, then send
     * whatever is left at the end; for example, 45 items go out as batches of 20, 20 and 5.
     */
    private final static int BATCH_SIZE = 20;
    private static SimpleDB db;

    static {
        // Built once during class initialisation; all callers share this client and its settings.
        db = new SimpleDB(StringResources.get(""), StringResources.get(""), true);
    }

    private static final Logger logger = LoggerFactory.getLogger(SimpleDBStore.class);

    /**
     * Only static members are used, so the class cannot be instantiated.
     */
    private SimpleDBStore() {
    }

    /**
     * Builds six attributes, each replacing any existing value. The subject is stored twice, once
     * lower-cased and once unchanged, and the date is stored as epoch milliseconds in decimal. A
     * null subject or date throws NullPointerException.
     */
    private static List<ItemAttribute> attributesFor(Header header) throws SDBException {
        List<ItemAttribute> attributes = new ArrayList<ItemAttribute>();
        attributes.add(new ItemAttribute(StringResources.get(""), header.getArticleID(), true));
        attributes.add(new ItemAttribute(StringResources.get(""), header.getSubject().toLowerCase(), true));
        attributes.add(new ItemAttribute(StringResources.get(""), header.getMessageID(), true));
        attributes.add(new ItemAttribute(StringResources.get(""), Long.toString(header.getDate().getTime()), true));
        attributes.add(new ItemAttribute(StringResources.get(""), header.getSubject(), true));
        attributes.add(new ItemAttribute(StringResources.get(""), header.getXRef(), true));
        return attributes;
    }

    public static void deleteDomain(String domain) throws SDBException {
        db.deleteDomain(domain);
    }

    /**
     * @return the first DB domain, or null
     * @throws com.xerox.amazonws.sdb.SDBException
     */
    public static String firstDomain() throws SDBException {
        // Uses the filtered list from listDomains and keeps the order in which the service
        // returned it.
        List<String> domains = listDomains();
        if (domains.size() == 0) {
            return null;
        }
        return domains.get(0);
    }

    /**
     * A null or empty group throws IllegalArgumentException, which is not caught here; service
     * errors and unparsable numbers both make the method return 0.
     */
    public static int recentCount(String group) throws SDBException {
        try {
            Validate.notEmpty(group, StringResources.get(""));
            // MILLIS_PER_DAY is a long, so 30 days is 2,592,000,000 ms with no int overflow; a
            // current time of 5,000,000,000 gives a cutoff of 2,408,000,000.
            long starttime = System.currentTimeMillis() - DateUtils.MILLIS_PER_DAY * 30;
            String query = String.format(StringResources.get(""), group, Long.valueOf(starttime));
            QueryWithAttributesResult queryWithAttributesResult = db.getDomain(StringResources.get("")).selectItems(query, null);
            Map<String, List<ItemAttribute>> items = queryWithAttributesResult.getItems();
            int count = 0;
            for (String key : items.keySet()) {
                List<ItemAttribute> attrs = items.get(key);
                for (ItemAttribute attr : attrs) {
                    if (attr.getName().equals(StringResources.get(""))) {
                        // The value is overwritten for each returned item that has the attribute,
                        // so the result comes from the last such item in the map's iteration
                        // order.
                        count = Integer.parseInt(attr.getValue());
                        break;
                    }
                }
            }
            return count;
        } catch (SDBException ex) {
            logger.error(StringResources.get(""));
            return 0;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static void putHeader(Header header, String domain) throws SDBException {
        db.getDomain(domain).getItem(header.getArticleID()).putAttributes(attributesFor(header));
    }

    /**
     * The cutoff is age days before now; age 0 deletes everything the query matches up to the
     * present, and a negative age moves the cutoff into the future.
     */
    public static void deleteOlderThan(String domain, int age) {
        Date fromDate = DateUtils.addDays(new Date(), -age);
        String query = String.format(StringResources.get(""), domain, fromDate.getTime());
        logger.info(query);
        String nextToken = null;
        try {
            do {
                QueryWithAttributesResult queryWithAttributeResult = db.getDomain(domain).selectItems(query, nextToken);
                // The loop keeps fetching with the returned token until the service gives none, so
                // every page of the result is processed.
                nextToken = queryWithAttributeResult.getNextToken();
                Map<String, List<ItemAttribute>> items = queryWithAttributeResult.getItems();
                for (String id : items.keySet()) {
                    List<ItemAttribute> attrs = items.get(id);
                    for (ItemAttribute attr : attrs) {
                        if (attr.getName().equals(StringResources.get(""))) {
                            // This only logs the article date; a value that is not a number throws
                            // NumberFormatException, which is not caught and ends the whole
                            // deletion.
                            Date articleDate = new Date(Long.parseLong(attr.getValue()));
                            logger.debug(StringResources.get("") + articleDate);
                        }
                    }
                    logger.debug(StringResources.get("") + id);
                    // Items are deleted one request at a time. If an SDBException stops the loop,
                    // items already deleted stay deleted.
                    db.getDomain(domain).deleteItem(id);
                }
            } while (nextToken != null);

        } catch (SDBException ex) {
            logger.error(StringResources.get(""), ex);
        }
    }

    /**
     * Sets up an NZBSearch with the group, search words, paging token and lower date bound, then
     * runs it.
     */
    public static NZBQueryResult search(String newsGroup, String query, String nextToken, Date startingFromDate)
            throws SDBException {
        return new NZBSearch(newsGroup).addSearchWords(query).setToken(nextToken).setGreaterThanDate(startingFromDate)
                .getItemsForGroup();
    }

    /**
     * The current time goes into the item name, so each call writes a new item instead of updating
     * one. Both epoch milliseconds and the ISO yyyy-MM-dd'T'HH:mm:ss form of the same instant are
     * stored.
     */
    public static void recordTimestamp(String operation, String group) throws SDBException {
        long now = System.currentTimeMillis();
        List<ItemAttribute> values = new ArrayList<ItemAttribute>();
        values.add(new ItemAttribute(StringResources.get(""), operation, true));
        values.add(new ItemAttribute(StringResources.get(""), group, true));
        values.add(new ItemAttribute(StringResources.get(""), Long.toString(now), true));
        values.add(new ItemAttribute(StringResources.get(""), DateFormatUtils.ISO_DATETIME_FORMAT.format(now), true));
        db.getDomain(StringResources.get("")).getItem(operation + StringResources.get("") + now).putAttributes(values);
    }

    /**
     * Keeps only the domains whose names start with the resource prefix, then maps each to its
     * name, keeping the order returned by the service.
     */
    public static List<String> listDomains() throws SDBException {
        return Lists.map(Lists.filter(db.listDomains().getDomainList(), new Filter<Domain>() {
            @Override
            public boolean test(Domain domain) {
                return domain.getName().startsWith(StringResources.get(""));
            }
        }), new Mapper<Domain, String>() {
            @Override
            public String apply(Domain domain) {
                return domain.getName();
            }
        });
    }

    public static void createDomain(String domain) throws SDBException {
        db.createDomain(domain);
    }

    /**
     * The item is named after the group. Returns null if there is no item or no matching
     * attribute; a value that is not a number throws NumberFormatException.
     */
    public static Date lastModified(String group) throws SDBException {
        Item item = db.getDomain(StringResources.get("")).getItem(group);
        if (item == null) {
            return null;
        }
        ItemAttribute attr = findAttribute(item);
        if (attr == null) {
            return null;
        }
        long time = Long.parseLong(attr.getValue());
        return new Date(time);
    }

    /**
     * Null elements throw IllegalArgumentException before any write. Every item in the call goes
     * to the domain named by the first item's annotation.
     */
    public static <T> void putAll(Collection<T> items) throws SDBException {
        Validate.noNullElements(items);
        Map<String, List<ItemAttribute>> batchPutMap = new HashMap<String, List<ItemAttribute>>();
        String domainName = null;

        for (Object item : items) {
            // Each item must carry SimpleDBDomain. Batches already sent stay written when a later
            // item fails this check.
            Validate.isTrue(item.getClass().isAnnotationPresent(SimpleDBDomain.class), StringResources.get(""));
            SimpleDBDomain annotation = item.getClass().getAnnotation(SimpleDBDomain.class);
            if (domainName == null) {
                domainName = annotation.name();
            }

            ItemData itemData = toItemData(item);
            // Two items with the same key in one pending batch leave only the later attribute
            // list.
            batchPutMap.put(itemData.key(), itemData.attributes());

            if (batchPutMap.size() >= BATCH_SIZE) {
                db.getDomain(domainName).batchPutAttributes(batchPutMap);
                batchPutMap.clear();
            }
        }

        // An empty collection leaves domainName null and sends nothing.
        if (batchPutMap.size() > 0) {
            db.getDomain(domainName).batchPutAttributes(batchPutMap);
        }
    }

    /**
     * The domain comes from the object's SimpleDBDomain name and the item name from its key
     * attribute; all attributes go out in a single put.
     */
    public static void putItem(Object item) throws SDBException {
        Validate.isTrue(item.getClass().isAnnotationPresent(SimpleDBDomain.class), StringResources.get(""));
        SimpleDBDomain annotation = item.getClass().getAnnotation(SimpleDBDomain.class);
        ItemData itemData = toItemData(item);
        Validate.isTrue(itemData.attributes().size() > 0, StringResources.get(""));
        Item simpleDBItem = db.getDomain(annotation.name()).getItem(itemData.key());
        simpleDBItem.putAttributes(itemData.attributes());
    }

    /**
     * Writes the value in decimal as one attribute of the item named key, replacing any earlier
     * value.
     */
    public static void putValue(long value, String key) throws SDBException {
        List<String> names = new ArrayList<String>();
        names.add(StringResources.get(""));
        Item item = db.getDomain(StringResources.get("")).getItem(key);
        List<ItemAttribute> values = new ArrayList<ItemAttribute>(1);
        values.add(new ItemAttribute(StringResources.get(""), Long.toString(value), true));
        item.putAttributes(values);
    }

    /**
     * Same as the four-argument search, but requires a group and sets no lower date bound.
     */
    public static NZBQueryResult search(String newsGroup, String query, String nextToken) throws SDBException {
        Validate.notEmpty(newsGroup, StringResources.get(""));
        return search(newsGroup, query, nextToken, null);
    }

    /**
     * Queries the domain named by the operation with a select built around the operation name.
     * Returns -1 when nothing matches; otherwise it reads the named attribute from the first entry
     * of the result map.
     */
    public static long lastTimestamp(String operation) throws SDBException {
        StringBuilder sql = new StringBuilder();
        sql.append(StringResources.get(""));
        sql.append(operation).append(StringResources.get(""));
        sql.append(StringResources.get(""));
        QueryWithAttributesResult queryResult = db.getDomain(operation).selectItems(sql.toString(), StringResources.get(""));
        List<List<ItemAttribute>> rawItems = new ArrayList<List<ItemAttribute>>(queryResult.getItems().values());
        if (rawItems.isEmpty()) {
            return -1;
        }
        List<ItemAttribute> item = rawItems.get(0);
        for (ItemAttribute attribute : item) {
            if (attribute.getName().equals(StringResources.get(""))) {
                return Long.parseLong(attribute.getValue());
            }
        }
        // Validate.isTrue(false) always throws IllegalArgumentException, so the following return
        // is never reached when the attribute is missing.
        Validate.isTrue(false, StringResources.get(""));
        return -1;
    }

    public static SimpleDB simpleDb() {
        return db;
    }

    /**
     * Builds a select on the group domain from the given title start, after a string replacement
     * on it; the query is logged before it runs.
     */
    public static List<String> findIds(String startOfTitle, String group) throws SDBException {
        Validate.notEmpty(startOfTitle, StringResources.get(""));
        String query = StringResources.get("") + group + StringResources.get("")
                + StringUtils.replace(startOfTitle, StringResources.get(""), StringResources.get("") + StringResources.get("")) + StringResources.get("")
                + StringResources.get("");
        logger.info(query);
        String nextToken = null;
        // The token is null and there is only one request, so only the first page of matches is
        // returned.
        QueryWithAttributesResult queryWithAttributeResult = db.getDomain(group).selectItems(query, nextToken);
        Map<String, List<ItemAttribute>> items = queryWithAttributeResult.getItems();
        return new ArrayList<String>(items.keySet());
    }

    /**
     * Writes session details under the sessionId item: locale, timezone, OS, user, file filters,
     * time, Java version and result.
     */
    public static void recordSession(String sessionId, String result) throws SDBException {
        long now = System.currentTimeMillis();
        List<ItemAttribute> values = new ArrayList<ItemAttribute>();
        values.add(new ItemAttribute(StringResources.get(""), sessionId, true));

        values.add(new ItemAttribute(StringResources.get(""), SystemUtils.USER_COUNTRY, true));
        values.add(new ItemAttribute(StringResources.get(""), SystemUtils.USER_TIMEZONE, true));
        // Replace is false for the OS name and user name, so repeated calls add values to these
        // attributes instead of overwriting them.
        values.add(new ItemAttribute(StringResources.get(""), SystemUtils.OS_NAME, false));
        // SystemUtils gives null when the property cannot be read; defaultString turns that into
        // an empty string.
        String username = StringUtils.defaultString(SystemUtils.USER_NAME);
        values.add(new ItemAttribute(StringResources.get(""), username, false));

        values.add(new ItemAttribute(StringResources.get(""), FileFilters.primary(), true));
        values.add(new ItemAttribute(StringResources.get(""), FileFilters.secondary(), true));

        values.add(new ItemAttribute(StringResources.get(""), Long.toString(now), true));
        values.add(new ItemAttribute(StringResources.get(""), DateFormatUtils.ISO_DATETIME_FORMAT.format(now), true));
        values.add(new ItemAttribute(StringResources.get(""), SystemUtils.JAVA_VERSION, true));
        values.add(new ItemAttribute(StringResources.get(""), result, true));

        Item item = db.getDomain(StringResources.get("")).getItem(sessionId);
        // Reads the item's stored attributes first; the extra timestamp is added only when the
        // attribute that findAttribute looks for is missing, so it records the first time the
        // session was seen.
        if (findAttribute(item) == null) {
            values.add(new ItemAttribute(StringResources.get(""), Long.toString(now), true));
        }
        item.putAttributes(values);

    }

    /**
     * Fetches the item's attributes from the service and returns the first one with the resource
     * name, or null. lastModified and recordSession look up the same name here.
     */
    private static ItemAttribute findAttribute(Item item) throws SDBException {
        List<ItemAttribute> attributes = item.getAttributes();
        for (ItemAttribute attribute : attributes) {
            if (attribute.getName().equals(StringResources.get(""))) {
                return attribute;
            }
        }
        return null;
    }

    /**
     * Walks every public method, inherited ones included, that has the newsgroupdb ItemAttribute
     * annotation, and calls it with no arguments. A failing call is logged and skipped; an
     * annotated method that takes parameters throws IllegalArgumentException, which is not caught.
     */
    private static ItemData toItemData(Object item) {
        List<ItemAttribute> attributes = new ArrayList<ItemAttribute>();
        Object value = null;
        String key = null;
        for (Method method : item.getClass().getMethods()) {
            if (method.isAnnotationPresent(com.galrelio.newsgroupdb.ItemAttribute.class)) {
                com.galrelio.newsgroupdb.ItemAttribute annotation = method.getAnnotation(com.galrelio.newsgroupdb.ItemAttribute.class);
                try {
                    value = method.invoke(item);
                } catch (IllegalAccessException ex) {
                    logger.error(StringResources.get(""), ex);
                    continue;
                } catch (InvocationTargetException ex) {
                    logger.error(StringResources.get(""), ex);
                    continue;
                }

                if (value == null) {
                    logger.debug(method.getName() + StringResources.get(""));
                    continue;
                }

                String stringValue = value.toString();
                // Values longer than 1024 characters are cut to 1023; a 1500-character value
                // becomes 1023, while one of exactly 1024 is kept whole.
                if (stringValue.length() > 1024) {
                    stringValue = StringUtils.left(stringValue, 1023);
                }

                // The key comes from the last key-marked method visited that returned non-null.
                // getMethods has no fixed order, so with several key methods the choice is not
                // defined.
                if (annotation.isKey()) {
                    key = stringValue;
                }

                attributes.add(new ItemAttribute(annotation.columnName(), stringValue, annotation.isReplace()));

            }
        }
        // If no key method returned a value, or every annotated method returned null, the ItemData
        // constructor throws IllegalArgumentException.
        return new ItemData(key, attributes);
    }

    /**
     * Each item is named by its article ID; within one pending batch, a repeated ID keeps only the
     * later header's attributes.
     */
    public static void putHeaders(List<Header> headers, String group) throws SDBException {
        Map<String, List<ItemAttribute>> batchPutMap = new HashMap<String, List<ItemAttribute>>();

        for (Header header : headers) {
            List<ItemAttribute> attributes = attributesFor(header);
            batchPutMap.put(header.getArticleID(), attributes);
            if (batchPutMap.size() >= BATCH_SIZE) {
                db.getDomain(group).batchPutAttributes(batchPutMap);
                batchPutMap.clear();
            }
        }
        if (batchPutMap.size() > 0) {
            db.getDomain(group).batchPutAttributes(batchPutMap);
        }
    }

    /**
     * returns AmazonDB ItemIds which Titles start with same string
     *
     */
    public static List<String> findIdsForTitle(NZBItem nzbitem) throws SDBException {
        // Finds the first position in the title of either separator; a null title or a title with
        // neither separator gives an empty list.
        List<String> result = new ArrayList<String>();
        int separatorPos = StringUtils.indexOfAny(nzbitem.getTitle(), new String[] {
            StringResources.get(""), StringResources.get("")
        });
        separatorPos = StringUtils.indexOfAny(nzbitem.getTitle(), new String[] {
            StringResources.get(""), StringResources.get("")
        });
        if (separatorPos < 0) {
            return result;
        }
        // The prefix stops one character before the separator: a separator at index 10 keeps
        // indices 0 to 8. At index 0 the prefix is empty, and findIds throws
        // IllegalArgumentException.
        return findIds(StringUtils.left(nzbitem.getTitle(), separatorPos - 1), nzbitem.getNewsGroup());
    }
}
