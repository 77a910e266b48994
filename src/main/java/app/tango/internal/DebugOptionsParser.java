// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import java.util.HashMap;
import java.util.Map;

/** Reads "key=value;key=value" debug options. */
public final class DebugOptionsParser {
    public static Map<String, String> parse(String text) {
        Map<String, String> options = new HashMap<>();
        if (text == null) return options;
        for (String part : text.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) options.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return options;
    }
}
