// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import java.util.HashMap;
import java.util.Map;

/** The platform fields sent with a token request. */
public final class PlatformReporter {
    private final PlatformInfo info;

    public PlatformReporter(PlatformInfo info) { this.info = info; }

    public Map<String, Object> report() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("sdk", info.sdk);
        fields.put("release", info.release);
        fields.put("model", info.model);
        return fields;
    }
}
