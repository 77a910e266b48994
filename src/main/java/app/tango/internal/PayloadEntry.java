// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import java.util.AbstractMap;
import java.util.Map;

public final class PayloadEntry {
    public static Map.Entry<String, Object> of(String key, Object value) { return new AbstractMap.SimpleImmutableEntry<>(key, value); }
}
