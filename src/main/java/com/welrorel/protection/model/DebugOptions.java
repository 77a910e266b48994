// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

import java.util.Map;

public final class DebugOptions {
    public final Map<String, String> options;

    public DebugOptions(Map<String, String> options) { this.options = options; }
}
