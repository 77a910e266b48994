// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

import java.util.Map;

public final class TokenPayload {
    public final Map<String, Object> fields;

    public TokenPayload(Map<String, Object> fields) { this.fields = fields; }
}
