// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

public interface ValueSupplier<T> {
    T get();
}
