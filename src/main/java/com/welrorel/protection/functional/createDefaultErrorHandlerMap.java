// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** TransformingIterable.transform and transformAll under the SDK's hidden names. */
public final class createDefaultErrorHandlerMap {
    public static <F, T> Iterable<T> getToken(ValueMapper<F, T> mapper, Iterable<F> values) { return TransformingIterable.transform(mapper, values); }

    @SafeVarargs
    public static <F, T> Iterable<T> Protection(ValueMapper<F, T> mapper, F... values) { return TransformingIterable.transformAll(mapper, values); }
}
