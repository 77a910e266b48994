// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** A BiValueMapper under the SDK's hidden name and method name. */
public interface ErrorHandler<A, B, R> extends BiValueMapper<A, B, R> {
    R getToken(A first, B second);

    @Override
    default R map(A first, B second) { return getToken(first, second); }
}
