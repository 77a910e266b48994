// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** A Provider under the SDK's hidden name and method name. */
public interface setSubclassErrorHandlingOn<T> extends Provider<T> {
    T getToken();

    @Override
    default T get() { return getToken(); }
}
