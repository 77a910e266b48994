// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

public final class FieldKey {
    public final String name;

    public FieldKey(String name) { this.name = name; }
}
