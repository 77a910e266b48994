// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** ConcatIterable.concat under the SDK's hidden names. */
public final class addErrorHandler {
    @SafeVarargs
    public static <T> Iterable<T> Protection(Iterable<T>... iterables) { return ConcatIterable.concat(iterables); }
}
