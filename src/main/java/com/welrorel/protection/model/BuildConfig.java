// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

public final class BuildConfig {
    public final String ErrorHandler;

    public BuildConfig(String value) { ErrorHandler = value; }
}
