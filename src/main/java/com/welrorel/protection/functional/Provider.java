// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

public interface Provider<T> {
    T get();
}
