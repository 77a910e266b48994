// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

public interface ThrowingFunction<A, B, E extends Exception> {
    B apply(A value) throws E;
}
