/*
 * Base class giving subclasses a uniform toString built from key/value entries, written as
 * SimpleClassName[key=value,...].
 */
package oracle.pgx.api.internal;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class ApiObject {

    /**
     * Builds a mutable SimpleEntry, so values may be null.
     */
    protected static Map.Entry<String, Object> entry(String key, Object val) {
        return new AbstractMap.SimpleEntry<String, Object>(key, val);
    }

    /**
     * The varargs form just wraps the entries in a list for the list overload.
     */
    protected String toString(Map.Entry... entries) {
        return toString(Arrays.asList(entries));
    }

    protected String toString(List<Map.Entry<String, Object>> entries) {
        // Entries are joined in the given order with commas and no spaces. For example, entries
        // a=1 and b=null on class Foo give Foo[a=1,b=null], and an empty list gives Foo[].
        String fields = entries.stream().map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining(","));
        return getClass().getSimpleName() + "[" + fields + "]";
    }

}
