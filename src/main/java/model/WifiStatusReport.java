package model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One scan: the access points seen, and the filter that says which of them count.
 */
public class WifiStatusReport {
    public final List<WifiStatusItem> items;
    /**
     * Each report starts with an empty filter, so every item matches.
     */
    public final Filter filter = new Filter();

    public WifiStatusReport(List<WifiStatusItem> items) {
        this.items = items;
    }

    public List<WifiStatusItem> getItems() {
        return items;
    }

    public Filter getFilter() {
        return filter;
    }

    public static class Filter {
        public final Criteria criteria = new Criteria();

        public Criteria getCriteria() {
            return criteria;
        }
    }

    /** Networks left out by key; with none left out every network matches. */
    public static class Criteria {
        /**
         * Mutable; callers add keys from WifiStatusItem.getKey to leave networks out.
         */
        public final Set<String> excludedKeys = new HashSet<>();

        public boolean matches(String key) {
            return !excludedKeys.contains(key);
        }
    }
}
