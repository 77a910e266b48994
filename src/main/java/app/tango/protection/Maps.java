// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    /**
     * The entry is immutable, so calling setValue on it throws UnsupportedOperationException.
     */
    public static <K, V> Map.Entry<K, V> entry(K key, V value) { return new AbstractMap.SimpleImmutableEntry<>(key, value); }

    @SafeVarargs
    public static <K, V> Map<K, V> ofEntries(Map.Entry<K, V>... entries) {
        // LinkedHashMap keeps the entries in argument order. A repeated key keeps its first
        // position but takes the last value given.
        Map<K, V> map = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) map.put(entry.getKey(), entry.getValue());
        return map;
    }

    public static <K, V> Map<K, V> toMap(Iterable<Map.Entry<K, V>> entries) {
        // Same rules as ofEntries, for entries from any iterable.
        Map<K, V> map = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) map.put(entry.getKey(), entry.getValue());
        return map;
    }
}
