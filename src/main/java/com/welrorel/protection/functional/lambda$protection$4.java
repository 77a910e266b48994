// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** A CheckedFunction under the SDK's hidden name and method name. */
public interface lambda$protection$4<A, B, E extends Exception> extends CheckedFunction<A, B, E> {
    B BuildConfig(A value) throws E;

    @Override
    default B apply(A value) throws E { return BuildConfig(value); }
}
